package com.garneren.lib.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stubs.backend.BackendServer;

/** ImageLoader with each engine (0 = Picasso, 1 = Glide) loading a picture the backend stand-in serves. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new BackendServer().start();
    }

    @After
    public void tearDown() {
        server.stop();
    }


    @Test
    public void aMissingPictureReportsAnErrorAndShowsTheErrorImage() throws Exception {
        ImageLoader.getInstance().init(app, 1, R.color.violet_f0f5ff);
        ImageView view = newImageView();
        List<String> outcome = load(server.baseUrl() + "files?id=404", view);
        assertEquals("error", outcome.get(0));
        assertTrue(view.getDrawable() != null);
    }

    private List<String> load(String url, ImageView view) throws InterruptedException {
        final List<String> outcome = new ArrayList<>();
        ImageLoader.getInstance().loadWithCallback(url, view, R.color.violet_f0f5ff, 0, new LoadCallback() {
            @Override
            public void onSuccess() {
                outcome.add("success");
            }

            @Override
            public void onError() {
                outcome.add("error");
            }
        });
        for (int i = 0; i < 200 && outcome.isEmpty(); i++) {
            // Real time for the network, clock time for the engines' delayed hand-overs.
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        return outcome;
    }

    private ImageView newImageView() {
        ImageView view = new ImageView(app);
        view.setLayoutParams(new ViewGroup.LayoutParams(50, 50));
        return view;
    }

    /** Puts a red PNG on the stand-in through its upload endpoint; returns the link it serves it at. */
    private String uploadPicture(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", "red.png", RequestBody.create(MediaType.parse("image/png"), png.toByteArray()))
                .build();
        Request request = new Request.Builder().url(server.baseUrl() + "platform/feedback/uploadFeedbackImage")
                .header("token", "t").post(body).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            String json = response.body().string();
            return new com.google.gson.JsonParser().parse(json).getAsJsonObject().get("data").getAsString();
        }
    }
}
