/*
 * Binder whose only state is the PushService reference passed to its constructor.
 */
package com.fenrenix.push.service;

import android.os.Binder;

public class PushBinder extends Binder {

	/**
	 * 服务引用
	 */
	final PushService service;

	/**
	 * 构造方法
	 * 
	 * @param service
	 */
	public PushBinder(PushService service) {
		super();
		this.service = service;
	}

}
