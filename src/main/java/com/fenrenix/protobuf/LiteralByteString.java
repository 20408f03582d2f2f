package com.fenrenix.protobuf;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;

/**
 * A ByteString backed by one byte array, which it never changes.
 */
class LiteralByteString extends ByteString {

	protected final byte[] bytes;

	private int hash = 0;

	LiteralByteString(byte[] bytes) {
		this.bytes = bytes;
	}

	@Override
	public int size() {
		return bytes.length;
	}

	@Override
	protected void copyToInternal(byte[] target, int sourceOffset, int targetOffset, int numberToCopy) {
		System.arraycopy(bytes, sourceOffset, target, targetOffset, numberToCopy);
	}

	@Override
	void writeToInternal(OutputStream out, int sourceOffset, int numberToWrite) throws IOException {
		out.write(bytes, sourceOffset, numberToWrite);
	}

	@Override
	public String toString(String charsetName) throws UnsupportedEncodingException {
		return new String(bytes, charsetName);
	}

	@Override
	public boolean isValidUtf8() {
		return partialIsValidUtf8(0, 0, bytes.length) == 0;
	}

	@Override
	protected int partialIsValidUtf8(int state, int offset, int length) {
		// state is the number of continuation bytes still expected.
		int pending = state;
		for (int i = offset; i < offset + length; i++) {
			int b = bytes[i] & 0xff;
			if (pending > 0) {
				if ((b & 0xc0) != 0x80) {
					return -1;
				}
				pending--;
			} else if (b < 0x80) {
				continue;
			} else if (b >= 0xc2 && b <= 0xdf) {
				pending = 1;
			} else if (b >= 0xe0 && b <= 0xef) {
				pending = 2;
			} else if (b >= 0xf0 && b <= 0xf4) {
				pending = 3;
			} else {
				return -1;
			}
		}
		return pending;
	}

	/**
	 * Compares length bytes of this string from index 0 with other's bytes from offset.
	 */
	boolean equalsRange(LiteralByteString other, int offset, int length) {
		if (length > other.size() - offset) {
			return false;
		}
		for (int i = 0; i < length; i++) {
			if (bytes[i] != other.bytes[offset + i]) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if (!(other instanceof ByteString) || ((ByteString) other).size() != size()) {
			return false;
		}
		if (other instanceof LiteralByteString) {
			return equalsRange((LiteralByteString) other, 0, size());
		}
		return other.equals(this);
	}

	@Override
	public int hashCode() {
		int h = hash;
		if (h == 0) {
			h = partialHash(bytes.length, 0, bytes.length);
			if (h == 0) {
				h = 1;
			}
			hash = h;
		}
		return h;
	}

	@Override
	protected int partialHash(int h, int offset, int length) {
		for (int i = offset; i < offset + length; i++) {
			h = h * 31 + bytes[i];
		}
		return h;
	}

	@Override
	protected int peekCachedHashCode() {
		return hash;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Iterator<Byte> iterator() {
		return byteIterator();
	}

	@Override
	public ByteIterator byteIterator() {
		return new LiteralByteIterator(this);
	}
}
