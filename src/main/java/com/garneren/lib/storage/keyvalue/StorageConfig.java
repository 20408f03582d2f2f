package com.garneren.lib.storage.keyvalue;

/**
 * Settings of the key-value store: the name of the preferences file that holds it.
 */
public class StorageConfig {

    private final String name;

    public StorageConfig() {
        this("key_value_store");
    }

    public StorageConfig(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
