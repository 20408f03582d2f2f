/*
 * A lazily created single manager that builds the PushDbContext and initializes DBFlow with it.
 * init must be called before getDbContext, which throws IllegalStateException until then.
 */
package com.garneren.business.push.db;

import android.content.Context;

import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

public class PushDbManager {

    /**
     * Static, so the context built by init is shared by every caller for the life of the process.
     */
    private static PushDbContext dbContext;

    private static PushDbManager instance;

    public static PushDbManager getInstance() {
        if (instance == null) {
            instance = new PushDbManager();
        }
        return instance;
    }

    private PushDbManager() {

    }

    public void init(Context context) {
        dbContext = new PushDbContext(context);

        // DBFlow is handed the wrapper context, so the database files it opens go through
        // PushDbContext's name mapping.
        FlowManager.init(new FlowConfig.Builder(dbContext)
                .build());

    }

    /**
     * Fails fast with IllegalStateException when init has not run yet, instead of returning null.
     */
    public PushDbContext getDbContext() {
        if (dbContext == null) {
            throw new IllegalStateException("先初始化，调用init();");
        }

        return dbContext;
    }

}
