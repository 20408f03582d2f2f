package com.garneren.lib.base.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.pingan.cs.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

public class PermissionUtilsTest extends AppTestCase {

    private static List<Boolean> collect(Activity activity, String... permissions) {
        final List<Boolean> results = new ArrayList<>();
        PermissionUtils.request(activity, permissions).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) {
                results.add(granted);
            }
        });
        return results;
    }

    @Test
    public void heldPermissionsAnswerTrueAtOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<Boolean> results = collect(activity, PermissionUtils.Groups.CAMERA);
        assertEquals(1, results.size());
        assertTrue(results.get(0));
    }

    @Test
    public void missingPermissionsAreAskedForAndTheAnswerIsHandedOn() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE);
        Activity activity = Robolectric.setupActivity(Activity.class);

        List<Boolean> denied = collect(activity, PermissionUtils.Groups.FACE_PERMISSIONS);
        assertTrue(denied.isEmpty());
        PermissionUtils.RequestFragment fragment = (PermissionUtils.RequestFragment)
                activity.getFragmentManager().findFragmentByTag(PermissionUtils.FRAGMENT_TAG);
        assertNotNull(fragment);
        fragment.onRequestPermissionsResult(PermissionUtils.REQUEST_CODE, PermissionUtils.Groups.FACE_PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(1, denied.size());
        assertEquals(Boolean.FALSE, denied.get(0));

        List<Boolean> granted = collect(activity, PermissionUtils.Permissions.CAMERA);
        fragment.onRequestPermissionsResult(PermissionUtils.REQUEST_CODE, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, granted.size());
        assertTrue(granted.get(0));
    }
}
