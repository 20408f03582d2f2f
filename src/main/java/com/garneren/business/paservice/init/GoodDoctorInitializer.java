/*
 * Keeps the good-doctor config and the account adapter given by PaServiceManager; its constructor
 * stores them and starts nothing.
 */
package com.garneren.business.paservice.init;

import com.garneren.business.paservice.account.AccountInfo;
import com.garneren.business.paservice.config.ServiceConfig.GoodDoctorConfig;

public class GoodDoctorInitializer {
    private GoodDoctorConfig goodDoctorConfig;
    private AccountInfo accountInfo;

    GoodDoctorInitializer(GoodDoctorConfig goodDoctorConfig, AccountInfo accountInfo) {
        this.goodDoctorConfig = goodDoctorConfig;
        this.accountInfo = accountInfo;
    }
}
