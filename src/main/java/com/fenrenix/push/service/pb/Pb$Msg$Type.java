/*
 * Message content kinds, each paired with its wire number; forNumber maps a number back to its
 * constant.
 */
package com.fenrenix.push.service.pb;

import com.fenrenix.protobuf.EnumLiteMap;

public enum Pb$Msg$Type {

	UNKNOWN( 0, 0 ), // 未知
	TXT( 1, 1 ), // 纯文本(字符串)
	;

	private static EnumLiteMap<Pb$Msg$Type> internalValueMap = new TypeValueMap();

	private final int value;

	/**
	 * The index argument is ignored; only value is kept.
	 */
	@SuppressWarnings( "unused" )
	private Pb$Msg$Type( int index, int value ) {
		this.value = value;
	}

	public static Pb$Msg$Type forNumber( int value ) {
		switch ( value ) {
			case 0 : return UNKNOWN;
			case 1 : return TXT;
			// Any number other than 0 or 1 gives null, which Pb$Msg's parser uses to drop an
			// unknown type.
			default : return null;
		}
	}

	public final int getNumber() {
		return value;
	}
}
