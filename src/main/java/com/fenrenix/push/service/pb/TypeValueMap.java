/*
 * Declares no members; an instance is stored as Pb$Msg$Type's internalValueMap.
 */
package com.fenrenix.push.service.pb;

import com.fenrenix.protobuf.EnumLiteMap;

final class TypeValueMap implements EnumLiteMap<Pb$Msg$Type> {
}
