/*
 * Encodes and decodes a small message holding a required unsigned 64-bit timestamp and an optional
 * unsigned 64-bit sequence in protocol buffer wire format. The stream constructor sets bit 0x1 of
 * bitField0 for the timestamp and bit 0x2 for the sequence as each arrives. Only set fields are
 * sized and written, timestamp first. isInitialized needs just the timestamp bit. The validity
 * check and the size are cached on first call, and parseFrom hands raw bytes to PARSER.
 */
package com.fenrenix.push.service.pb;

import com.fenrenix.protobuf.GeneratedMessageLite;
import com.fenrenix.protobuf.InvalidProtocolBufferException;
import com.fenrenix.protobuf.CodedInputStream;
import com.fenrenix.protobuf.CodedOutputStream;
import com.fenrenix.protobuf.ExtensionRegistryLite;
import com.fenrenix.protobuf.Parser;

import java.io.IOException;

public final class Pb$Ping extends GeneratedMessageLite implements PingOrBuilder {
	// Parses the message from the stream; unknown fields are skipped.
	Pb$Ping( CodedInputStream input, ExtensionRegistryLite extensionRegistry ) throws InvalidProtocolBufferException {
		// Zeroes both values before reading, so absent fields read as 0 with their bits clear.
		initFields();
		try {
			boolean done = false;
			while ( !done ) {
				int tag = input.readTag();
				switch ( tag ) {
					case 0 :
						done = true;
						break;
					// Tag 8 is field 1 as a varint, (1 << 3) | 0; tag 16 is field 2.
					case 8 :
						bitField0 |= 0x00000001;
						timestamp = input.readUInt64();
						break;
					case 16 :
						bitField0 |= 0x00000002;
						sequence = input.readUInt64();
						break;
					default :
						// Unknown tags are skipped; a false return marks an end-group tag and
						// stops the loop.
						if ( !parseUnknownField( input, null, extensionRegistry, tag ) ) {
							done = true;
						}
						break;
				}
			}
		} catch ( InvalidProtocolBufferException e ) {
			throw e.setUnfinishedMessage( this );
		} catch ( IOException e ) {
			throw new InvalidProtocolBufferException( e.getMessage() ).setUnfinishedMessage( this );
		} finally {
			makeExtensionsImmutable();
		}
	}
	// Use Ping.newBuilder() to construct.
	Pb$Ping( GeneratedMessageLite.Builder builder ) {
		super( builder );
	}
	/**
	 * Leaves fields unset; DEFAULT_INSTANCE is built with it, and the static block runs initFields
	 * right after.
	 */
	private Pb$Ping( boolean noInit ) {}
	private static final Pb$Ping DEFAULT_INSTANCE;
	static {
		DEFAULT_INSTANCE = new Pb$Ping(true);
		DEFAULT_INSTANCE.initFields();
	}
	// optional uint64 sequence = 2;
	int bitField0;
	/**
	 * Stored as a signed long; uint64 values above Long.MAX_VALUE appear negative.
	 */
	long sequence;
	/**
	 * <code>optional uint64 sequence = 2;</code>
	 */
	public boolean hasSequence() {
		return ((bitField0 & 0x00000002) == 0x00000002);
	}
	/**
	 * <code>optional uint64 sequence = 2;</code>
	 */
	public long getSequence() {
		return sequence;
	}
	// required uint64 timestamp = 1;
	/**
	 * <code>required uint64 timestamp = 1;</code>
	 */
	public boolean hasTimestamp() {
		return ((bitField0 & 0x00000001) == 0x00000001);
	}
	/**
	 * <code>required uint64 timestamp = 1;</code>
	 */
	public long getTimestamp() {
		return timestamp;
	}
	long timestamp;
	private void initFields() {
		timestamp = 0L;
		sequence = 0L;
	}
	/**
	 * Tri-state cache: -1 unknown, 0 false, 1 true.
	 */
	private byte memoizedIsInitialized = -1;
	@Override
	public final boolean isInitialized() {
		byte isInitialized = memoizedIsInitialized;
		if ( isInitialized != -1 ) return isInitialized == 1;
		// sequence is optional, so only a missing timestamp fails the check.
		if ( !hasTimestamp() ) {
			memoizedIsInitialized = 0;
			return false;
		}
		memoizedIsInitialized = 1;
		return true;
	}
	@Override
	public void writeTo( CodedOutputStream output )
		throws IOException {
		// Computes and caches the size before writing.
		getSerializedSize();
		if ( ((bitField0 & 0x00000001) == 0x00000001) ) {
			output.writeUInt64( 1, timestamp );
		}
		if ( ((bitField0 & 0x00000002) == 0x00000002) ) {
			output.writeUInt64( 2, sequence );
		}
	}
	/**
	 * Cached once and never reset.
	 */
	private int memoizedSerializedSize = -1;
	@Override
	public int getSerializedSize() {
		int size = memoizedSerializedSize;
		if ( size != -1 ) return size;
		size = 0;
		if ( ((bitField0 & 0x00000001) == 0x00000001) ) {
			// A timestamp of 300 adds 1 tag byte plus a 2-byte varint, 3 in all; an unset sequence
			// adds nothing.
			size += CodedOutputStream.computeUInt64Size( 1, timestamp );
		}
		if ( ((bitField0 & 0x00000002) == 0x00000002) ) {
			size += CodedOutputStream.computeUInt64Size( 2, sequence );
		}
		memoizedSerializedSize = size;
		return size;
	}

	public static Parser<Pb$Ping> PARSER = new PingParser();

	public static Pb$Ping parseFrom(byte[] data)
		throws InvalidProtocolBufferException {
		return PARSER.parseFromBytes( data );
	}

	public static Pb$Ping getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	public static PingBuilder newBuilder() {
		return PingBuilder.create();
	}

}
