/*
 * Picks the FaceService implementation from the implType of the config that FaceLibManager
 * currently returns.
 */
package com.garneren.lib.face;

import com.garneren.lib.face.upload.FaceRepository;
import com.garneren.lib.face.upload2.FaceUploaderImpl;

public class FaceServiceFactory {
    public static FaceService createLegacyService() {
        return new FaceUploaderImpl();
    }

    public static FaceService createNewService() {
        return new FaceRepository();
    }

    /**
     * With no config set, FaceLibManager returns a default config with implType 1, so this method
     * returns a FaceRepository.
     */
    public static FaceService createService() {
        FaceConfig config = FaceLibManager.getInstance().getFaceConfig();
        // implType 1 selects the newer implementation
        if (config.getImplType() == 1) {
            return createNewService();
        } else {
            return createLegacyService();
        }
    }

}
