/*
 * Lazily created singleton that keeps the Application context and initializes DBFlow with the
 * generated search database holder. init must run before any DBFlow access to that database.
 */
package com.garneren.lib.search.db;

import android.app.Application;
import android.content.Context;

import com.raizlabs.android.dbflow.config.BusinessSearchGeneratedDatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

public class DatabaseManager {

    private Context mContext;

    /**
     * Holder-class idiom: the JVM creates INSTANCE on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private static final DatabaseManager INSTANCE = new DatabaseManager();
    }

    public static DatabaseManager getInstance() {
        return DatabaseManager.InstanceHolder.INSTANCE;
    }

    /**
     * Takes an Application, so the stored context is app-wide rather than an activity's.
     */
    public void init(Application context){
        mContext = context;
        initDatabase();
    }

    /**
     * Relies on mContext already being set, which init does just before calling it; it registers
     * the generated holder with FlowManager through a FlowConfig built on that context.
     */
    private void initDatabase() {
        // initialize FlowManager
        FlowManager.init(new FlowConfig.Builder(mContext)
                .addDatabaseHolder(BusinessSearchGeneratedDatabaseHolder.class)
                .build());
    }


}
