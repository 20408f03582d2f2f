/*
 * Yields the literal leaves of a rope tree from left to right without recursion. It walks down
 * left children, pushing each concatenation node onto a stack, then pops nodes to walk down their
 * right subtrees. The next leaf is found one step ahead, so hasNext only checks it for null.
 */
package com.fenrenix.protobuf;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Stack;

/** 迭代器遍历实际上包含字节的所有叶子节点 */
class RopePieceIterator implements Iterator<LiteralByteString> {
	/**
	 * 非递归向下遍历时记录经过的连接节点, 之后从中回溯其右子树
	 */
	private final Stack<RopeByteString> breadCrumbs = new Stack<RopeByteString>();
	/**
	 * 下一个要返回的叶子; 遍历结束时为 null
	 */
	private LiteralByteString next;

	RopePieceIterator(ByteString root) {
		// The first leaf is kept even if it is empty, while later leaves skip empty ones.
		this.next = getLeafByLeft(root);
	}

	/**
	 * 返回当前树最左边的叶子
	 */
	private LiteralByteString getLeafByLeft(ByteString root) {
		ByteString pos = root;
		while (pos instanceof RopeByteString) {
			RopeByteString rbs = (RopeByteString) pos;
			// Each pushed node still has its right subtree to visit.
			breadCrumbs.push(rbs);
			pos = rbs.left;
		}
		return (LiteralByteString) pos;
	}

	/** 返回在原始顺序下遍历的下一个非空片段(没有则返回 null) */
	private LiteralByteString getNextNonEmptyLeaf() {
		while (true) {
			if (breadCrumbs.isEmpty()) {
				return null;
			} else {
				// 回溯右子树
				LiteralByteString result = getLeafByLeft(breadCrumbs.pop().right);
				// Empty leaves are skipped, so the loop keeps popping until it finds a non-empty
				// leaf or the stack is empty.
				if (!result.isEmpty()) {
					return result;
				}
			}
		}
	}

	/** 返回下一个非空的字面字节串叶. */
	public LiteralByteString next() {
		if (next == null) {
			throw new NoSuchElementException();
		}
		LiteralByteString result = next;
		next = getNextNonEmptyLeaf();
		return result;
	}

	/**
	 * 返回是否还有下一个片段.
	 */
	public boolean hasNext() {
		return this.next != null;
	}

	public void remove() {
		throw new UnsupportedOperationException();
	}
}
