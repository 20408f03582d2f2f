/*
 * Declares an empty class in the search database package.
 */
package com.garneren.lib.search.db2;

public class SearchDbPlaceholder {
}
