package com.garneren.business.push.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garneren.business.push.bean.MessageReadBean;
import com.garneren.business.push.bean.MessageReadBeanTable;
import com.pingan.cs.AppTestCase;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;

public class PushDbContextTest extends AppTestCase {

    private static MessageReadBean read(String userId, String msgId) {
        MessageReadBean bean = new MessageReadBean();
        bean.userId = userId;
        bean.msgId = msgId;
        return bean;
    }

    @Test
    public void eachUserKeepsOwnPushDatabaseAfterOtherModulesInit() {
        // TheApplication inits the push database, then later modules with the plain application.
        PushDbContext context = PushDbManager.getInstance().getDbContext();
        context.switchUserDb("13800000001");
        context.switchUserDb("13800000002");
        context.switchUserDb("13800000001");

        read("a", "m1").insert();
        context.switchUserDb("13800000002");
        assertFalse(read("a", "m1").exists());

        context.switchUserDb("13800000001");
        assertTrue(read("a", "m1").exists());
        // As a tapped notification marks its message read.
        SQLite.update(MessageReadBean.class).set(MessageReadBeanTable.FLAG_READ.eq(1))
                .where(MessageReadBeanTable.MSG_ID.eq("m1")).execute();
        assertEquals(1, SQLite.select().from(MessageReadBean.class).querySingle().flagRead);
    }
}
