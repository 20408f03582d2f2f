package com.garneren.business.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garneren.business.base.net.NetHeaders;
import com.garneren.business.push.activity.MessageCenterActivity;
import com.garneren.business.push.activity.MessageItemActivity;
import com.garneren.business.push.adapter.MultiItem;
import com.garneren.business.push.bean.MessageList;
import com.garneren.business.push.bean.MessageListAdapter2;
import com.garneren.business.push.bean.MessageReadBean;
import com.garneren.business.push.db.PushDbManager;
import com.garneren.business.push.message.MessageRepository;
import com.garneren.business.user.UserManager;
import com.garneren.business.user.UserManagerApi;
import com.garneren.collection.event.MessageListEmptyEvent;
import com.garneren.collection.event.UserStateEvent;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.net.NetConfig;
import com.garneren.lib.net.NetManager;
import com.garneren.lib.router.RouterInitializer;
import com.garneren.lib.router.message.MessageCountListener;
import com.garneren.lib.router.message.MessageRouter;
import com.garneren.lib.router.message.MessageService;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raizlabs.android.dbflow.config.BusinessPushGeneratedDatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import stubs.backend.BackendServer;
import stubs.backend.LoginEndpoints;

/**
 * The message center against the backend stand-in, started as TheApplication starts it (push
 * database, net, router), with the user's session from a real SMS login.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {
    private static final String ZHANG = "13800138000"; // 5 messages: SYSTEM 2, SERVICE 2, ACTIVITY 1
    private static final String LI = "13900139000";    // 3 messages: SYSTEM 2, ACTIVITY 1

    private BackendServer server;
    private Application app;
    private String mobile;
    private String token;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new BackendServer().start();
        System.setProperty(NetConfig.BASE_URL_PROPERTY, server.baseUrl());
        AppProxy.getInstance().init(app, false);
        NetManager.init(new NetConfig.Builder(app).baseUrl("https://service-host.example/api/")
                .headers(NetHeaders.getHeaders(false)).isDebug(false).build());
        Field instance = UserManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        UserManager.Installer.install(app, (UserManagerApi) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{UserManagerApi.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        switch (method.getName()) {
                            case "getToken":
                                return token;
                            case "getMobileNo":
                            case "getUserId":
                                return mobile;
                            case "isLogin":
                                return mobile != null;
                            default:
                                return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                        }
                    }
                }));
        PushDbManager.getInstance().init(app);
        FlowManager.init(new FlowConfig.Builder(app).addDatabaseHolder(BusinessPushGeneratedDatabaseHolder.class).build());
        RouterInitializer.init(app, false);
    }

    @After
    public void tearDown() {
        System.clearProperty(NetConfig.BASE_URL_PROPERTY);
        server.stop();
    }

    @Test
    public void badgeCountsTheUnreadMessagesOfTheUserLoggedIn() throws Exception {
        login(ZHANG);
        MessageService service = MessageRouter.getMessageService();
        service.onUserStateChanged(UserStateEvent.State.LOGIN);
        final int[] count = {-1};
        service.setCountListener(new MessageCountListener() {
            @Override
            public void onCountChanged(int unReadNum) {
                count[0] = unReadNum;
            }
        });
        waitFor(count, 5);

        // Another user logs in: the count and the stored lists are that user's, in a file of their own.
        login(LI);
        service.onUserStateChanged(UserStateEvent.State.LOGIN);
        waitFor(count, 3);
        assertEquals(LI, PushDbManager.getInstance().getDbContext().userId);
        assertEquals(3, MessageRepository.totalUnread(SQLite.select().from(MessageList.class).queryList()));

        mobile = null;
        token = null;
        service.onUserStateChanged(UserStateEvent.State.LOGOUT);
        assertEquals(0, count[0]);
    }

    @Test
    public void centerListsTheTypesAndATapZeroesTheCountAndOpensTheType() throws Exception {
        login(ZHANG);
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        final MessageCenterActivity activity = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3;
            }
        });
        // Unread messages while notifications are off show the banner.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_notify).getVisibility());

        list.findViewHolderForAdapterPosition(1).itemView.performClick(); // SERVICE, 2 unread
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageItemActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("SERVICE", next.getStringExtra("messageType"));
        assertEquals(0, SQLite.select().from(MessageList.class)
                .where(MessageListAdapter2.messageTypeProperty.eq("SERVICE")).querySingle().unreadMessageNum);
    }

    @Test
    public void messagesOfATypeAreMarkedReadOnTapAndDeletedUntilEmpty() throws Exception {
        login(ZHANG);
        EmptyEvents subscriber = new EmptyEvents();
        EventBus.getDefault().register(subscriber);
        Intent intent = new Intent(app, MessageItemActivity.class)
                .putExtra("messageType", "SERVICE").putExtra("messageTypeDesc", "服务通知");
        final MessageItemActivity activity = Robolectric.buildActivity(MessageItemActivity.class, intent).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() == 2;
            }
        });
        // Newest on top.
        assertEquals("svc-2", ((MultiItem) itemAt(list, 0)).getData().messageId);

        // A tap on the web message marks it read, then opens it.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_container).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        assertEquals(1, ((MultiItem) itemAt(list, 0)).getData().unread);
        assertEquals(1, unreadOf("SERVICE"));

        for (int left = 1; left >= 0; left--) {
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_right).performClick();
            final int expected = left;
            waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return ((BaseQuickAdapter) list.getAdapter()).getData().size() == expected;
                }
            });
        }
        assertEquals(0, unreadOf("SERVICE"));
        assertFalse(subscriber.types.isEmpty());
        assertEquals("SERVICE", subscriber.types.get(subscriber.types.size() - 1));
        EventBus.getDefault().unregister(subscriber);
    }

    @Test
    public void anArrivingMessageIsStoredForTheUser() throws Exception {
        login(ZHANG);
        Intent intent = new Intent("android.mpushservice.action.media.MESSAGE")
                .putExtra("message_string", "{\"id\":\"p-1\",\"title\":\"t\",\"content\":\"c\",\"action\":{\"tp\":1,\"val\":\"\"}}");
        new MessageReceiver().onReceive(app, intent);
        MessageReadBean read = new MessageReadBean();
        read.userId = ZHANG;
        read.msgId = "p-1";
        assertTrue(read.exists());
    }

    public static class EmptyEvents {
        final List<String> types = new ArrayList<>();

        @Subscribe
        public void onEmpty(MessageListEmptyEvent event) {
            types.add(event.messageType);
        }
    }

    private static Object itemAt(RecyclerView list, int position) {
        return ((BaseQuickAdapter) list.getAdapter()).getItem(position);
    }

    /** The server's unread count of a type for the user. */
    private int unreadOf(String type) throws Exception {
        JsonObject reply = post("platform/message/getMessageTypeList", "{\"token\":\"" + token + "\"}");
        for (com.google.gson.JsonElement row : reply.getAsJsonArray("data")) {
            if (type.equals(row.getAsJsonObject().get("messageType").getAsString())) {
                return row.getAsJsonObject().get("unreadMessageNum").getAsInt();
            }
        }
        throw new AssertionError(type);
    }

    private void login(String phone) throws Exception {
        post("platform/user/sendVerificationCode", "{\"mobile\":\"" + phone + "\",\"verificationType\":\"SMS_LOGIN\"}");
        String code = LoginEndpoints.sentCode(server, phone, "SMS_LOGIN");
        JsonObject reply = post("platform/user/loginByVerificationCode", "{\"mobile\":\"" + phone
                + "\",\"verificationType\":\"SMS_LOGIN\",\"verificationCode\":\"" + code + "\"}");
        token = new JsonParser().parse(reply.get("data").getAsString()).getAsJsonObject().get("token").getAsString();
        mobile = phone;
    }

    private JsonObject post(String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return new JsonParser().parse(scanner.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    private static void waitFor(final int[] count, final int expected) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count[0] == expected;
            }
        });
    }

    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.call());
    }
}
