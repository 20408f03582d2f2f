package com.garneren.lib.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.garneren.business.base.net.BaseV2RespTransformer;
import com.garneren.business.base.net.NetExceptionHandler;
import com.garneren.business.base.net.NetHeaders;
import com.garneren.lib.feedback.api.FeedbackApi;
import com.garneren.lib.net.download.DownLoadManager;
import com.garneren.lib.net.download.DownloadInfo;
import com.garneren.lib.net.download.DownloadObserver;
import com.garneren.lib.net.resp.BaseResp;
import com.garneren.lib.net.resp.BaseRespThrowableObserver;
import com.garneren.lib.net.resp.BaseV2Resp;
import com.garneren.lib.net.transform.NetV2Observer;
import com.garneren.lib.net.transform.NetV2ObserverManager;
import com.garneren.lib.net.transform.RespTransformer;
import com.garneren.lib.net.upload.CountingRequestBody;
import com.garneren.lib.net.upload.UploadListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.observers.BaseTestConsumer;
import io.reactivex.observers.TestObserver;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import stubs.backend.BackendServer;

/** The net layer against the backend stand-in on 127.0.0.1: envelope rules, upload, download. */
@RunWith(RobolectricTestRunner.class)
public class NetLayerTest {
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new BackendServer().start();
        // As TheApplication does, with the API-host setting pointing at the stand-in.
        System.setProperty(NetConfig.BASE_URL_PROPERTY, server.baseUrl());
        NetManager.init(new NetConfig.Builder(app)
                .baseUrl("https://service-host.example/api/")
                .headers(NetHeaders.getHeaders(false))
                .isDebug(false)
                .build());
    }

    @After
    public void tearDown() {
        System.clearProperty(NetConfig.BASE_URL_PROPERTY);
        server.stop();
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

        DownLoadManager.getDownInstance().init(app, 1, 1, 0);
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
