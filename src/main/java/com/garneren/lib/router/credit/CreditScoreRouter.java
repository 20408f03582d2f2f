/*
 * Holds one static entry that calls the inherited navigateWithBundle with a fixed path and no
 * Bundle.
 */
package com.garneren.lib.router.credit;

import com.garneren.lib.router.Router;

/**
 * 信用积分
 */
public class CreditScoreRouter extends Router {
    /**
     * 打开信用分页面
     */
    public static void openScoreCustomerService() {
        navigateWithBundle("/user/credit/score_cs", null);
    }
}
