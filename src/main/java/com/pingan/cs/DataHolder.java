/*
 * Declares an empty generic class with one type parameter and no members.
 */
package com.pingan.cs;

public class DataHolder<Data> {
}
