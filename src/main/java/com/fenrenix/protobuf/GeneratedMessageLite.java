package com.fenrenix.protobuf;

import java.io.IOException;

/**
 * Base of the generated lite messages: serialization through writeTo/getSerializedSize, and the
 * hooks the generated parsing constructors call.
 */
public abstract class GeneratedMessageLite implements ProtoWritable {

	protected GeneratedMessageLite() {
	}

	protected GeneratedMessageLite(Builder builder) {
	}

	@Override
	public byte[] toByteArray() {
		try {
			byte[] result = new byte[getSerializedSize()];
			CodedOutputStream output = CodedOutputStream.newInstance(result);
			writeTo(output);
			output.checkNoSpaceLeft();
			return result;
		} catch (IOException e) {
			throw new RuntimeException("Serializing to a byte array threw an IOException (should never happen).", e);
		}
	}

	/**
	 * Skips a field the message does not know. Unknown fields are not kept, so
	 * unknownFieldsCodedOutput is not written. Returns false when the tag ends the message.
	 */
	protected boolean parseUnknownField(CodedInputStream input, CodedOutputStream unknownFieldsCodedOutput,
										ExtensionRegistryLite extensionRegistry, int tag) throws IOException {
		return input.skipField(tag);
	}

	/**
	 * The push messages have no extensions or repeated fields, so there is nothing to freeze.
	 */
	protected void makeExtensionsImmutable() {
	}

	/**
	 * Base of the generated builders.
	 */
	public abstract static class Builder {
	}
}
