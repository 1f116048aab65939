package com.quadelia.zys.wxapi;

/**
 * The screen WeChat calls back after a payment; WXEntryActivity hands the reply on.
 */
public class WXPayEntryActivity extends WXEntryActivity {
}
