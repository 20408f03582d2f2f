/*
 * Declares an empty class with no fields or methods.
 */
package com.garneren.lib.user.marker;

public class UserMarker {
}
