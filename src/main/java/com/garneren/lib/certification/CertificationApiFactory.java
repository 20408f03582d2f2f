/*
 * Hands out CertificationApi instances; getService picks between the face and default creators
 * using the certification type from the manager's current config.
 */
package com.garneren.lib.certification;

import com.garneren.lib.certification.net.CertificationServiceImpl;

/**
 * description : 工厂类
 */

public class CertificationApiFactory {


    public static CertificationApi createDefaultService() {
        return new CertificationServiceImpl();
    }

    public static CertificationApi createFaceService() {
        return new CertificationServiceImpl();
    }

    public static CertificationApi getService() {
        int certificationType = CertificationManager.getInstance().getCertificationConfig().getCertificationType();
        // Only type 1 selects the face service; 0, the default, and any other value fall through
        // to the default service.
        if (certificationType == 1) return createFaceService();

        return createDefaultService();
    }

}
