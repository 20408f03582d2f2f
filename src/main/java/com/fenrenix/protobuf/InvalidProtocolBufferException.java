package com.fenrenix.protobuf;

import java.io.IOException;

/**
 * Thrown when a message's bytes cannot be parsed.
 */
public class InvalidProtocolBufferException extends IOException {

	private MessageLite unfinishedMessage;

	public InvalidProtocolBufferException(String description) {
		super(description);
	}

	/**
	 * Keeps the part of the message read before the failure.
	 */
	public InvalidProtocolBufferException setUnfinishedMessage(MessageLite unfinishedMessage) {
		this.unfinishedMessage = unfinishedMessage;
		return this;
	}

	public MessageLite getUnfinishedMessage() {
		return unfinishedMessage;
	}
}
