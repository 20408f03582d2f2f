/*
 * Encodes and decodes a push message with id, data, type, extra, attachment and createTime in
 * protocol buffer wire format. The stream constructor accepts tags in any order and records each
 * field it reads as one bit in bitField0. Those bits decide what the has methods, isInitialized,
 * writeTo and getSerializedSize see. Text fields are stored as either String or ByteString and
 * swapped lazily by their getters. isInitialized requires every field except extra, and both it
 * and the serialized size are cached on first call.
 */
package com.fenrenix.push.service.pb;

import com.fenrenix.protobuf.GeneratedMessageLite;
import com.fenrenix.protobuf.InvalidProtocolBufferException;
import com.fenrenix.protobuf.ByteString;
import com.fenrenix.protobuf.CodedInputStream;
import com.fenrenix.protobuf.CodedOutputStream;
import com.fenrenix.protobuf.ExtensionRegistryLite;
import com.fenrenix.protobuf.Parser;

import java.io.IOException;

public final class Pb$Msg extends GeneratedMessageLite implements MsgOrBuilder {

	// Parses the message from the stream; unknown type values and unknown fields are skipped.
	Pb$Msg( CodedInputStream input, ExtensionRegistryLite extensionRegistry ) throws InvalidProtocolBufferException {
		// Defaults go in first, so fields missing from the stream keep non-null values with their
		// bits clear.
		initFields();
		try {
			boolean done = false;
			while ( !done ) {
				int tag = input.readTag();
				switch ( tag ) {
					case 0 :
						done = true;
						break;
					// Tags are (field << 3) | wire type: 10, 18, 34 and 42 are fields 1, 2, 4 and
					// 5 length-delimited; 24 and 48 are fields 3 and 6 as varints.
					case 10 :
						bitField0 |= 0x00000001;
						id = input.readBytes();
						break;
					case 18 :
						bitField0 |= 0x00000002;
						data = input.readBytes();
						break;
					case 24 : {
						// An enum number outside 0 and 1 gives null. The value is then discarded,
						// type stays UNKNOWN and bit 0x4 stays clear, so isInitialized reports
						// false; for example, a type of 7 is lost.
						Pb$Msg$Type value = Pb$Msg$Type.forNumber( input.readEnum() );
						if ( value != null ) {
							bitField0 |= 0x00000004;
							type = value;
						}
						break;
					}
					case 34 :
						bitField0 |= 0x00000008;
						extra = input.readBytes();
						break;
					case 42 :
						bitField0 |= 0x00000010;
						attachment = input.readBytes();
						break;
					case 48 :
						bitField0 |= 0x00000020;
						// A uint64 lands in a signed long, so values above Long.MAX_VALUE read as
						// negative.
						createTime = input.readUInt64();
						break;
					default :
						if ( !parseUnknownField( input, null, extensionRegistry, tag ) ) {
							done = true;
						}
						break;
				}
			}
		} catch ( InvalidProtocolBufferException e ) {
			// The partly filled message rides on the exception for inspection.
			throw e.setUnfinishedMessage( this );
		} catch ( IOException e ) {
			throw new InvalidProtocolBufferException( e.getMessage() ).setUnfinishedMessage( this );
		} finally {
			makeExtensionsImmutable();
		}
	}

	/**
	 * Leaves fields unset; DEFAULT_INSTANCE is built with it and gets initFields from the static
	 * block.
	 */
	private Pb$Msg( boolean noInit ) {}

	private static final Pb$Msg DEFAULT_INSTANCE;
	static {
		DEFAULT_INSTANCE = new Pb$Msg(true);
		DEFAULT_INSTANCE.initFields();
	}

	public static Pb$Msg parseFrom( byte[] bytes ) throws InvalidProtocolBufferException {
		return PARSER.parseFromBytes( bytes );
	}

	/**
	 * Presence bits: 0x01 id, 0x02 data, 0x04 type, 0x08 extra, 0x10 attachment, 0x20 createTime.
	 */
	private int bitField0;

	// required string id = 1;
	private Object id;
	/**
	 * <code>required string id = 1;</code>
	 *
	 * <pre>
	 * 消息ID
	 * </pre>
	 */
	public boolean hasId() {
		return ((bitField0 & 0x00000001) == 0x00000001);
	}
	/**
	 * <code>required string id = 1;</code>
	 *
	 * <pre>
	 * 消息ID
	 * </pre>
	 */
	public String getId() {
		// id holds either a String or a ByteString. The decoded String replaces the ByteString only when bs.isValidUtf8() is
		// true; otherwise every call decodes again.
		Object ref = id;
		if ( ref instanceof String ) {
			return (String) ref;
		} else {
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if ( bs.isValidUtf8() ) {
				id = s;
			}
			return s;
		}
	}
	/**
	 * <code>required string id = 1;</code>
	 *
	 * <pre>
	 * 消息ID
	 * </pre>
	 */
	public ByteString getIdBytes() {
		Object ref = id;
		if ( ref instanceof String ) {
			ByteString b = ByteString.copyFromUtf8( (String) ref );
			id = b;
			return b;
		} else {
			return (ByteString) ref;
		}
	}

	// required string data = 2;
	private Object data;
	/**
	 * <code>required string data = 2;</code>
	 *
	 * <pre>
	 * 消息内容
	 * </pre>
	 */
	public boolean hasData() {
		return ((bitField0 & 0x00000002) == 0x00000002);
	}
	/**
	 * <code>required string data = 2;</code>
	 *
	 * <pre>
	 * 消息内容
	 * </pre>
	 */
	public String getData() {
		// Same caching rule as getId: the decoded String replaces the ByteString only when the
		// bytes are valid UTF-8.
		Object ref = data;
		if ( ref instanceof String ) {
			return (String) ref;
		} else {
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if ( bs.isValidUtf8() ) {
				data = s;
			}
			return s;
		}
	}
	/**
	 * <code>required string data = 2;</code>
	 *
	 * <pre>
	 * 消息内容
	 * </pre>
	 */
	public ByteString getDataBytes() {
		Object ref = data;
		if ( ref instanceof String ) {
			// Converts a String value once and keeps the ByteString for later calls and for
			// serialization.
			ByteString b = ByteString.copyFromUtf8( (String) ref );
			data = b;
			return b;
		} else {
			return (ByteString) ref;
		}
	}

	// required Msg.Type type = 3;
	private Pb$Msg$Type type;
	/**
	 * <code>required Msg.Type type = 3;</code>
	 *
	 * <pre>
	 * 内容类型
	 * </pre>
	 */
	public boolean hasType() {
		return ((bitField0 & 0x00000004) == 0x00000004);
	}
	/**
	 * <code>required Msg.Type type = 3;</code>
	 *
	 * <pre>
	 * 内容类型
	 * </pre>
	 */
	public Pb$Msg$Type getType() {
		return type;
	}

	// optional string extra = 4;
	private Object extra;
	/**
	 * <code>optional string extra = 4;</code>
	 *
	 * <pre>
	 * 附加数据
	 * </pre>
	 */
	public ByteString getExtraBytes() {
		// Like the other text fields, a String extra is replaced by its UTF-8 bytes on first call.
		Object ref = extra;
		if ( ref instanceof String ) {
			ByteString b = ByteString.copyFromUtf8( (String) ref );
			extra = b;
			return b;
		} else {
			return (ByteString) ref;
		}
	}

	// required bytes attachment = 5;
	private ByteString attachment;
	/**
	 * <code>required bytes attachment = 5;</code>
	 */
	public boolean hasAttachment() {
		return ((bitField0 & 0x00000010) == 0x00000010);
	}
	/**
	 * <code>required bytes attachment = 5;</code>
	 */
	public ByteString getAttachment() {
		// Raw bytes, stored as read; no text conversion takes place.
		return attachment;
	}

	// required uint64 create_time = 6;
	private long createTime;
	/**
	 * <code>required uint64 create_time = 6;</code>
	 *
	 * <pre>
	 * 创建时间
	 * </pre>
	 */
	public boolean hasCreateTime() {
		return ((bitField0 & 0x00000020) == 0x00000020);
	}
	/**
	 * <code>required uint64 create_time = 6;</code>
	 *
	 * <pre>
	 * 创建时间
	 * </pre>
	 */
	public long getCreateTime() {
		return createTime;
	}

	private void initFields() {
		id = "";
		data = "";
		// The default type is UNKNOWN, so getType does not return null even when field 3 is
		// absent.
		type = Pb$Msg$Type.UNKNOWN;
		extra = "";
		attachment = ByteString.EMPTY;
		createTime = 0L;
	}
	private byte memoizedIsInitialized = -1;
	/**
	 * Fields are checked in order id, data, type, attachment, createTime; the first missing one
	 * caches 0 and returns false.
	 */
	@Override public final boolean isInitialized() {
		byte isInitialized = memoizedIsInitialized;
		if ( isInitialized != -1 ) return isInitialized == 1;

		if ( !hasId() ) {
			memoizedIsInitialized = 0;
			return false;
		}
		if ( !hasData() ) {
			memoizedIsInitialized = 0;
			return false;
		}
		if ( !hasType() ) {
			memoizedIsInitialized = 0;
			return false;
		}
		if ( !hasAttachment() ) {
			memoizedIsInitialized = 0;
			return false;
		}
		if ( !hasCreateTime() ) {
			memoizedIsInitialized = 0;
			return false;
		}
		memoizedIsInitialized = 1;
		return true;
	}

	@Override public void writeTo( CodedOutputStream output ) throws IOException {
		// Computes and caches the size before any bytes go out.
		getSerializedSize();
		if ( ((bitField0 & 0x00000001) == 0x00000001) ) {
			output.writeBytes( 1, getIdBytes() );
		}
		if ( ((bitField0 & 0x00000002) == 0x00000002) ) {
			output.writeBytes( 2, getDataBytes() );
		}
		if ( ((bitField0 & 0x00000004) == 0x00000004) ) {
			// type is non-null here because bit 0x4 is set only together with a non-null value.
			output.writeEnum( 3, type.getNumber() );
		}
		if ( ((bitField0 & 0x00000008) == 0x00000008) ) {
			output.writeBytes( 4, getExtraBytes() );
		}
		if ( ((bitField0 & 0x00000010) == 0x00000010) ) {
			output.writeBytes( 5, attachment );
		}
		if ( ((bitField0 & 0x00000020) == 0x00000020) ) {
			// Writes the long as an unsigned 64-bit varint, so a negative value round-trips.
			output.writeUInt64( 6, createTime );
		}
	}

	/**
	 * Never reset once set, so the cached size reflects the fields at the first call.
	 */
	private int memoizedSerializedSize = -1;
	@Override public int getSerializedSize() {
		int size = memoizedSerializedSize;
		if ( size != -1 ) return size;

		size = 0;
		if ( ((bitField0 & 0x00000001) == 0x00000001) ) {
			size += CodedOutputStream.computeBytesSize( 1, getIdBytes() );
		}
		if ( ((bitField0 & 0x00000002) == 0x00000002) ) {
			size += CodedOutputStream.computeBytesSize( 2, getDataBytes() );
		}
		if ( ((bitField0 & 0x00000004) == 0x00000004) ) {
			// TXT adds one tag byte plus one value byte, 2 in all.
			size += CodedOutputStream.computeEnumSize( 3, type.getNumber() );
		}
		if ( ((bitField0 & 0x00000008) == 0x00000008) ) {
			size += CodedOutputStream.computeBytesSize( 4, getExtraBytes() );
		}
		if ( ((bitField0 & 0x00000010) == 0x00000010) ) {
			size += CodedOutputStream.computeBytesSize( 5, attachment );
		}
		if ( ((bitField0 & 0x00000020) == 0x00000020) ) {
			// A createTime of 0 adds 2 bytes; a negative value needs a 10-byte varint, 11 bytes in
			// all.
			size += CodedOutputStream.computeUInt64Size( 6, createTime );
		}
		memoizedSerializedSize = size;
		return size;
	}

	public static Parser<Pb$Msg> PARSER = new MsgParser();

}
