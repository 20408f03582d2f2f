/*
 * Serializable holder for a message's id, creation time, numeric type code and body text, with a
 * toString that prints them under short keys.
 */
package com.fenrenix.push.service.pb;

import java.io.Serializable;

/**
 * 消息DTO
 * 
 */
public class Msg implements Serializable {

	public String				id;					//消息ID
	public long					createTime;			//消息创建时间
	public int					type;				//消息体类型
	public String				data;				//消息体

	@Override
	public String toString() {
		// Keys are abbreviated: ct is createTime, tp is type and d is data; a null id or data
		// prints as null.
		StringBuilder build = new StringBuilder("{");
		
		build.append("'id'=");
		build.append(id);
		build.append(", 'ct'=");
		build.append(createTime);
		build.append(". 'tp'=");
		build.append(type);
		build.append(", 'd'=");
		build.append(data);
		build.append("}");

		return build.toString();
	}

}
