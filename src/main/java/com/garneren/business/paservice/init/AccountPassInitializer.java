/*
 * Holds the account-pass config passed in by PaServiceManager; constructing it does nothing else.
 */
package com.garneren.business.paservice.init;

import com.garneren.business.paservice.config.ServiceConfig.AccountPassConfig;

public class AccountPassInitializer {
    private AccountPassConfig accountPassConfig;

    AccountPassInitializer(AccountPassConfig accountPassConfig) {
        this.accountPassConfig = accountPassConfig;
    }
}
