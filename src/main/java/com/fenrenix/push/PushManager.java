/*
 * Entry point for the push SDK. startService saves the application context, checks the
 * configuration, starts the core and launches a drain thread. Tag, alias and tag-deletion requests
 * become small Runnable tasks. Each task runs at once if the client is ready, or waits in a shared
 * queue until the drain thread runs it. The listener setters do nothing until startService has set
 * the context.
 */
package com.fenrenix.push;

import android.content.Context;

import com.fenrenix.push.callback.PushCallback;
import com.fenrenix.push.client.ClientState;
import com.fenrenix.push.core.PushCore;
import com.fenrenix.push.service.MessageInterceptor;
import com.fenrenix.push.service.MessageListener;
import com.fenrenix.push.util.LogUtil2;
import com.fenrenix.push.util.PushUtils;

import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

import org.json.JSONObject;

public class PushManager {

	static String TAG = "PAPush." + PushManager.class.getSimpleName();
	static Context appContext;

	/**
	 * A LinkedList is not thread-safe, so every access here and in PendingTaskRunner is guarded by
	 * the interned "lockObj" string lock.
	 */
	static final Queue<Runnable> pendingTasks = new LinkedList();

	private static void startDrainThread() {
		PendingTaskRunner ptr = new PendingTaskRunner();
		Thread thread = new Thread(ptr);
		// As a daemon thread, it does not keep the JVM alive while it sleeps, waiting for the
		// client to become ready.
		thread.setDaemon(true);
		thread.start();
	}

	/** 判断点击推送消息的Intent是否为Mpush消息 */
	public static boolean isPushMessage(JSONObject intent) {
		return PushUtils.isAdrTypeZero(intent);
	}

	/** 开启PUSH服务 */
	public static void startService(Context context, MessageListener receiver) {
		LogUtil2.debug(TAG, "PushManager startPushService...");
		if (context == null) {
			throw new IllegalArgumentException("[mpush] start service error, context is required");
		}
		if (!PushUtils.isEnabled()) {
			return;
		}
		// Keeps the application-wide context, which outlives the caller's component and is shared
		// by all the tasks.
		appContext = context.getApplicationContext();
		String errorMsg = PushUtils.checkConfig(appContext);
		if (errorMsg != null) {
			PushUtils.showError(appContext, "PUSH SDK配置出错", errorMsg);
			return;
		}
		if (receiver != null) {
			// This runs only after appContext is set, because setReceiverListener returns early
			// while appContext is null. The ack value true is passed to the core as -1.
			setReceiverListener(receiver, true);
		}
		PushCore.start(appContext);
		// Each call to startService starts another drain thread.
		startDrainThread();
	}

	/** 设置应用标签 */
	public static void setTags(PushCallback listener, String... tags) {
		runOrQueue(new ListenerArrayTask(listener, tags));
	}

	/** 设置通知监听 */
	public static void setNotificationListener(MessageInterceptor listener, boolean handle) {
		try {
			if (appContext == null) {
				return;
			}
			if (!PushUtils.isEnabled()) {
				return;
			}
			// The handle flag is passed as a number: true becomes -1 and false becomes 0.
			PushCore.setNotificationListener(listener, handle ? -1 : 0);
			LogUtil2.debug(TAG, "setNotificationListener success");
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	/** 设置应用消息监听 */
	public static void setReceiverListener(MessageListener listener, boolean ack) {
		try {
			if (appContext == null) {
				return;
			}
			if (!PushUtils.isEnabled()) {
				return;
			}
			PushCore.setReceiverListener(listener, ack ? -1 : 0);
			LogUtil2.debug(TAG, "setReceiverListener success");
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	/** 设置别名 */
	public static void setAlias(String newAlias, PushCallback listener) {
		runOrQueue(new StringCallbackTask(newAlias, listener));
	}

	/** 删除指定tag */
	public static void deleteTags(PushCallback listener, String... tags) {
		runOrQueue(new FlaggedArrayTask(listener, tags));
	}

	/** 就绪时立即执行任务, 否则放入队列等待后台线程执行 */
	private static void runOrQueue(Runnable task) {
		boolean ready;
		// Checking readiness and queuing under one lock keeps this step from interleaving with the
		// drain loop, which polls the queue under the same lock.
		synchronized ("lockObj") {
			ready = ClientState.isReady();
			if (!ready) {
				pendingTasks.add(task);
			}
		}
		if (ready) {
			try {
				// Runs on the caller's thread outside the lock. Any failure is logged and not
				// rethrown.
				task.run();
			} catch (Throwable e) {
				LogUtil2.error(TAG, e.toString());
			}
		}
	}

	/** 判断点击推送消息的Intent是否为Mpush消息(HashMap) */
	public static boolean isPushMessageMap(Map<String, String> intent) {
		return PushUtils.isAdrTypeZero(intent);
	}

	/** 设置调试模式 */
	public static void setDebugMode(boolean isDebugMode) {
		PushCore.setDebugMode(appContext, isDebugMode);
	}

}
