package io.dcloud.feature.payment.weixin;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

/**
 * Stand-in for the DCloud runtime's WeChat payment callback activity: it reads WeChat's answer as the
 * sign-in callback does.
 */
public class AbsWXPayCallbackActivity extends AbsWXCallbackActivity {
}
