package com.fenrenix.protobuf;

import java.io.IOException;

/**
 * Writes protobuf wire-format fields into a byte array of the exact size.
 */
public final class CodedOutputStream {

	private final byte[] buffer;
	private int position;

	private CodedOutputStream(byte[] buffer) {
		this.buffer = buffer;
	}

	public static CodedOutputStream newInstance(byte[] flatArray) {
		return new CodedOutputStream(flatArray);
	}

	public void writeBytes(int fieldNumber, ByteString value) throws IOException {
		writeRawVarint64((fieldNumber << 3) | 2);
		writeRawVarint64(value.size());
		byte[] b = value.toByteArray();
		writeRawBytes(b);
	}

	public void writeEnum(int fieldNumber, int value) throws IOException {
		writeRawVarint64(fieldNumber << 3);
		// Negative enum values are written as ten-byte varints, like int32.
		writeRawVarint64(value);
	}

	public void writeUInt64(int fieldNumber, long value) throws IOException {
		writeRawVarint64(fieldNumber << 3);
		writeRawVarint64(value);
	}

	public static int computeBytesSize(int fieldNumber, ByteString value) {
		return computeRawVarint64Size(fieldNumber << 3) + computeRawVarint64Size(value.size()) + value.size();
	}

	public static int computeEnumSize(int fieldNumber, int value) {
		return computeRawVarint64Size(fieldNumber << 3) + computeRawVarint64Size(value);
	}

	public static int computeUInt64Size(int fieldNumber, long value) {
		return computeRawVarint64Size(fieldNumber << 3) + computeRawVarint64Size(value);
	}

	/**
	 * Throws unless the whole buffer has been written.
	 */
	public void checkNoSpaceLeft() {
		if (position != buffer.length) {
			throw new IllegalStateException("Did not write as much data as expected.");
		}
	}

	private void writeRawBytes(byte[] b) throws IOException {
		if (buffer.length - position < b.length) {
			throw new IOException("CodedOutputStream was writing to a flat byte array and ran out of space.");
		}
		System.arraycopy(b, 0, buffer, position, b.length);
		position += b.length;
	}

	private void writeRawVarint64(long value) throws IOException {
		do {
			if (position >= buffer.length) {
				throw new IOException("CodedOutputStream was writing to a flat byte array and ran out of space.");
			}
			byte b = (byte) (value & 0x7f);
			value >>>= 7;
			if (value != 0) {
				b |= 0x80;
			}
			buffer[position++] = b;
		} while (value != 0);
	}

	private static int computeRawVarint64Size(long value) {
		int size = 1;
		while ((value & ~0x7fL) != 0) {
			value >>>= 7;
			size++;
		}
		return size;
	}
}
