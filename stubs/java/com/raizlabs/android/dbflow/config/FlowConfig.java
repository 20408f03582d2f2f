/*
 * Stand-in for DBFlow: FlowConfig, the settings one FlowManager.init call hands over (a context and
 * the database holders to register).
 */
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FlowConfig {

    private final Context context;
    private final List<Class<? extends DatabaseHolder>> databaseHolders;

    FlowConfig(Builder builder) {
        this.context = builder.context;
        this.databaseHolders = Collections.unmodifiableList(new ArrayList<>(builder.databaseHolders));
    }

    public Context getContext() {
        return context;
    }

    public List<Class<? extends DatabaseHolder>> getDatabaseHolders() {
        return databaseHolders;
    }

    public static final class Builder {
        final Context context;
        final List<Class<? extends DatabaseHolder>> databaseHolders = new ArrayList<>();

        /**
         * Keeps the application context the given one reports (a wrapper that returns itself, as
         * the push database's per-user context does, stays as it is).
         */
        public Builder(Context context) {
            Context app = context.getApplicationContext();
            this.context = app != null ? app : context;
        }

        public Builder addDatabaseHolder(Class<? extends DatabaseHolder> holderClass) {
            databaseHolders.add(holderClass);
            return this;
        }

        public FlowConfig build() {
            return new FlowConfig(this);
        }
    }
}
