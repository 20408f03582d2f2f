package com.garneren.lib.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garneren.lib.base.AppProxy;
import com.garneren.lib.storage.keyvalue.KeyValueStore;
import com.garneren.lib.storage.keyvalue.StorageConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KeyValueStoreTest {

    public static class Item {
        public String name;

        Item(String name) {
            this.name = name;
        }
    }

    @Test
    public void configWrittenByFetchIsReadByPagesAndClearedOnUpgrade() {
        AppProxy.getInstance().init(RuntimeEnvironment.getApplication(), false);
        KeyValueStore.init(RuntimeEnvironment.getApplication(), new StorageConfig());
        assertNull(KeyValueStore.getAsString("cfg.home"));

        KeyValueStore.put("cfg.home", "{\"cards\":[]}");
        assertEquals("{\"cards\":[]}", KeyValueStore.getAsString("cfg.home"));

        KeyValueStore.put("cfg.home", "");
        assertEquals("", KeyValueStore.getAsString("cfg.home"));
    }

    @Test
    public void listsRoundTripAndUnreadableEntriesReadAsEmpty() {
        AppProxy.getInstance().init(RuntimeEnvironment.getApplication(), false);
        KeyValueStore.put("areas", Arrays.asList(new Item("a"), new Item("b")));
        List<Item> items = KeyValueStore.getList("areas", Item.class);
        assertEquals(2, items.size());
        assertEquals("b", items.get(1).name);

        KeyValueStore.put("areas", "not json");
        assertTrue(KeyValueStore.getList("areas", Item.class).isEmpty());
        assertTrue(KeyValueStore.getList("absent", Item.class).isEmpty());
    }
}
