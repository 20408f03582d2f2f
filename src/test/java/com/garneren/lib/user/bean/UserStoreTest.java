package com.garneren.lib.user.bean;

import static org.junit.Assert.assertEquals;

import com.raizlabs.android.dbflow.config.BusinessUserGeneratedDatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.config.UserDatabase_Database;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Through the store as the user backend uses it (its own class does not build yet). */
@RunWith(RobolectricTestRunner.class)
public class UserStoreTest {

    private static void initStore() {
        FlowManager.init(new FlowConfig.Builder(RuntimeEnvironment.getApplication())
                .addDatabaseHolder(BusinessUserGeneratedDatabaseHolder.class).build());
    }

    @Test
    public void loggedInUserIsRestoredAfterTheStoreRestarts() {
        initStore();
        User old = new User();
        old.userId = "u1";
        old.mobileNo = "13800000000";
        old.save();
        // A new login replaces the stored row (delete, then save).
        old.delete();
        User user = new User();
        user.userId = "u2";
        user.mobileNo = "13900000000";
        user.token = "t-2";
        user.idPassed = 1;
        user.hasOpenface = "1";
        user.logintime = 1700000000000L;
        user.save();

        FlowManager.getDatabase(UserDatabase_Database.class).close();
        initStore();

        List<User> users = SQLite.select().from(User.class).queryList();
        assertEquals(1, users.size());
        User restored = users.get(0);
        assertEquals("u2", restored.userId);
        assertEquals("13900000000", restored.mobileNo);
        assertEquals("t-2", restored.token);
        assertEquals(1, restored.idPassed);
        assertEquals("1", restored.hasOpenface);
        assertEquals(1700000000000L, restored.logintime);
    }
}
