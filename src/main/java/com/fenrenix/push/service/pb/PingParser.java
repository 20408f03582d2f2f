package com.fenrenix.push.service.pb;

import com.fenrenix.protobuf.AbstractParser;
import com.fenrenix.protobuf.CodedInputStream;
import com.fenrenix.protobuf.ExtensionRegistryLite;
import com.fenrenix.protobuf.InvalidProtocolBufferException;

final class PingParser extends AbstractParser<Pb$Ping> {

	@Override
	protected Pb$Ping parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException {
		return new Pb$Ping(input, extensionRegistry);
	}
}
