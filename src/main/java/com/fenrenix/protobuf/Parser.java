/*
 * Deserializes a message from a coded input stream with an extension registry, or from raw bytes.
 */
package com.fenrenix.protobuf;

/** 反序列化 */
public interface Parser<MessageType> {

	public MessageType parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry);

	public MessageType parseFromBytes(byte[] b) throws InvalidProtocolBufferException;
}
