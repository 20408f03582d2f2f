/*
 * Declares an empty class with no fields or methods.
 */
package com.pingan.cs.core;

public class CoreConstants {
}
