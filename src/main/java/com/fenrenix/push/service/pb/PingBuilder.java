package com.fenrenix.push.service.pb;

import com.fenrenix.protobuf.GeneratedMessageLite;

/**
 * Builds a Pb$Ping. timestamp is required; sequence is optional.
 */
public final class PingBuilder extends GeneratedMessageLite.Builder {

	private int bitField0;
	private long timestamp;
	private long sequence;

	static PingBuilder create() {
		return new PingBuilder();
	}

	public PingBuilder setTimestamp(long value) {
		bitField0 |= 0x00000001;
		timestamp = value;
		return this;
	}

	public PingBuilder setSequence(long value) {
		bitField0 |= 0x00000002;
		sequence = value;
		return this;
	}

	public Pb$Ping build() {
		Pb$Ping result = new Pb$Ping(this);
		result.timestamp = timestamp;
		result.sequence = sequence;
		result.bitField0 = bitField0;
		if (!result.isInitialized()) {
			throw new IllegalStateException("Message missing required fields: timestamp");
		}
		return result;
	}
}
