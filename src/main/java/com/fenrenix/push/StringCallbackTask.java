/*
 * Deferred action that sends the stored alias and callback to PushReporter.setAlias, with the
 * application context saved by PushManager.
 */
package com.fenrenix.push;

import com.fenrenix.push.callback.PushCallback;
import com.fenrenix.push.client.PushReporter;

final class StringCallbackTask implements Runnable {

	final String key;
	final PushCallback listener;

	StringCallbackTask(String key, PushCallback listener) {
		this.key = key;
		this.listener = listener;
	}

	@Override
	public void run() {
		PushReporter.setAlias(PushManager.appContext, key, listener);

	}

}
