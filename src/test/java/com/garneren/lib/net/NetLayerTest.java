package com.garneren.lib.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.garneren.business.base.net.BaseV2RespTransformer;
import com.garneren.business.base.net.NetExceptionHandler;
import com.garneren.business.user.UserManager;
import com.garneren.lib.feedback.api.FeedbackApi;
import com.garneren.lib.net.download.DownLoadManager;
import com.garneren.lib.net.download.DownloadInfo;
import com.garneren.lib.net.download.DownloadObserver;
import com.garneren.lib.net.resp.BaseResp;
import com.garneren.lib.net.resp.BaseRespThrowableObserver;
import com.garneren.lib.net.resp.BaseV2Resp;
import com.garneren.lib.net.transform.RespTransformer;
import com.garneren.lib.net.upload.CountingRequestBody;
import com.garneren.lib.net.upload.UploadListener;
import com.garneren.module.login.LoginManager;
import com.pingan.cs.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.observers.BaseTestConsumer;
import io.reactivex.observers.TestObserver;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import stubs.backend.LoginEndpoints;

/** The net layer against the backend stand-in on 127.0.0.1: envelope rules, upload, download. */
public class NetLayerTest extends AppTestCase {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void v2EnvelopeUnwrapsCode200AndRaisesOtherCodesAfterTellingObservers() throws Exception {
        TestObserver<String> ok = Single.just(v2("200", "fine", "payload"))
                .compose(BaseV2RespTransformer.<String>create()).test();
        awaitOnMain(ok);
        ok.assertValue("payload");

        TestObserver<String> failed = Single.just(v2("ADDRESS_NOT_FOUND", "no such address", "x"))
                .compose(BaseV2RespTransformer.<String>create()).test();
        awaitOnMain(failed);
        ApiV2Error error = (ApiV2Error) failed.errors().get(0);
        assertEquals("ADDRESS_NOT_FOUND", error.code);
        assertEquals("no such address", error.msg);
        assertEquals(NetExceptionHandler.CODE_V2, NetExceptionHandler.getExceptionWithCode(error));

        // The app's user manager, told of an expired token, logs the user out.
        LoginManager.getInstance().loginWithFaceToken(LoginEndpoints.startSession(backend, "13900139000").toString());
        idle(200, null);
        assertTrue(UserManager.getInstance().isLogin());
        TestObserver<String> expired = Single.just(v2("USER_TOKEN_INVALID", "expired", "x"))
                .compose(BaseV2RespTransformer.<String>create()).test();
        awaitOnMain(expired);
        assertEquals("USER_TOKEN_INVALID", ((ApiV2Error) expired.errors().get(0)).code);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(UserManager.getInstance().isLogin());
    }

    @Test
    public void v1EnvelopeAndErrorDispatch() {
        BaseResp<String> resp = new BaseResp<>();
        resp.code = 109;
        resp.msg = "kicked";
        TestObserver<String> failed = Single.just(resp).compose(RespTransformer.<String>newInstance()).test();
        ApiError error = (ApiError) failed.errors().get(0);
        assertEquals(109, error.code);

        resp.code = 200;
        resp.data = "ok";
        Single.just(resp).compose(RespTransformer.<String>newInstance()).test().assertValue("ok");

        // V2 errors keep their string code; other errors reach onV2Error through onError's code.
        final List<String> got = new ArrayList<>();
        BaseRespThrowableObserver consumer = new BaseRespThrowableObserver() {
            @Override
            public void onV2Error(String code, String msg) {
                got.add(code + ":" + msg);
            }
        };
        consumer.accept(new ApiV2Error("USER_TOKEN_KICK", "k"));
        consumer.accept(new IOException("down"));
        consumer.accept(error);
        assertEquals("[USER_TOKEN_KICK:k, -1:当前网络不佳，请稍后重试, 109:kicked]", got.toString());
    }

    @Test
    public void uploadReportsProgressAndTheFileDownloadsBack() throws Exception {
        final byte[] image = new byte[200_000];
        for (int i = 0; i < image.length; i++) {
            image[i] = (byte) (i * 31);
        }
        final List<float[]> progress = new ArrayList<>();
        final boolean[] done = new boolean[1];
        UploadListener listener = new UploadListener() {
            @Override
            public void progress(float percent, long current, long total, boolean finished) {
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                progress.add(new float[]{percent, current, total});
                done[0] |= finished;
            }
        };
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", "face.jpg",
                new CountingRequestBody(RequestBody.create(MediaType.parse("image/jpeg"), image), listener));
        TestObserver<String> upload = ApiGenerator.createApi(FeedbackApi.class)
                .uploadFeedbackImage("token-1", "image/jpeg", part)
                .compose(BaseV2RespTransformer.<String>create()).test();
        awaitOnMain(upload);
        upload.assertNoErrors();
        float[] last = progress.get(progress.size() - 1);
        assertTrue(progress.size() > 1);
        assertEquals(100f, last[0], 0.001f);
        assertEquals(last[1], last[2], 0);
        assertTrue(done[0]);

        DownloadInfo info = new DownloadInfo(upload.values().get(0), "face.jpg", "", false);
        final List<Integer> states = new ArrayList<>();
        DownLoadManager.getDownInstance().startDownload(info, new DownloadObserver() {
            @Override
            public void onDownloadStateProgressed(DownloadInfo downloadInfo) {
                states.add(downloadInfo.downloadState);
            }
        });
        long end = System.currentTimeMillis() + 10_000;
        while (!states.contains(DownloadInfo.STATE_FINISHED) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue(states.toString(), states.contains(DownloadInfo.STATE_FINISHED));
        assertArrayEquals(image, Files.readAllBytes(Paths.get(info.getFilePath(app))));
    }

    private static <T> BaseV2Resp<T> v2(String code, String msg, T data) {
        BaseV2Resp<T> resp = new BaseV2Resp<>();
        resp.code = code;
        resp.msg = msg;
        resp.data = data;
        return resp;
    }

    /** Results come on the main looper, which the test thread owns: run it until the stream ends. */
    static void awaitOnMain(BaseTestConsumer<?, ?> consumer) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!consumer.isTerminated() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("timed out", consumer.isTerminated());
    }
}
