/*
 * A callback activity for Weixin login that leaves response handling to its io.dcloud base class.
 * It also holds a two-step OAuth chain: getWXToken trades an authorization code for an access
 * token and openid. On success it passes both to getWXUserinfo, which fetches the profile and logs
 * the nickname.
 */
package com.quavator.ximengnews.wxapi;

import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.quavator.ximengnews.util.LogUtils;
import com.quavator.ximengnews.util.NetworkUtil;
import com.quavator.ximengnews.util.ToastUtil;
import com.quavator.ximengnews.util.ValueUtil;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends AbsWXCallbackActivity {

    @Override
    public void onResp(BaseResp resp) {
        super.onResp(resp);
    }

    private void getWXToken(String code) {
        // The app id and secret come from the manifest meta-data entries WX_APPID and WX_SECRET.
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + ValueUtil.getMetaValue(this, "WX_APPID") + "&secret=" + ValueUtil.getMetaValue(this, "WX_SECRET") + "&code=" + code + "&grant_type=authorization_code";
        NetworkUtil.getInstance().get(url, new NetworkUtil.RequestResponse() {
            // Request failures have no handler body, so a failed request ends the chain without
            // feedback.
            @Override
            public void error(String msg) {

            }

            @Override
            public void success(String msg) {
                // the response carries the access token, so it is not logged
                LogUtils.i("getWXToken: response received");
                if (!TextUtils.isEmpty(msg)) {
                    try {
                        JSONObject json = new JSONObject(msg);
                        String token = json.optString("access_token");
                        String openid = json.optString("openid");
                        // Both values are needed for the user-info request, so a missing one shows
                        // a toast and stops the chain.
                        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(openid)) {
                            ToastUtil.show(WXEntryActivity.this, "token获取失败");
                            return;
                        }
                        getWXUserinfo(token, openid);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void getWXUserinfo(String token, String openid) {
        String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + token + "&openid=" + openid;
        NetworkUtil.getInstance().get(url, new NetworkUtil.RequestResponse() {
            @Override
            public void error(String msg) {

            }

            @Override
            public void success(String msg) {
                LogUtils.i("getWXUserinfo:" + msg);
                if (!TextUtils.isEmpty(msg)) {
                    try {
                        JSONObject json = new JSONObject(msg);
                        String nickname = json.optString("nickname");
                        // These reads discard their results; only the nickname is used further.
                        json.optString("headimgurl");
                        json.optString("openid");
                        json.optInt("sex");
                        if (!TextUtils.isEmpty(nickname)) {
                            // Re-encodes the nickname's characters as ISO-8859-1 bytes and decodes
                            // them as UTF-8, which restores text whose UTF-8 bytes had been read
                            // as Latin-1.
                            LogUtils.i("nickName:" + new String(nickname.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
