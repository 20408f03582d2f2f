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

import com.pingan.cs.AppTestCase;

import org.junit.Test;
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

/** ImageLoader with each engine (0 = Picasso, 1 = Glide, as TheApplication sets) loading a picture the backend stand-in serves. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest extends AppTestCase {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void bothEnginesLoadTheServedPictureIntoTheView() throws Exception {
        String url = uploadPicture(7, 5);
        for (int type : new int[]{0, 1}) {
            ImageLoader.getInstance().init(app, type, R.color.violet_f0f5ff);
            ImageView view = newImageView();
            List<String> outcome = load(url, view);
            assertEquals("engine " + type, "success", outcome.get(0));
            Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
            assertEquals("engine " + type, Color.RED, bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
        }
    }

    @Test
    public void aMissingPictureReportsAnErrorAndShowsTheErrorImage() throws Exception {
        ImageView view = newImageView();
        List<String> outcome = load(backend.baseUrl() + "files?id=404", view);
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
        // Glide reports success when the download is done; the picture reaches the view after decoding.
        for (int i = 0; i < 400 && (outcome.isEmpty()
                || outcome.get(0).equals("success") && !(view.getDrawable() instanceof BitmapDrawable)); i++) {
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
        Request request = new Request.Builder().url(backend.baseUrl() + "platform/feedback/uploadFeedbackImage")
                .header("token", "t").post(body).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            String json = response.body().string();
            return new com.google.gson.JsonParser().parse(json).getAsJsonObject().get("data").getAsString();
        }
    }
}
