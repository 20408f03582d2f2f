/*
 * A Context wrapper that gives the push database a per-user file name. getName adds the userId as
 * a prefix, but only to the push database's own name. getDatabasePath and both
 * openOrCreateDatabase overloads pass every name through getName, so DBFlow opens the prefixed
 * file. switchUserDb compares the given mobile number with the one stored in SpUtil, and when they
 * differ it closes the database and reopens it under the new prefix.
 */
package com.garneren.business.push.db;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.garneren.lib.base.util.SpUtil;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.OpenHelper;

import java.io.File;

/**
 * 按用户区分推送数据库文件名的Context
 */

public class PushDbContext extends ContextWrapper {

    /**
     * Prefix for the database file; getName adds no prefix while this is null or empty.
     */
    public String userId;

    /**
     * Returns the wrapper itself, so code that asks this context for its application context still
     * gets the renamed database paths.
     */
    @Override
    public Context getApplicationContext() {
        return this;
    }

    /**
     * Wraps the application context, so the wrapper does not hold on to a shorter-lived context
     * such as an activity.
     */
    public PushDbContext(Context context) {
        super(context.getApplicationContext());
    }

    private void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Only the push database's name is changed. With userId "u1" and database name "push", the
     * result is "u1_push"; any other name, or an empty userId, passes through unchanged.
     */
    public String getName(String name) {
        //除去不需要修改数据库名称的，其余皆为不同用户的数据库
        if (FlowManager.getDatabase(PushDatabase.class).getDatabaseName().equals(name) && !TextUtils.isEmpty(userId)) {
            return String.format("%s_%s", userId, name);
        }
        return name;
    }


    /**
     * A null number is treated as "", so it never gets stored. It still counts as a switch when a
     * different number is already stored, and the database then reopens under the plain name.
     */
    public void switchUserDb(String mobileNo) {
        if (mobileNo == null) {
            mobileNo = "";
            Log.e("PushDbContext", "switchUserDb: mobileNo == null");
        }

        String spNumber = (String) SpUtil.getInstance().getValue("login_user_mobileNo", "");

        // A switch happens only when a number is already stored and differs from this one. On the
        // first call, the stored value is "", so userId stays as it was and the file name is not
        // prefixed.
        if (!"".equals(spNumber) && !mobileNo.equals(spNumber)) {
            // The prefix is cleared before reset and close, so those steps work against the plain
            // name; the new prefix is set only before reopening.
            setUserId("");
            DatabaseDefinition database = FlowManager.getDatabase(PushDatabase.class);
            database.reset();
            OpenHelper transaction = database.getHelper();
            transaction.closeDB();
            setUserId(String.valueOf(mobileNo));
            // Reopening after closeDB makes DBFlow open the file that getName now returns.
            transaction.getDatabase();
        }

        // Only a non-empty number is saved, so it becomes the value the next call compares
        // against.
        if (!TextUtils.isEmpty(mobileNo)) {
            SpUtil.getInstance().putValue("login_user_mobileNo", mobileNo);
        }
    }

    @Override
    public File getDatabasePath(String name) {
        return super.getDatabasePath(getName(name));
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        return super.openOrCreateDatabase(getName(name), mode, factory);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name,
                                               int mode, SQLiteDatabase.CursorFactory factory,
                                               DatabaseErrorHandler errorHandler) {
        return super.openOrCreateDatabase(getName(name), mode, factory, errorHandler);
    }

}
