package com.fenrenix.protobuf;

/**
 * Marks the value map of a generated enum.
 */
public interface EnumLiteMap<T> {
}
