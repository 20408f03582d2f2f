/*
 * Forwards a caller-supplied Bundle unchanged, with one fixed path, to the inherited
 * navigateWithBundle, and writes an error-level log entry first.
 */
package com.garneren.lib.router.certification;

import android.os.Bundle;
import android.util.Log;

import com.garneren.lib.router.Router;

public class CertificationRouter extends Router {

    public static void openCertification(Bundle bundle) {
        Log.e("aaaaa", "============ 带了token");
        navigateWithBundle("/certification/certification/main", bundle);
    }
}
