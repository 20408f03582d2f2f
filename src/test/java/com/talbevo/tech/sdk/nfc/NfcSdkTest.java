package com.talbevo.tech.sdk.nfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.nfc.tech.IsoDep;

import com.pingan.cs.AppTestCase;
import com.talbevo.tech.sdk.http.RequestConfig;
import com.talbevo.tech.sdk.nfc.listener.CreditForLoadListener;
import com.talbevo.tech.sdk.nfc.listener.OnCheckCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.card.StandInCard;
import stubs.recharge.RechargeService;

/**
 * A top-up the recharge stand-in was told (by test code only) is paid: the SDK credits the card and the
 * check reports it loaded. The unpaid refusal and the card reads run from the card page in CityCardTest.
 */
@Config(shadows = {NfcSdkTest.FrameworkIsoDep.class, NfcSdkTest.FrameworkTagTechnology.class})
public class NfcSdkTest extends AppTestCase {
    /** Replace Robolectric's canned IsoDep with the framework's own code, which talks to the tag service. */
    @Implements(IsoDep.class)
    public static class FrameworkIsoDep {
    }

    @Implements(className = "android.nfc.tech.BasicTagTechnology")
    public static class FrameworkTagTechnology {
    }

    private static final String KEY = "merchant-secret";
    private final Context context = RuntimeEnvironment.getApplication();
    private final StandInCard card = new StandInCard("12345678", "1122334455667788", 1000);
    private RechargeService service;

    @Before
    public void setUp() throws Exception {
        service = new RechargeService(KEY).start();
        System.setProperty(RequestConfig.HOST_PROPERTY, service.host());
    }

    @After
    public void tearDown() {
        service.stop();
        System.clearProperty(RequestConfig.HOST_PROPERTY);
    }

    @Test
    public void paidOrderRaisesTheBalanceAndChecksAsLoaded() throws Exception {
        service.markPaid("order-2", 500);

        Result r = load("order-2", 500);

        assertEquals(r.message, 4, r.code);
        assertEquals(1500, card.balance());
        assertEquals(1500, NfcSdk.obtain().getBalance(card.tagIntent()));
        final boolean[] passed = new boolean[1];
        final CountDownLatch done = new CountDownLatch(1);
        NfcSdk.obtain().checkChargeResult(context, card.tagIntent(), "order-2", "app", KEY, "dev", new OnCheckCallBack() {
            @Override
            public void onCheckCompleted(boolean isPassed) {
                passed[0] = isPassed;
                done.countDown();
            }

            @Override
            public void onCheckFailed(int code, String message) {
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertTrue(passed[0]);
    }

    private static final class Result {
        int code;
        String message;
    }

    private Result load(String order, int amount) throws InterruptedException {
        final Result result = new Result();
        final CountDownLatch done = new CountDownLatch(1);
        NfcSdk.obtain().startCreditForLoad(context, card.tagIntent(), "13800138000", amount, order, "app", KEY, "dev",
                new CreditForLoadListener() {
                    @Override
                    public void onSucceed(int code, String message) {
                        finish(code, message);
                    }

                    @Override
                    public void onProgress(int code, String message) {
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        finish(code, message);
                    }

                    private void finish(int code, String message) {
                        result.code = code;
                        result.message = message;
                        done.countDown();
                    }
                });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result;
    }
}
