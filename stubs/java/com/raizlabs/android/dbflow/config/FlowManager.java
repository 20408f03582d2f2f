/*
 * Stand-in for DBFlow: FlowManager, the one registry of databases and model adapters. Each init
 * call adds its holders to the same registry (the default GeneratedDatabaseHolder too, when the app
 * has one). The store keeps one context: a later init replaces it, except when the held context
 * wraps the new one (the push module's per-user context around the application); on a replacement
 * the open databases are closed and reopen through the new context.
 */
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.content.ContextWrapper;

import com.raizlabs.android.dbflow.converter.BigDecimalConverter;
import com.raizlabs.android.dbflow.converter.BigIntegerConverter;
import com.raizlabs.android.dbflow.converter.BooleanConverter;
import com.raizlabs.android.dbflow.converter.CalendarConverter;
import com.raizlabs.android.dbflow.converter.CharConverter;
import com.raizlabs.android.dbflow.converter.DateConverter;
import com.raizlabs.android.dbflow.converter.SqlDateConverter;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.converter.UUIDConverter;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class FlowManager {

    private static final String DEFAULT_HOLDER = "com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder";

    private static Context context;
    private static final Set<Class<?>> loadedHolders = new HashSet<>();
    private static final Map<Class<?>, DatabaseDefinition> databases = new LinkedHashMap<>();
    private static final Map<Class<?>, DatabaseDefinition> databaseForTable = new LinkedHashMap<>();
    /** The first-commit type converters, most specific type first (java.sql.Date before Date). */
    private static final Map<Class<?>, TypeConverter> converters = new LinkedHashMap<>();

    static {
        converters.put(Boolean.class, new BooleanConverter());
        converters.put(BigDecimal.class, new BigDecimalConverter());
        converters.put(BigInteger.class, new BigIntegerConverter());
        converters.put(Calendar.class, new CalendarConverter());
        converters.put(Character.class, new CharConverter());
        converters.put(java.sql.Date.class, new SqlDateConverter());
        converters.put(java.util.Date.class, new DateConverter());
        converters.put(UUID.class, new UUIDConverter());
    }

    private FlowManager() {
    }

    public static synchronized void init(FlowConfig config) {
        Context newContext = config.getContext();
        boolean wrapsNew = context instanceof ContextWrapper
                && ((ContextWrapper) context).getBaseContext() == newContext;
        if (context != newContext && !wrapsNew) {
            for (DatabaseDefinition definition : databases.values()) {
                definition.close();
            }
            context = newContext;
        }
        try {
            loadHolder(Class.forName(DEFAULT_HOLDER));
        } catch (ClassNotFoundException ignored) {
            // the app has no default holder
        }
        for (Class<? extends DatabaseHolder> holder : config.getDatabaseHolders()) {
            loadHolder(holder);
        }
    }

    private static void loadHolder(Class<?> holderClass) {
        if (!loadedHolders.add(holderClass)) {
            return;
        }
        DatabaseHolder holder;
        try {
            holder = (DatabaseHolder) holderClass.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create database holder " + holderClass.getName(), e);
        }
        for (DatabaseDefinition definition : holder.getDatabaseDefinitions()) {
            if (databases.containsKey(definition.getAssociatedDatabaseClassFile())) {
                continue;
            }
            databases.put(definition.getAssociatedDatabaseClassFile(), definition);
            for (ModelAdapter<?> adapter : definition.getModelAdapters()) {
                databaseForTable.put(adapter.getModelClass(), definition);
            }
        }
    }

    public static synchronized Context getContext() {
        if (context == null) {
            throw new IllegalStateException("FlowManager.init has not been called");
        }
        return context;
    }

    public static synchronized DatabaseDefinition getDatabase(Class<?> databaseClass) {
        DatabaseDefinition definition = databases.get(databaseClass);
        if (definition == null) {
            throw new IllegalStateException("Database " + databaseClass.getName() + " is not registered; call FlowManager.init with its holder");
        }
        return definition;
    }

    public static synchronized DatabaseDefinition getDatabaseForTable(Class<?> table) {
        DatabaseDefinition definition = databaseForTable.get(table);
        if (definition == null) {
            throw new IllegalStateException("Model " + table.getName() + " is not a table of any registered database");
        }
        return definition;
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return getDatabaseForTable(table).getModelAdapterForTable(table);
    }

    /** Turns a model value into what SQLite stores, through the matching first-commit converter. */
    @SuppressWarnings("unchecked")
    public static Object toDbValue(Object value) {
        if (value == null || value instanceof String || value instanceof Number
                && !(value instanceof BigDecimal) && !(value instanceof BigInteger)) {
            return value;
        }
        for (Map.Entry<Class<?>, TypeConverter> entry : converters.entrySet()) {
            if (entry.getKey().isInstance(value)) {
                return entry.getValue().getDBValue(value);
            }
        }
        return value.toString();
    }
}
