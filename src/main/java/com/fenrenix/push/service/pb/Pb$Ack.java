/*
 * Encodes and decodes an acknowledgement carrying one required string id in protocol buffer wire
 * format. The stream constructor fills id and sets bit 0x1 of bitField0 when field 1 arrives.
 * hasId, isInitialized, writeTo and getSerializedSize all test that bit, so an id whose bit is
 * clear is neither counted nor written. isInitialized and getSerializedSize cache their results in
 * memo fields on first call.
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

public final class Pb$Ack extends GeneratedMessageLite implements AckOrBuilder {

	// Parses the message from the stream; unknown fields are skipped.
	Pb$Ack( CodedInputStream input, ExtensionRegistryLite extensionRegistry ) throws InvalidProtocolBufferException {
		// Sets id to the empty string first, so a stream without field 1 leaves a non-null id with
		// the presence bit clear.
		initFields();
		try {
			boolean done = false;
			while ( !done ) {
				// readTag returns 0 at end of input, which ends the loop through case 0.
				int tag = input.readTag();
				switch ( tag ) {
					case 0 :
						done = true;
						break;
					// Tag 10 is field 1 with the length-delimited wire type: (1 << 3) | 2 = 10.
					case 10 :
						bitField0 |= 0x00000001;
						id = input.readBytes();
						break;
					default :
						// Unknown tags are skipped; parseUnknownField returns false on an
						// end-group tag, which stops parsing.
						if ( !parseUnknownField( input, null, extensionRegistry, tag ) ) {
							done = true;
						}
						break;
				}
			}
		} catch ( InvalidProtocolBufferException e ) {
			// The partly filled message is attached to the exception, so a caller can see what was
			// read before the failure.
			throw e.setUnfinishedMessage( this );
		} catch ( IOException e ) {
			throw new InvalidProtocolBufferException( e.getMessage() ).setUnfinishedMessage( this );
		} finally {
			makeExtensionsImmutable();
		}
	}

	// Use Ack.newBuilder() to construct.
	Pb$Ack( GeneratedMessageLite.Builder builder ) {
		super( builder );
	}
	/**
	 * Leaves fields unset; DEFAULT_INSTANCE is built with it, and the static block calls
	 * initFields right after.
	 */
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
	public ByteString getIdBytes() {
		// id holds either a String or a ByteString. After conversion the ByteString replaces the String, so later
		// calls reuse it.
		Object ref = id;
		if ( ref instanceof String ) {
			ByteString b = ByteString.copyFromUtf8( (String) ref );
			id = b;
			return b;
		} else {
			return (ByteString) ref;
		}
	}
	
	private void initFields() {
		id = "";
	}
	/**
	 * Tri-state cache: -1 not yet computed, 0 false, 1 true.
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
	
	@Override public void writeTo( CodedOutputStream output ) throws IOException {
		getSerializedSize();
		if ( ((bitField0 & 0x00000001) == 0x00000001) ) {
			output.writeBytes( 1, getIdBytes() );
		}
	}
	
	/**
	 * Set on the first call and never reset, so it reflects the fields as they stood then.
	 */
	private int memoizedSerializedSize = -1;
	@Override public int getSerializedSize() {
		int size = memoizedSerializedSize;
		if ( size != -1 ) return size;
		
		size = 0;
		if ( ((bitField0 & 0x00000001) == 0x00000001) ) {
			// Counts tag, length prefix and bytes: an id of "abc" adds 1 + 1 + 3 = 5.
			size += CodedOutputStream.computeBytesSize( 1, getIdBytes() );
		}
		memoizedSerializedSize = size;
		return size;
	}
	
	public static AckBuilder newBuilder() {
		return AckBuilder.create();
	}
	
	public static Parser<Pb$Ack> PARSER = new AckParser();
	
}
