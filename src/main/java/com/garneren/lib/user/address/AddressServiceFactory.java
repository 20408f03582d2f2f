package com.garneren.lib.user.address;

import com.garneren.lib.user.address.server2.AddressRepositoryImpl;

public class AddressServiceFactory {
    /**
     * Both methods return a new AddressRepositoryImpl on every call: each screen keeps its own.
     */
    public static AddressService createDefault() {
        return create();
    }

    public static AddressService create() {
        return new AddressRepositoryImpl();
    }
}
