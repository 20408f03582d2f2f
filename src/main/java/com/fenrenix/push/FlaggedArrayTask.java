/*
 * Deferred action that passes the stored tags and callback to PushReporter.updateTags, with the
 * app context and a false flag.
 */
package com.fenrenix.push;

import com.fenrenix.push.callback.PushCallback;
import com.fenrenix.push.client.PushReporter;

final class FlaggedArrayTask implements Runnable {

	final PushCallback listener;
	final String[] tags;

	FlaggedArrayTask(PushCallback listener, String[] tags) {
		this.listener = listener;
		this.tags = tags;
	}

	@Override
	public void run() {
		PushReporter.updateTags(PushManager.appContext, false, listener, tags);
	}

}
