package com.pingan.cs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.garneren.lib.certification.CertificationBean;
import com.garneren.lib.nearby.activity.NavigationActivity;
import com.garneren.lib.nearby.activity.PoiDetailActivity;
import com.garneren.lib.user.bean.AddressJsJson;
import com.garneren.module.certification.bank.BankCardCertificationCompletelyActivity;
import com.garneren.module.face.activity.FaceAccountRetrieveActivity;
import com.pingan.cs.behavoirs.base.FileBrowseActivity;
import com.pingan.sdklibrary.activity.WebViewActivity;
import com.pingan.sdklibrary.constants.ParamsConstant;
import com.valvabex.plmpayment.internal.PafPaymentActivity;
import com.valvabex.plmpayment.PafPaymentSdk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Every activity of the manifest opens: through its route where the tables hold one, else by the intent its caller sends. */
public class ManifestActivitiesTest extends AppTestCase {
    private static final String PHONE = "13800138000";
    private static String token;

    @Test
    public void everyManifestActivityOpensFromItsRouteOrCaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, String> routeOf = new HashMap<>();
        Field index = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("groupsIndex");
        index.setAccessible(true);
        for (Object group : new ArrayList<>(((Map<?, ?>) index.get(null)).values())) {
            Map<String, RouteMeta> atlas = new HashMap<>();
            ((IRouteGroup) ((Class<?>) group).newInstance()).loadInto(atlas);
            for (Map.Entry<String, RouteMeta> route : atlas.entrySet()) {
                routeOf.put(route.getValue().getDestination().getName(), route.getKey());
            }
        }
        com.garneren.module.face.FaceFilm.phoneWithCamera(); // the face screens film the front camera
        com.garneren.module.face.FaceFilm.logIn(backend, PHONE); // and are opened for a user
        token = com.garneren.business.user.UserManager.getInstance().getToken();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> failed = new ArrayList<>();
        ActivityInfo[] activities = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo info : activities) {
            String name = info.targetActivity != null ? info.targetActivity : info.name;
            String path = routeOf.get(name);
            while (shadowOf(app).getNextStartedActivity() != null) {
                // what the screens opened before started
            }
            try {
                Intent intent;
                if (path != null) {
                    // with what the callers hand on: the user's token and phone (face screens), the page's request (H5 address)
                    ARouter.getInstance().build(path).withString("token", token).withString("phoneNum", PHONE)
                            .withSerializable("addressJsJson", new AddressJsJson()).greenChannel().navigation(from);
                    intent = shadowOf(app).getNextStartedActivity();
                } else {
                    intent = callerIntent(from, name);
                }
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls, intent).create();
                if (screen.get().isFinishing()) {
                    // As on a phone, a screen that finishes in onCreate is destroyed without starting.
                    screen.destroy();
                    continue;
                }
                screen.start().postCreate(null).resume().visible();
                idle(100, null);
                screen.pause().stop().destroy(); // so that nothing it registered outlives this test
            } catch (Throwable e) {
                failed.add(name + (path != null ? " (" + path + ")" : "") + ": " + e);
            }
        }
        assertTrue(failed.size() + " of " + activities.length + " failed:\n" + String.join("\n", failed), failed.isEmpty());
    }

    /** The intent the screen's caller sends: its own start method with the extras it reads, else a plain one. */
    private static Intent callerIntent(Activity from, String name) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LatLonPoint here = new LatLonPoint(31.65, 120.75);
        LatLonPoint there = new LatLonPoint(31.66, 120.74);
        if (name.equals(NavigationActivity.class.getName())) {
            NavigationActivity.start(from, here, there, "常熟", "市民中心", null, null);
        } else if (name.equals(PoiDetailActivity.class.getName())) {
            PoiDetailActivity.start(from, here, new PoiItem("1", there, "市民中心", "海虞北路"), 0, "银行", null, null);
        } else if (name.equals(FileBrowseActivity.class.getName())) {
            FileBrowseActivity.show(from, backend.baseUrl() + "files/guide.pdf", 0);
        } else if (name.equals(BankCardCertificationCompletelyActivity.class.getName())) {
            CertificationBean bean = new CertificationBean();
            bean.mobileNo = "13800000000";
            return new Intent(app, BankCardCertificationCompletelyActivity.class).putExtra("certification_key", bean);
        } else if (name.equals(FaceAccountRetrieveActivity.class.getName())) {
            return new Intent(app, FaceAccountRetrieveActivity.class).putExtra("token", token)
                    .putExtra("idCard", "320581199001011234").putExtra("userName", "张三");
        } else if (name.equals(WebViewActivity.class.getName())) {
            return new Intent(app, WebViewActivity.class).putExtra(ParamsConstant.WEB_URL, backend.baseUrl() + "page.html");
        } else if (name.equals(PafPaymentActivity.class.getName())) {
            PafPaymentSdk.startPay(from, backend.baseUrl() + "cashier", "end", null);
        } else {
            return new Intent(app, Class.forName(name));
        }
        return shadowOf(app).getNextStartedActivity();
    }
}
