/*
 * Empty class with no fields or methods.
 */
package com.garneren.lib.home.model;

public class PlaceholderModel {
}
