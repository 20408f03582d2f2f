package com.fenrenix.push.service.pb;

import com.fenrenix.protobuf.GeneratedMessageLite;
import com.fenrenix.protobuf.InvalidProtocolBufferException;
import com.fenrenix.protobuf.g;
import com.fenrenix.protobuf.i;
import com.fenrenix.protobuf.k;
import com.fenrenix.protobuf.l;
import com.fenrenix.protobuf.m;
import com.fenrenix.protobuf.v;

import java.io.IOException;

/**
 * One required string field. The default instance has id set to "" but its bit clear, so it
 * reports not initialized.
 */
public final class Pb$Ack extends GeneratedMessageLite implements AckOrBuilder {

	// Parses the message from the stream; unknown fields are skipped.
	private Pb$Ack( i input, l extensionRegistry ) throws InvalidProtocolBufferException {
		initFields();
		try {
			boolean done = false;
			while ( !done ) {
				// Tag 0 ends the loop. Tag 10 is field 1 with wire type 2 (1 << 3 | 2).
				int tag = input.zB();
				switch ( tag ) {
					case 0 :
						done = true;
						break;
					case 10 :
						bitField0 |= 0x00000001;
						id = input.zD();
						break;
					default :
						// Parsing stops once this call returns false for a tag that is not
						// recognised.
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

	// Use Ack.newBuilder() to construct.
	private Pb$Ack( m builder ) {
		super( builder );
	}
	private Pb$Ack( boolean noInit ) {}
	
	private static final Pb$Ack DEFAULT_INSTANCE;
	static {
		DEFAULT_INSTANCE = new Pb$Ack(true);
		DEFAULT_INSTANCE.initFields();
	}
	
	public static Pb$Ack getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}
	
	int bitField0;
	// required string id = 1;
	Object id;
	/**
	 * <code>required string id = 1;</code>
	 */
	public boolean hasId() {
		return ((bitField0 & 0x00000001) == 0x00000001);
	}
	/**
	 * <code>required string id = 1;</code>
	 */
	public g getIdBytes() {
		// id holds either a String or a g. After conversion the g replaces the String, so later
		// calls reuse it.
		Object ref = id;
		if ( ref instanceof String ) {
			g b = g.bc( (String) ref );
			id = b;
			return b;
		} else {
			return (g) ref;
		}
	}
	
	private void initFields() {
		id = "";
	}
	/**
	 * -1 means not yet computed, 0 false and 1 true. The first result is cached.
	 */
	private byte memoizedIsInitialized = -1;
	@Override public final boolean isInitialized() {
		byte isInitialized = memoizedIsInitialized;
		if ( isInitialized != -1 ) return isInitialized == 1;
		
		if ( !hasId() ) {
			memoizedIsInitialized = 0;
			return false;
		}
		memoizedIsInitialized = 1;
		return true;
	}
	
	@Override public void b( k output ) throws IOException {
		Ab();
		// The id is written whenever its bit is set, even if it equals the empty default.
		if ( ((bitField0 & 0x00000001) == 0x00000001) ) {
			output.a( 1, getIdBytes() );
		}
	}
	
	private int memoizedSerializedSize = -1;
	@Override public int Ab() {
		int size = memoizedSerializedSize;
		if ( size != -1 ) return size;
		
		size = 0;
		if ( ((bitField0 & 0x00000001) == 0x00000001) ) {
			size += k.b( 1, getIdBytes() );
		}
		memoizedSerializedSize = size;
		return size;
	}
	
	public static AckBuilder newBuilder() {
		return AckBuilder.create();
	}
	
	public static v<Pb$Ack> PARSER = new AckParser();
	
}
