package com.fenrenix.push.service.pb;

import com.fenrenix.protobuf.GeneratedMessageLite;
import com.fenrenix.protobuf.InvalidProtocolBufferException;
import com.fenrenix.protobuf.g;
import com.fenrenix.protobuf.i;
import com.fenrenix.protobuf.k;
import com.fenrenix.protobuf.l;
import com.fenrenix.protobuf.v;

import java.io.IOException;

/**
 * Bits 0x1 to 0x20 of bitField0 mark id, data, type, extra, attachment and createTime as present,
 * in field-number order.
 */
public final class Pb$Msg extends GeneratedMessageLite implements MsgOrBuilder {

	// Parses the message from the stream; unknown type values and unknown fields are skipped.
	Pb$Msg( i input, l extensionRegistry ) throws InvalidProtocolBufferException {
		initFields();
		try {
			boolean done = false;
			while ( !done ) {
				// A tag is field number << 3 | wire type. So 10, 18, 34 and 42 are fields 1, 2, 4
				// and 5 length-delimited, and 24 and 48 are fields 3 and 6 as varints.
				int tag = input.zB();
				switch ( tag ) {
					case 0 :
						done = true;
						break;
					case 10 :
						bitField0 |= 0x00000001;
						id = input.zD();
						break;
					case 18 :
						bitField0 |= 0x00000002;
						data = input.zD();
						break;
					case 24 : {
						// A number other than 0 or 1 gives null. The type bit then stays clear,
						// and because type is required, isInitialized fails.
						Pb$Msg$Type value = Pb$Msg$Type.forNumber( input.zE() );
						if ( value != null ) {
							bitField0 |= 0x00000004;
							type = value;
						}
						break;
					}
					case 34 :
						bitField0 |= 0x00000008;
						extra = input.zD();
						break;
					case 42 :
						bitField0 |= 0x00000010;
						attachment = input.zD();
						break;
					case 48 :
						bitField0 |= 0x00000020;
						// The uint64 value is held in a signed long, so values above
						// Long.MAX_VALUE read back negative.
						createTime = input.zC();
						break;
					default :
						if ( !a( input, null, extensionRegistry, tag ) ) {
							done = true;
						}
						break;
				}
			}
		} catch ( InvalidProtocolBufferException e ) {
			throw e.c( this );
		} catch ( IOException e ) {
			throw new InvalidProtocolBufferException( e.getMessage() ).c( this );
		} finally {
			zS();
		}
	}

	private Pb$Msg( boolean noInit ) {}

	private static final Pb$Msg DEFAULT_INSTANCE;
	static {
		DEFAULT_INSTANCE = new Pb$Msg(true);
		DEFAULT_INSTANCE.initFields();
	}

	public static Pb$Msg parseFrom( byte[] bytes ) throws InvalidProtocolBufferException {
		return PARSER.x( bytes );
	}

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
		// id holds either a String or a g. The decoded String replaces the g only when bs.zz() is
		// true; otherwise every call decodes again.
		Object ref = id;
		if ( ref instanceof String ) {
			return (String) ref;
		} else {
			g bs = (g) ref;
			String s = bs.zy();
			if ( bs.zz() ) {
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
	public g getIdBytes() {
		Object ref = id;
		if ( ref instanceof String ) {
			g b = g.bc( (String) ref );
			id = b;
			return b;
		} else {
			return (g) ref;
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
		Object ref = data;
		if ( ref instanceof String ) {
			return (String) ref;
		} else {
			g bs = (g) ref;
			String s = bs.zy();
			if ( bs.zz() ) {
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
	public g getDataBytes() {
		Object ref = data;
		if ( ref instanceof String ) {
			g b = g.bc( (String) ref );
			data = b;
			return b;
		} else {
			return (g) ref;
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
	public g getExtraBytes() {
		Object ref = extra;
		if ( ref instanceof String ) {
			g b = g.bc( (String) ref );
			extra = b;
			return b;
		} else {
			return (g) ref;
		}
	}

	// required bytes attachment = 5;
	private g attachment;
	/**
	 * <code>required bytes attachment = 5;</code>
	 */
	public boolean hasAttachment() {
		return ((bitField0 & 0x00000010) == 0x00000010);
	}
	/**
	 * <code>required bytes attachment = 5;</code>
	 */
	public g getAttachment() {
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

	/**
	 * These defaults set no presence bit, so every has method stays false and the defaults alone
	 * never pass isInitialized.
	 */
	private void initFields() {
		id = "";
		data = "";
		type = Pb$Msg$Type.UNKNOWN;
		extra = "";
		attachment = g.aRt;
		createTime = 0L;
	}
	private byte memoizedIsInitialized = -1;
	/**
	 * All five required fields must have been seen. extra is the only optional field and is not
	 * checked.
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

	@Override public void b( k output ) throws IOException {
		// The size is computed and cached before any field is written.
		Ab();
		if ( ((bitField0 & 0x00000001) == 0x00000001) ) {
			output.a( 1, getIdBytes() );
		}
		if ( ((bitField0 & 0x00000002) == 0x00000002) ) {
			output.a( 2, getDataBytes() );
		}
		if ( ((bitField0 & 0x00000004) == 0x00000004) ) {
			output.ba( 3, type.getNumber() );
		}
		if ( ((bitField0 & 0x00000008) == 0x00000008) ) {
			output.a( 4, getExtraBytes() );
		}
		if ( ((bitField0 & 0x00000010) == 0x00000010) ) {
			output.a( 5, attachment );
		}
		if ( ((bitField0 & 0x00000020) == 0x00000020) ) {
			output.c( 6, createTime );
		}
	}

	/**
	 * -1 means not yet computed. After the first call the cached size is returned unchanged.
	 */
	private int memoizedSerializedSize = -1;
	@Override public int Ab() {
		int size = memoizedSerializedSize;
		if ( size != -1 ) return size;

		size = 0;
		if ( ((bitField0 & 0x00000001) == 0x00000001) ) {
			size += k.b( 1, getIdBytes() );
		}
		if ( ((bitField0 & 0x00000002) == 0x00000002) ) {
			size += k.b( 2, getDataBytes() );
		}
		if ( ((bitField0 & 0x00000004) == 0x00000004) ) {
			size += k.bb( 3, type.getNumber() );
		}
		if ( ((bitField0 & 0x00000008) == 0x00000008) ) {
			size += k.b( 4, getExtraBytes() );
		}
		if ( ((bitField0 & 0x00000010) == 0x00000010) ) {
			size += k.b( 5, attachment );
		}
		if ( ((bitField0 & 0x00000020) == 0x00000020) ) {
			size += k.d( 6, createTime );
		}
		memoizedSerializedSize = size;
		return size;
	}

	public static v<Pb$Msg> PARSER = new MsgParser();

}
