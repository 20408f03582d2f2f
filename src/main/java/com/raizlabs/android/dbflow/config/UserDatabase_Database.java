package com.raizlabs.android.dbflow.config;

import com.garneren.lib.user.bean.UserAdapter;

/**
 * Definition of the UserDatabase database (file "UserDatabase", version 1) with its tables.
 */
public final class UserDatabase_Database extends DatabaseDefinition {

    public UserDatabase_Database() {
        addModelAdapter(new UserAdapter(this));
    }

    @Override
    public String getDatabaseName() {
        return "UserDatabase";
    }

    @Override
    public int getDatabaseVersion() {
        return 1;
    }

    @Override
    public Class<?> getAssociatedDatabaseClassFile() {
        return UserDatabase_Database.class;
    }
}
