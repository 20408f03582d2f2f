package com.fenrenix.protobuf;

import java.util.Iterator;

/**
 * Iterates the bytes of a ByteString without boxing each one.
 */
@SuppressWarnings("rawtypes")
public interface ByteIterator extends Iterator {

	byte nextByte();
}
