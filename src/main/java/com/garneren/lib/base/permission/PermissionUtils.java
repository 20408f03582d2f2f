package com.garneren.lib.base.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import io.reactivex.Observable;
import io.reactivex.subjects.AsyncSubject;

/**
 * Runtime permissions as an Observable: emits true once when every permission asked for is
 * granted, false when any is denied. Permissions already held answer at once; the others are
 * asked for through a headless fragment that receives the system's answer.
 */
public class PermissionUtils {

    static final String FRAGMENT_TAG = "PermissionUtils";
    static final int REQUEST_CODE = 0x5E;

    /** Single permissions. */
    public static final class Permissions {
        public static final String CAMERA = Manifest.permission.CAMERA;
    }

    /** Permissions a feature needs together. */
    public static final class Groups {
        public static final String[] CAMERA = {Manifest.permission.CAMERA};
        public static final String[] FACE_PERMISSIONS = {Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE};
        public static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION};
    }

    /** Permissions by the kind of work that needs them. */
    public static final class PermissionType {
        public static final String[] FACE = Groups.FACE_PERMISSIONS;
    }

    public static Observable<Boolean> request(Activity activity, String... permissions) {
        if (isGranted(activity, permissions)) {
            return Observable.just(true);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Before runtime permissions a missing one is refused for good.
            return Observable.just(false);
        }
        FragmentManager fm = activity.getFragmentManager();
        RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        return fragment.request(permissions);
    }

    public static boolean isGranted(Activity activity, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Asks the system for permissions and hands the answer on. */
    public static class RequestFragment extends Fragment {
        private AsyncSubject<Boolean> subject;

        Observable<Boolean> request(String[] permissions) {
            final AsyncSubject<Boolean> result = AsyncSubject.create();
            subject = result;
            requestPermissions(permissions, REQUEST_CODE);
            return result;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || subject == null) {
                return;
            }
            boolean granted = grantResults.length > 0;
            for (int r : grantResults) {
                if (r != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            AsyncSubject<Boolean> s = subject;
            subject = null;
            s.onNext(granted);
            s.onComplete();
        }
    }
}
