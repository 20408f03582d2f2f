package com.fenrenix.push.service.pb;

import com.fenrenix.protobuf.ByteString;
import com.fenrenix.protobuf.MessageLite;

public interface MsgOrBuilder extends MessageLite {

	boolean hasId();

	String getId();

	boolean hasData();

	String getData();

	boolean hasType();

	Pb$Msg$Type getType();

	boolean hasAttachment();

	ByteString getAttachment();

	boolean hasCreateTime();

	long getCreateTime();
}
