package com.raizlabs.android.dbflow.config;

import com.garneren.business.push.bean.MessageListAdapter2;
import com.garneren.business.push.bean.MessageListItemAdapter2;
import com.garneren.business.push.bean.MessageReadBeanTable;
import com.garneren.business.push.db.PushDatabase;

/**
 * Definition of the PushDatabase database (file "PushDatabase", version 1) with its tables.
 */
public final class PushDatabase_Database extends DatabaseDefinition {

    public PushDatabase_Database() {
        addModelAdapter(new MessageListAdapter2(this));
        addModelAdapter(new MessageListItemAdapter2(this));
        addModelAdapter(new MessageReadBeanTable(this));
    }

    @Override
    public String getDatabaseName() {
        return "PushDatabase";
    }

    @Override
    public int getDatabaseVersion() {
        return 1;
    }

    @Override
    public Class<?> getAssociatedDatabaseClassFile() {
        return PushDatabase.class;
    }
}
