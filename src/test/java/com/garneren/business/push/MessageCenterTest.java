package com.garneren.business.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garneren.business.push.activity.MessageCenterActivity;
import com.garneren.business.push.activity.MessageItemActivity;
import com.garneren.business.push.adapter.MultiItem;
import com.garneren.business.push.bean.MessageList;
import com.garneren.business.push.bean.MessageListAdapter2;
import com.garneren.business.push.db.PushDbManager;
import com.garneren.business.push.message.MessageRepository;
import com.garneren.business.user.UserManager;
import com.garneren.collection.event.MessageListEmptyEvent;
import com.garneren.lib.hybrid.PascWebviewActivity;
import com.garneren.lib.router.message.MessageCountListener;
import com.garneren.lib.router.message.MessageRouter;
import com.garneren.lib.router.message.MessageService;
import com.garneren.module.certification.base.ChooseCertificationActivity;
import com.garneren.module.login.LoginManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pingan.cs.AppTestCase;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.backend.BackendServer;
import stubs.backend.LoginEndpoints;
import stubs.backend.Request;

/**
 * The message center against the backend stand-in, in the app started by TheApplication, with the user's
 * session from the login module.
 */
public class MessageCenterTest extends AppTestCase {
    private static final String ZHANG = "13800138000"; // 5 messages: SYSTEM 2, SERVICE 2, ACTIVITY 1
    private static final String LI = "13900139000";    // 3 messages: SYSTEM 2, ACTIVITY 1
    private static final String WANG = "13600136000";  // 4 messages: SYSTEM 2, SERVICE 2 (a native one and a web one)
    private static final String TYPE_LIST = "platform/message/getMessageTypeList";

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void fromTheAppsStartTheHomeBellShowsTheUsersUnreadCountAndOpensTheCenter() throws Exception {
        Activity main = launchApp().get();
        login(ZHANG);
        final TextView badge = main.findViewById(R.id.tv_notification_num);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "5".equals(badge.getText().toString()) && badge.getVisibility() == View.VISIBLE;
            }
        });
        main.findViewById(R.id.notification).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next = shadowOf(app).getNextStartedActivity();
                return next != null && next.getComponent() != null && MessageCenterActivity.class.getName().equals(next.getComponent().getClassName());
            }
        });
    }

    @Test
    public void fromTheAppsStartTheCentersNativeMessageOpensItsRouteAndItsWebMessageThePage() throws Exception {
        Activity main = launchApp().get();
        login(WANG);
        main.findViewById(R.id.notification).performClick();
        MessageCenterActivity center = startedActivity(MessageCenterActivity.class);
        final RecyclerView types = center.findViewById(R.id.recycler_view);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return types.getChildCount() == 3;
            }
        });
        types.findViewHolderForAdapterPosition(1).itemView.performClick(); // SERVICE
        MessageItemActivity messages = startedActivity(MessageItemActivity.class);
        final RecyclerView list = messages.findViewById(R.id.recycler_view);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() == 2;
            }
        });
        // Newest on top: svc-2 is a web page, svc-1 a native message naming an app route.
        String[][] opens = {{"svc-2", PascWebviewActivity.class.getName()}, {"svc-1", ChooseCertificationActivity.class.getName()}};
        for (int row = 1; row >= 0; row--) {
            assertEquals(opens[row][0], ((MultiItem) itemAt(list, row)).getData().messageId);
            list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.ll_container).performClick();
            final String screen = opens[row][1];
            waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    Intent next = shadowOf(app).getNextStartedActivity();
                    return next != null && next.getComponent() != null && screen.equals(next.getComponent().getClassName());
                }
            });
        }
    }

    @Test
    public void theCountIsThatOfTheUserLoggedInFromTheirOwnStore() throws Exception {
        login(ZHANG);
        MessageService service = MessageRouter.getMessageService();
        final int[] count = {-1};
        final List<Integer> heard = new ArrayList<>();
        MessageCountListener listener = new MessageCountListener() {
            @Override
            public void onCountChanged(int unReadNum) {
                count[0] = unReadNum;
                heard.add(unReadNum);
            }
        };
        service.setCountListener(listener);
        waitFor(count, 5);

        // Another user logs in while the first user's count is still being fetched (it answers once the new
        // user's fetch has begun, and before it ends): the count and the stored lists are that user's, in a
        // file of their own, fetched once.
        final String firstToken = UserManager.getInstance().getToken();
        final CountDownLatch secondFetch = new CountDownLatch(1);
        final BackendServer.Endpoint typeList = backend.endpoint(TYPE_LIST);
        final AtomicInteger fetches = new AtomicInteger();
        backend.register(TYPE_LIST, new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) throws Exception {
                if (firstToken.equals(request.json().get("token").getAsString())) {
                    secondFetch.await(10, TimeUnit.SECONDS);
                } else {
                    fetches.incrementAndGet();
                    secondFetch.countDown();
                    Thread.sleep(500);
                }
                return typeList.handle(request);
            }
        });
        service.setCountListener(listener);
        heard.clear();
        login(LI);
        waitFor(count, 3);
        idle(700, null);
        assertEquals(java.util.Collections.singletonList(3), heard);
        assertEquals(LI, PushDbManager.getInstance().getDbContext().userId);
        assertEquals(3, MessageRepository.totalUnread(SQLite.select().from(MessageList.class).queryList()));
        assertEquals(1, fetches.get());

        com.garneren.lib.user.manager.UserManager.getInstance().clearUser();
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
        JsonObject reply = post(TYPE_LIST, "{\"token\":\"" + UserManager.getInstance().getToken() + "\"}");
        for (com.google.gson.JsonElement row : reply.getAsJsonArray("data")) {
            if (type.equals(row.getAsJsonObject().get("messageType").getAsString())) {
                return row.getAsJsonObject().get("unreadMessageNum").getAsInt();
            }
        }
        throw new AssertionError(type);
    }

    /** Logs the user of a phone in through the login module, as the backend's login gives it. */
    private static void login(String phone) {
        LoginManager.getInstance().loginWithFaceToken(LoginEndpoints.startSession(backend, phone).toString());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JsonObject post(String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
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
