package com.fenrenix.push.service.pb;

import com.fenrenix.protobuf.GeneratedMessageLite;

/**
 * Builds a Pb$Ack for one message id.
 */
public final class AckBuilder extends GeneratedMessageLite.Builder {

	private int bitField0;
	private Object id = "";

	static AckBuilder create() {
		return new AckBuilder();
	}

	public AckBuilder setId(String value) {
		if (value == null) {
			throw new NullPointerException();
		}
		bitField0 |= 0x00000001;
		id = value;
		return this;
	}

	public Pb$Ack build() {
		Pb$Ack result = new Pb$Ack(this);
		result.id = id;
		result.bitField0 = bitField0;
		if (!result.isInitialized()) {
			throw new IllegalStateException("Message missing required fields: id");
		}
		return result;
	}
}
