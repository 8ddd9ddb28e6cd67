/*
 * A payment callback activity whose behaviour comes entirely from its io.dcloud base class.
 */
package com.quavator.ximengnews.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

public class WXPayEntryActivity extends AbsWXPayCallbackActivity {
}
