package com.fenrenix.push.service.pb;

import com.fenrenix.protobuf.AbstractParser;
import com.fenrenix.protobuf.CodedInputStream;
import com.fenrenix.protobuf.ExtensionRegistryLite;
import com.fenrenix.protobuf.InvalidProtocolBufferException;

final class MsgParser extends AbstractParser<Pb$Msg> {

	@Override
	protected Pb$Msg parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException {
		return new Pb$Msg(input, extensionRegistry);
	}
}
