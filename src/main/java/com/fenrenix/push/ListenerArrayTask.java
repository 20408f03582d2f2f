/*
 * Deferred action that hands the stored tags and callback to PushCore.setTags, using the
 * application context saved by PushManager.
 */
package com.fenrenix.push;

import com.fenrenix.push.callback.PushCallback;
import com.fenrenix.push.core.PushCore;

final class ListenerArrayTask implements Runnable {

	final PushCallback listener;
	final String[] tags;

	ListenerArrayTask(PushCallback listener, String[] tags) {
		this.listener = listener;
		this.tags = tags;
	}

	@Override
	public void run() {
		PushCore.setTags(PushManager.appContext, listener, tags);
	}

}
