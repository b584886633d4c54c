/*
 * Adds no members, so all behavior is inherited from WXCallbackActivity.
 */
package com.fensaVik.mobile.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
