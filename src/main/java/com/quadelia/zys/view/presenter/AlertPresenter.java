/*
 * Builds and shows the app's modal confirmation dialogs, and opens the login and exchange screens.
 * Each show method follows the same order: set up an AlertDialog.Builder, create and show the
 * dialog, then recolour its two buttons. Callers supply the listener for the confirm button. The
 * login prompt is the exception: it wires its own listener to gotoLoginPage. The two goto methods
 * start activities from the global App context rather than from a caller's context.
 */
package com.quadelia.zys.view.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quadelia.zys.App;
import com.quadelia.zys.R;
import com.quadelia.zys.view.impl.ExchangeActivity;
import com.quadelia.zys.view.impl.LoginActivity;

/**
 * Holds only static methods and no fields, so each call builds and shows a new dialog.
 */
public class AlertPresenter {
    /**
     * 显示购买提醒并实现确认操作
     * @param context
     * @param contentTitle
     * @param paymentDescription
     * @param listener
     */
    public static void showPaymentAlert(Context context,String contentTitle,String paymentDescription,DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("确定购买？");

        // The layout is inflated with a null parent because the dialog takes it through setView
        // below. Its two TextViews receive the title and the price text exactly as the caller
        // passed them.
        View paymentAlertView = LayoutInflater.from(context).inflate(R.layout.view_payment_alert, null);
        TextView tv_content_title = ButterKnife.findById(paymentAlertView, R.id.tv_content_title);
        TextView tv_price = ButterKnife.findById(paymentAlertView, R.id.tv_price);
        tv_content_title.setText(contentTitle);
        tv_price.setText(paymentDescription);

        builder.setView(paymentAlertView);

        // A null listener on the cancel button means tapping it only closes the dialog.
        builder.setNegativeButton("取消",null);
        // The caller's listener runs when the user taps confirm. The caller decides what
        // confirming does.
        builder.setPositiveButton("确认", listener);

        AlertDialog alertDialog = builder.create();
        // show() has to come before the getButton calls below. Until the dialog is shown its
        // buttons are not created, so getButton would return null.
        alertDialog.show();

        /*修改按钮颜色*/
        Button button_positive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // 0xff00b9ff is an ARGB colour whose alpha byte is fully opaque. The same colour is
        // applied to both buttons of every dialog in this class.
        button_positive.setTextColor(0xff00b9ff);
        Button button_negative = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        button_negative.setTextColor(0xff00b9ff);
    }

    /**
     * 显示兑换神秘豆提醒并实现确认操作
     * @param context
     * @param listener
     */
    public static void showExchangeAlert(Context context,DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("神秘豆不足");

        // Unlike the payment alert, this dialog uses a plain message and not a custom view.
        builder.setMessage("兑换神秘豆吗？");

        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确认", listener);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        /*修改按钮颜色*/
        Button button_positive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button_positive.setTextColor(0xff00b9ff);
        Button button_negative = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        button_negative.setTextColor(0xff00b9ff);
    }

    /**
     * 删除信息提醒
     * @param context
     * @param listener
     */
    public static void showDeleteAlert(Context context,DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // This dialog has a message but no title.
        builder.setMessage("确认删除？");

        builder.setNegativeButton("取消",null);
        builder.setPositiveButton("确认", listener);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        /*修改按钮颜色*/
        Button button_positive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button_positive.setTextColor(0xff00b9ff);
        Button button_negative = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        button_negative.setTextColor(0xff00b9ff);
    }

    /**
     * 登录提示
     */
    public static void showLoginAlert(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("登录吗？");
        builder.setMessage("此内容为付费内容，需登录后访问。");
        // The listener is built here, so the caller's context is used only to build the dialog and
        // not to navigate.
        builder.setPositiveButton("登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // dialog and which are ignored, so confirming always opens the login screen.
                gotoLoginPage();
            }
        });
        builder.setNegativeButton("取消", null);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        /*修改按钮颜色*/
        Button button_positive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button_positive.setTextColor(0xff00b9ff);
        Button button_negative = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        button_negative.setTextColor(0xff00b9ff);
    }

    /*使用全局App实例的上下文启动页面(上下文实例可以不在Activity内)*/
    public static void gotoLoginPage() {
        Intent intent = new Intent(App.getInstance(), LoginActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required because the Application context is not an Activity.
        // Starting an activity from a non-Activity context without this flag throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getInstance().startActivity(intent);
    }

    /**
     * Uses the same pattern as gotoLoginPage but opens ExchangeActivity.
     */
    public static void gotoExchangePage() {
        Intent intent = new Intent(App.getInstance(), ExchangeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getInstance().startActivity(intent);
    }
}
