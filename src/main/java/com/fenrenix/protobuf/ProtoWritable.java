/*
 * A message that writes itself to a coded output stream and reports its serialized byte size.
 */
package com.fenrenix.protobuf;

import java.io.IOException;

public interface ProtoWritable extends MessageLite {

	/**
	 * 将消息写入到输出流
	 * 
	 * @param output
	 * @throws IOException
	 */
	void writeTo(final CodedOutputStream output) throws IOException;

	int getSerializedSize();
}
