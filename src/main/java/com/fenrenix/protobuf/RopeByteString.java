package com.fenrenix.protobuf;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class RopeByteString extends ByteString {

	/**
	 * Holds 1, 2, 3, 5, 8, ... up to 1836311903, the largest Fibonacci number that fits in an int,
	 * followed by Integer.MAX_VALUE.
	 */
	private static final int[] FIBONACCI_SIZES;
	static {
		// Build list of the Fibonacci numbers until Integer.MAX_VALUE
		List<Integer> numbers = new ArrayList<Integer>();
		int f1 = 1;
		int f2 = 1;
		// The loop ends when f1 + f2 overflows int and wraps to a negative value.
		while (f2 > 0) {
			numbers.add(f2);
			int temp = f1 + f2;
			f1 = f2;
			f2 = temp;
		}

		// Add Integer.MAX_VALUE as a final dummy element
		numbers.add(Integer.MAX_VALUE);

		// Store as a primitive array to avoid boxing
		FIBONACCI_SIZES = new int[numbers.size()];
		for (int i = 0; i < FIBONACCI_SIZES.length; i++) {
			FIBONACCI_SIZES[i] = numbers.get(i);
		}
	}

	/** Left-hand child rope. */
	ByteString left;
	/** Right-hand child rope. */
	ByteString right;
	/** 字节串中的字节数量. */
	private int totalLength;
	/**
	 * Left subtree's total length in bytes. Allows sublinear index lookups.
	 */
	private int leftLength;
	/** Cache the hash code so we don't have to re-compute it. */
	private int hash = 0;

	/**
	 * 比较两个字节串看内容是否相同
	 */
	private boolean contentEquals(ByteString other) {

		// Walks both ropes leaf by leaf, comparing the overlap of the current two leaves and
		// advancing whichever leaf is used up. This relies on both sizes being equal, which
		// equals() checks first. For example, leaves [3,5] against [4,4] compare runs of 3, 1 and
		// 4 bytes.
		RopePieceIterator thisIterator = new RopePieceIterator(this);
		LiteralByteString thisString = thisIterator.next();
		RopePieceIterator thatIterator = new RopePieceIterator(other);
		LiteralByteString thatString = thatIterator.next();
		int thisOffset = 0, thatOffset = 0;
		int thisFieldSize, thatFieldSize, bytesToCompare;
		int totalsize = 0; // keep track of total bytes tested, when it is equal
		// to the length of the complete rope, we should finish comparing
		while (true) {
			thisFieldSize = thisString.size() - thisOffset;
			thatFieldSize = thatString.size() - thatOffset;
			bytesToCompare = Math.min(thisFieldSize, thatFieldSize);
			// value of bytesToCompare is the min field size, to avoid
			// comparing substrings. relative to current substring
			if (thisOffset == 0) {
				if (!thisString.equalsRange(thatString, thatOffset, bytesToCompare)) // compare
					return false;
			} else {
				if (!thatString.equalsRange(thisString, thisOffset, bytesToCompare)) // compare
					return false;
			}
			totalsize += bytesToCompare;
			// Here totalLength also equals the other string's size.
			if (totalsize >= totalLength)
				break; // we have compared all bytes in both, got a match.
			// we only get here when bytesToCompare == fieldsize
			if (bytesToCompare == thisFieldSize) {
				thisString = thisIterator.next();
				thisOffset = 0;// change on which tree we campareRange on first
			} else {
				thisOffset += bytesToCompare;
				// we only get here when bytesToCompare == thatFieldSize
			}
			if (bytesToCompare == thatFieldSize) {
				thatString = thatIterator.next();
				thatOffset = 0;
			} else {
				thatOffset += bytesToCompare;
			}
		}
		if (totalsize != totalLength) // this will never happen, but just to be
			// sure
			throw new IllegalStateException();
		return true;
	}

	@Override
	protected void copyToInternal(byte[] target, int sourceOffset, int targetOffset, int numberToCopy) {
		// The range lies wholly in the left child, wholly in the right child (offset shifted by
		// leftLength), or straddles both. For example, with leftLength 10, offset 8 and count 5, 2
		// bytes come from the left and 3 from the right starting at 0.
		if (sourceOffset + numberToCopy <= leftLength) {
			left.copyToInternal(target, sourceOffset, targetOffset, numberToCopy);
		} else if (sourceOffset >= leftLength) {
			right.copyToInternal(target, sourceOffset - leftLength, targetOffset, numberToCopy);
		} else {
			// This local shadows the field and holds the number of bytes taken from the left
			// child.
			int leftLength = this.leftLength - sourceOffset;
			left.copyToInternal(target, sourceOffset, targetOffset, leftLength);
			right.copyToInternal(target, 0, targetOffset + leftLength, numberToCopy - leftLength);
		}
	}

	@Override
	void writeToInternal(OutputStream out, int sourceOffset, int numberToWrite) throws IOException {
		// Splits the range between the children the same way copyToInternal does.
		if (sourceOffset + numberToWrite <= leftLength) {
			left.writeToInternal(out, sourceOffset, numberToWrite);
		} else if (sourceOffset >= leftLength) {
			right.writeToInternal(out, sourceOffset - leftLength, numberToWrite);
		} else {
			int numberToWriteInLeft = leftLength - sourceOffset;
			left.writeToInternal(out, sourceOffset, numberToWriteInLeft);
			right.writeToInternal(out, 0, numberToWrite - numberToWriteInLeft);
		}
	}

	@Override
	public boolean equals(Object object) {
		if (object == this) {
			return true;
		}
		if (!(object instanceof ByteString)) {
			return false;
		}

		ByteString otherByteString = (ByteString) object;
		if (totalLength != otherByteString.size()) {
			return false;
		}
		if (totalLength == 0) {
			return true;
		}

		// A hash of 0 means "not computed yet", so cached hashes reject a match only when both are
		// set.
		if (hash != 0) {
			int otherHash = otherByteString.peekCachedHashCode();
			if (otherHash != 0 && hash != otherHash) {
				return false;
			}
		}

		return contentEquals(otherByteString);
	}

	@Override
	public int hashCode() {
		int h = hash;

		if (h == 0) {
			int size = totalLength;
			// The hash is seeded with the size. A result of 0 is replaced by 1 so that 0 still
			// means "not computed".
			h = partialHash(size, 0, size);
			if (h == 0) {
				h = 1;
			}
			hash = h;
		}

		return h;
	}

	@Override
	public Iterator<Byte> iterator() {
		return byteIterator();
	}

	@Override
	public int size() {
		return totalLength;
	}

	@Override
	public String toString(String charsetName) throws UnsupportedEncodingException {
		return new String(toByteArray(), charsetName);
	}

	@Override
	public boolean isValidUtf8() {
		// The decoder state is carried from the left child into the right, so a multibyte sequence
		// split across the boundary is checked as one. A final state of 0 means the input is
		// complete and valid.
		int leftPartial = left.partialIsValidUtf8(0, 0, leftLength);
		int toTheRight = 0;
		int state = right.partialIsValidUtf8(leftPartial, toTheRight, right.size());
		return state == 0;
	}

	@Override
	protected int partialIsValidUtf8(int state, int offset, int length) {
		if (offset + length <= leftLength) {
			return left.partialIsValidUtf8(state, offset, length);
		} else if (offset >= leftLength) {
			return right.partialIsValidUtf8(state, offset - leftLength, length);
		} else {
			int toTheLeft = leftLength - offset;
			int leftPartial = left.partialIsValidUtf8(state, offset, toTheLeft);
			int toTheRight = length - toTheLeft;
			return right.partialIsValidUtf8(leftPartial, 0, toTheRight);
		}
	}

	@Override
	protected int partialHash(int h, int offset, int length) {
		// The right child continues from the left child's hash, so the result equals hashing the
		// same bytes in one pass.
		if (offset + length <= leftLength) {
			return left.partialHash(h, offset, length);
		} else if (offset >= leftLength) {
			return right.partialHash(h, offset - leftLength, length);
		} else {
			int toTheLeft = leftLength - offset;
			int leftHash = left.partialHash(h, offset, toTheLeft);
			int toTheRight = length - toTheLeft;
			return right.partialHash(leftHash, 0, toTheRight);
		}
	}

	@Override
	protected int peekCachedHashCode() {
		return hash;
	}

	@Override
	public ByteIterator byteIterator() {
		return new RopeByteIterator(this);
	}
}
