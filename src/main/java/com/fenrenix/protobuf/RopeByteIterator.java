/*
 * Walks every byte of a rope in order. It takes leaf strings from a piece iterator and iterates
 * the bytes of each leaf in turn, while a countdown of remaining bytes decides when iteration
 * ends.
 */
package com.fenrenix.protobuf;

/** 遍历由RopeByteString持有的字节. */
class RopeByteIterator implements ByteIterator {
	/**
	 * The string being iterated.
	 */
	final RopeByteString rope;

	/** 遍历树的所有叶节点. */
	private final RopePieceIterator pieces;
	/** 当前所在叶子字节串的迭代器. */
	private ByteIterator current;
	/**
	 * 跟踪没有遍历的数量.
	 */
	int remaining;

	/**
	 * 创建一个新的迭代器.
	 */
	RopeByteIterator(RopeByteString rope) {
		this.rope = rope;
		pieces = new RopePieceIterator(rope);
		// The constructor takes the first leaf at once, so the piece iterator must yield at least
		// one leaf, even for an empty rope.
		current = pieces.next().byteIterator();
		remaining = rope.size();
	}

	public boolean hasNext() {
		return this.remaining > 0;
	}

	public Object next() {
		return nextBoxedByte();
	}

	/**
	 * 迭代到下一个字节. 如果当前叶子的迭代器已用完, 切换到下一个叶子的迭代器.
	 */
	public byte nextByte() {
		if (!current.hasNext()) {
			// The piece iterator skips empty leaves after the first, so the new leaf has at least
			// one byte to return.
			current = pieces.next().byteIterator();
		}
		--remaining;
		return current.nextByte();
	}

	public void remove() {
		throw new UnsupportedOperationException();
	}

	public Byte nextBoxedByte() {
		return nextByte();
	}
}
