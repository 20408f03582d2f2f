package com.fenrenix.push.service.pb;

import com.fenrenix.protobuf.MessageLite;

public interface PingOrBuilder extends MessageLite {

	boolean hasTimestamp();

	long getTimestamp();

	boolean hasSequence();

	long getSequence();
}
