// Billing stand-in for the Alipay SDK: pay() reaches no Alipay and answers unpaid
// ("resultStatus={6001};memo={...};result={}", 6001 = cancelled by the user). Only a test's own
// call to setNextResultStatus (e.g. "9000" = paid) changes the next answer; nothing in the app
// calls it.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static String nextResultStatus;

    public PayTask(Activity activity) {
    }

    /**
     * Makes only the next pay() answer with this status; later ones answer unpaid again.
     */
    public static synchronized void setNextResultStatus(String status) {
        nextResultStatus = status;
    }

    private static synchronized String takeResultStatus() {
        String status = nextResultStatus != null ? nextResultStatus : "6001";
        nextResultStatus = null;
        return status;
    }

    /**
     * Returns at once, ignoring isShowPayLoading; Alipay's own pay blocks until its payment screen
     * closes.
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        String status = takeResultStatus();
        boolean paid = "9000".equals(status);
        return "resultStatus={" + status + "};memo={" + (paid ? "" : "用户中途取消")
                + "};result={" + (paid ? orderInfo + "&success=\"true\"" : "") + "}";
    }
}
