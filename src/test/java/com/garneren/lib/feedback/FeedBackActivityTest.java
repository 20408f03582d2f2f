package com.garneren.lib.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.garneren.lib.feedback.activity.FeedBackActivity;
import com.garneren.lib.feedback.activity.FeedBackSuccessActivity;
import com.garneren.lib.router.feedback.FeedbackRouter;
import com.garneren.module.login.LoginManager;
import com.google.gson.JsonObject;
import com.pingan.cs.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.backend.FeedbackEndpoints;
import stubs.backend.LoginEndpoints;

/** The feedback form from its route to the stand-in: two pictures picked, compressed, uploaded, then the form. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedBackActivityTest extends AppTestCase {
    /** The device's image library: the paths MediaStore lists. */
    public static class DeviceImages extends ContentProvider {
        static String[] paths = new String[0];

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void submitsTheFormWithTwoPicturesThenShowsTheSuccessScreen() throws Exception {
        LoginManager.getInstance().loginWithFaceToken(LoginEndpoints.startSession(backend, "13800138000").toString());
        Robolectric.buildContentProvider(DeviceImages.class).create("media");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        DeviceImages.paths = new String[]{picture("a.png"), picture("b.png"), picture("c.png")};
        FeedbackRouter.openFeedback();
        idle(300, null);
        Intent route = shadowOf(app).getNextStartedActivity();
        assertEquals(FeedBackActivity.class.getName(), route.getComponent().getClassName());
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class, route).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_pictures);
        pick(list, 0);
        pick(list, 2);
        ((EditText) activity.findViewById(R.id.et_feedback_type)).setText("page problem");
        ((EditText) activity.findViewById(R.id.et_feedback_content)).setText("the map stays blank");
        activity.findViewById(R.id.btn_submit).performClick();

        Intent next = null;
        for (int i = 0; i < 400 && next == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(FeedBackSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        List<JsonObject> stored = FeedbackEndpoints.stored(backend);
        assertEquals(1, stored.size());
        JsonObject feedback = stored.get(0);
        assertEquals("page problem", feedback.get("userDefineType").getAsString());
        assertEquals("the map stays blank", feedback.get("question").getAsString());
        assertTrue(feedback.get("phoneSystemType").getAsString().startsWith("Android"));
        Matcher links = Pattern.compile("^\\['([^']+)','([^']+)'\\]$").matcher(feedback.get("picUrls").getAsString());
        assertTrue(feedback.get("picUrls").getAsString(), links.matches());
        for (int i = 1; i <= 2; i++) {
            // Each link serves the compressed (JPEG) copy of a picked picture.
            try (InputStream in = new URL(links.group(i)).openStream()) {
                assertEquals(0xFF, in.read());
                assertEquals(0xD8, in.read());
            }
        }

        FeedBackSuccessActivity success = Robolectric.buildActivity(FeedBackSuccessActivity.class, next).setup().get();
        success.findViewById(R.id.rtv_done).performClick();
        assertTrue(success.isFinishing());
    }

    /** Taps the number of the picture at this position, after the list has laid out its latest data. */
    private static void pick(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.fl_icon).performClick();
    }

    private String picture(String name) throws Exception {
        File file = new File(app.getFilesDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
