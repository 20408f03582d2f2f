/*
 * Background loop that checks once a minute until the client is ready, then runs every queued push
 * task until the queue is empty.
 */
package com.fenrenix.push;

import com.fenrenix.push.client.ClientState;
import com.fenrenix.push.util.LogUtil2;

final class PendingTaskRunner implements Runnable {

	@Override
	public void run() {
		Runnable task = null;
		// 等到就绪后再运行排队的任务
		while (!ClientState.isReady()) {
			try {
				Thread.sleep(60000);
			} catch (InterruptedException e) {
				LogUtil2.error(PushManager.TAG, e.toString());
				// If the thread is interrupted while waiting, it logs the error and exits without
				// draining.
				return;
			}
		}
		// String literals are interned, so this is the same lock PushManager holds while queuing,
		// and no task can be added in the middle of the drain.
		synchronized ("lockObj") {
			task = PushManager.pendingTasks.poll();
			while (task != null) {
				try {
					task.run();
				} catch (Throwable e) {
					LogUtil2.error(PushManager.TAG, e.toString());
				}
				task = PushManager.pendingTasks.poll();
			}
		}
	}

}
