package com.fenrenix.protobuf;

import java.io.IOException;

/**
 * Reads protobuf wire-format fields from a byte array.
 */
public final class CodedInputStream {

	private final byte[] buffer;
	private int pos;
	private final int limit;

	private CodedInputStream(byte[] buffer, int offset, int length) {
		this.buffer = buffer;
		this.pos = offset;
		this.limit = offset + length;
	}

	public static CodedInputStream newInstance(byte[] buf) {
		return new CodedInputStream(buf, 0, buf.length);
	}

	/**
	 * Returns 0 at the end of the input.
	 */
	public int readTag() throws IOException {
		if (pos >= limit) {
			return 0;
		}
		int tag = (int) readRawVarint64();
		if ((tag >>> 3) == 0) {
			throw new InvalidProtocolBufferException("Protocol message contained an invalid tag (zero).");
		}
		return tag;
	}

	public long readUInt64() throws IOException {
		return readRawVarint64();
	}

	public int readEnum() throws IOException {
		return (int) readRawVarint64();
	}

	public ByteString readBytes() throws IOException {
		int size = (int) readRawVarint64();
		if (size < 0 || size > limit - pos) {
			throw new InvalidProtocolBufferException("While parsing a protocol message, the input ended unexpectedly in the middle of a field.");
		}
		ByteString result = ByteString.copyFrom(buffer, pos, size);
		pos += size;
		return result;
	}

	/**
	 * Skips one field. Returns false for an end-group tag, which ends the enclosing message.
	 */
	public boolean skipField(int tag) throws IOException {
		switch (tag & 7) {
			case 0 :
				readRawVarint64();
				return true;
			case 1 :
				skipRawBytes(8);
				return true;
			case 2 :
				skipRawBytes((int) readRawVarint64());
				return true;
			case 3 :
				int t;
				do {
					t = readTag();
				} while (t != 0 && skipField(t));
				return true;
			case 4 :
				return false;
			case 5 :
				skipRawBytes(4);
				return true;
			default :
				throw new InvalidProtocolBufferException("Protocol message tag had invalid wire type.");
		}
	}

	private void skipRawBytes(int size) throws IOException {
		if (size < 0 || size > limit - pos) {
			throw new InvalidProtocolBufferException("While parsing a protocol message, the input ended unexpectedly in the middle of a field.");
		}
		pos += size;
	}

	private long readRawVarint64() throws IOException {
		long result = 0;
		for (int shift = 0; shift < 64; shift += 7) {
			if (pos >= limit) {
				throw new InvalidProtocolBufferException("While parsing a protocol message, the input ended unexpectedly in the middle of a field.");
			}
			byte b = buffer[pos++];
			result |= (long) (b & 0x7f) << shift;
			if ((b & 0x80) == 0) {
				return result;
			}
		}
		throw new InvalidProtocolBufferException("CodedInputStream encountered a malformed varint.");
	}
}
