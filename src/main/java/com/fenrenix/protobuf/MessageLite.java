package com.fenrenix.protobuf;

/**
 * A protobuf message: knows whether its required fields are set and can turn itself into bytes.
 */
public interface MessageLite {

	boolean isInitialized();

	byte[] toByteArray();
}
