package com.fenrenix.protobuf;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * Immutable sequence of bytes, the value type of protobuf "bytes" and raw "string" fields.
 */
public abstract class ByteString implements Iterable<Byte> {

	static final Charset UTF_8 = Charset.forName("UTF-8");

	public static final ByteString EMPTY = new LiteralByteString(new byte[0]);

	public static ByteString copyFrom(byte[] bytes, int offset, int size) {
		byte[] copy = new byte[size];
		System.arraycopy(bytes, offset, copy, 0, size);
		return new LiteralByteString(copy);
	}

	public static ByteString copyFrom(byte[] bytes) {
		return copyFrom(bytes, 0, bytes.length);
	}

	public static ByteString copyFromUtf8(String text) {
		return new LiteralByteString(text.getBytes(UTF_8));
	}

	public abstract int size();

	public boolean isEmpty() {
		return size() == 0;
	}

	public abstract ByteIterator byteIterator();

	public byte[] toByteArray() {
		int size = size();
		byte[] result = new byte[size];
		copyToInternal(result, 0, 0, size);
		return result;
	}

	public void writeTo(OutputStream out) throws IOException {
		writeToInternal(out, 0, size());
	}

	public abstract String toString(String charsetName) throws UnsupportedEncodingException;

	public String toStringUtf8() {
		try {
			return toString("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("UTF-8 not supported?", e);
		}
	}

	public abstract boolean isValidUtf8();

	protected abstract void copyToInternal(byte[] target, int sourceOffset, int targetOffset, int numberToCopy);

	abstract void writeToInternal(OutputStream out, int sourceOffset, int numberToWrite) throws IOException;

	/**
	 * Runs the UTF-8 check over a range, starting from a state left by an earlier range. Returns 0
	 * when the range ends on a character boundary with valid input, -1 when the input is invalid, and
	 * a positive state when a character is left unfinished.
	 */
	protected abstract int partialIsValidUtf8(int state, int offset, int length);

	protected abstract int partialHash(int h, int offset, int length);

	protected abstract int peekCachedHashCode();

	@Override
	public String toString() {
		return String.format("<ByteString@%s size=%d>", Integer.toHexString(System.identityHashCode(this)), size());
	}
}
