package com.fenrenix.protobuf;

import java.util.NoSuchElementException;

/**
 * Iterates a LiteralByteString's bytes from index 0 up to its size.
 */
class LiteralByteIterator implements ByteIterator {
	/**
	 * The string being iterated.
	 */
	final LiteralByteString source;

	/**
	 * The current iteration position of the string.
	 */
	private int position;

	/**
	 * The limiting position of iteration; one past the last index to return.
	 */
	private final int limit;

	LiteralByteIterator(LiteralByteString message) {
		this.source = message;
		position = 0;
		limit = message.size();
	}

	public boolean hasNext() {
		return position < limit;
	}

	public Object next() {
		return nextBoxedByte();
	}

	public byte nextByte() {
		try {
			// A read past the end raises ArrayIndexOutOfBoundsException, which is rethrown as
			// NoSuchElementException to fit the Iterator contract.
			return source.bytes[position++];
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new NoSuchElementException(e.getMessage());
		}
	}

	public void remove() {
		throw new UnsupportedOperationException();
	}

	public Byte nextBoxedByte() {
		return nextByte();
	}
}
