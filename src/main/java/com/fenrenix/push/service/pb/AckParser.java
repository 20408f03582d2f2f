package com.fenrenix.push.service.pb;

import com.fenrenix.protobuf.AbstractParser;
import com.fenrenix.protobuf.CodedInputStream;
import com.fenrenix.protobuf.ExtensionRegistryLite;
import com.fenrenix.protobuf.InvalidProtocolBufferException;

final class AckParser extends AbstractParser<Pb$Ack> {

	@Override
	protected Pb$Ack parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException {
		return new Pb$Ack(input, extensionRegistry);
	}
}
