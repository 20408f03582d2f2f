package com.fenrenix.protobuf;

/**
 * Parser that builds a message with parsePartialFrom and then requires all of its required
 * fields.
 */
public abstract class AbstractParser<MessageType extends MessageLite> implements Parser<MessageType> {

	protected abstract MessageType parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException;

	@Override
	public MessageType parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
		try {
			return checkMessageInitialized(parsePartialFrom(input, extensionRegistry));
		} catch (InvalidProtocolBufferException e) {
			throw new IllegalArgumentException(e);
		}
	}

	@Override
	public MessageType parseFromBytes(byte[] b) throws InvalidProtocolBufferException {
		return checkMessageInitialized(parsePartialFrom(CodedInputStream.newInstance(b), ExtensionRegistryLite.getEmptyRegistry()));
	}

	private MessageType checkMessageInitialized(MessageType message) throws InvalidProtocolBufferException {
		if (message != null && !message.isInitialized()) {
			throw new InvalidProtocolBufferException("Message missing required fields.").setUnfinishedMessage(message);
		}
		return message;
	}
}
