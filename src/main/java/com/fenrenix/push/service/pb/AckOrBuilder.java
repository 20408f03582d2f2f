package com.fenrenix.push.service.pb;

import com.fenrenix.protobuf.ByteString;
import com.fenrenix.protobuf.MessageLite;

public interface AckOrBuilder extends MessageLite {

	boolean hasId();

	ByteString getIdBytes();
}
