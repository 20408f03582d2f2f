package com.garneren.lib.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garneren.lib.storage.keyvalue.KeyValueStore;
import com.pingan.cs.AppTestCase;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** The one store's lists (cached areas, banners): written as JSON, read back; unreadable entries read as empty. */
public class KeyValueStoreTest extends AppTestCase {

    public static class Item {
        public String name;

        Item(String name) {
            this.name = name;
        }
    }

    @Test
    public void listsRoundTripAndUnreadableEntriesReadAsEmpty() {
        KeyValueStore.put("areas", Arrays.asList(new Item("a"), new Item("b")));
        List<Item> items = KeyValueStore.getList("areas", Item.class);
        assertEquals(2, items.size());
        assertEquals("b", items.get(1).name);

        KeyValueStore.put("areas", "not json");
        assertTrue(KeyValueStore.getList("areas", Item.class).isEmpty());
        assertTrue(KeyValueStore.getList("absent", Item.class).isEmpty());
    }
}
