/*
 * pay builds the order string on the caller's thread, then a new thread hands it to PayTask.
 * getResultStatus parses the returned text, and the listener receives a boolean.
 */
package com.quadelia.zys.support.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

/**
 * Pays an order through the Alipay SDK. The SDK blocks, so it runs on a background thread; the
 * result is reported on the main thread, and only resultStatus 9000 counts as paid.
 */
public class AlipayWrapper {

    public void pay(final Activity activity, PayParams params, PayOrder order,
                    final OnPayListener listener) {
        final String orderInfo = buildOrderInfo(params, order);
        // Bound to the main looper, so the listener runs on the main thread whichever thread
        // called pay.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = new PayTask(activity).pay(orderInfo, true);
                // A null or missing status compares unequal, so it counts as not paid.
                final boolean isSuccess = "9000".equals(getResultStatus(result));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onPay(isSuccess);
                    }
                });
            }
        }).start();
    }

    static String buildOrderInfo(PayParams params, PayOrder order) {
        // Each value is wrapped in double quotes; for example, orderId "1001" and price "0.01"
        // give out_trade_no="1001" and total_fee="0.01". A null field becomes the text null.
        String orderInfo = "service=\"mobile.securitypay.pay\""
                + "&_input_charset=\"utf-8\""
                + "&payment_type=\"1\""
                + "&out_trade_no=\"" + order.orderId + "\""
                + "&subject=\"" + order.subject + "\""
                + "&body=\"" + order.body + "\""
                + "&total_fee=\"" + order.price + "\""
                + "&notify_url=\"" + params.notifyUrl + "\"";
        // sign and sign_type go last, and only for a non-null, non-empty sign.
        if (params.sign != null && !params.sign.isEmpty())
            orderInfo += "&sign=\"" + params.sign + "\"&sign_type=\"RSA\"";
        return orderInfo;
    }

    /**
     * Reads 9000 from "resultStatus={9000};memo={...};result={...}"; null when it is missing.
     */
    static String getResultStatus(String result) {
        if (result == null)
            return null;
        // Trace: "resultStatus={9000};memo={};result={}" splits into three parts. The first
        // matches both the prefix and the closing brace, so the text between them, 9000, is
        // returned.
        for (String part : result.split(";")) {
            if (part.startsWith("resultStatus={") && part.endsWith("}"))
                return part.substring("resultStatus={".length(), part.length() - 1);
        }
        return null;
    }

    public interface OnPayListener {
        void onPay(boolean isSuccess);
    }
}
