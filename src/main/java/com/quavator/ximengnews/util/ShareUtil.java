/*
 * Builds share requests for WeChat, Weibo, QQ and Qzone from a title, description, link and image,
 * and sends each one through that platform's SDK. share() is the single entry point and routes a
 * numeric type to one of the per-platform methods. The WeChat, Weibo and Tencent API objects are
 * static and created lazily on first use, so all later calls reuse the instance built from the
 * first Context passed in. When no bitmap is given, the WeChat and Weibo paths pick a bundled
 * fallback thumbnail from the id string. Results from the SDK listeners are ignored.
 */
package com.quavator.ximengnews.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.SdkListener;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.quavator.ximengnews.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

/**
 * 其他分享使用的util集合
 */

public class ShareUtil {
    /**
     * Created on the first WeChat share with the WX_APPID meta value and reused afterwards.
     */
    private static IWXAPI api;
    /**
     * Stays null until the first Weibo share; it is reset to null if SDK registration fails, so
     * the next share registers again.
     */
    private static IWBAPI wbApi;

    /**
     * Shared by qqShare and qzoneShare; whichever runs first creates it with the QQ_APPID meta
     * value.
     */
    private static Tencent mTencent;
    /**
     * Passed as the scope of the AuthInfo used when the Weibo SDK is registered.
     */
    public static String scope = "email,direct_messages_read,direct_messages_write," +
            "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog," + "invitation_write";

    /**
     * Returns the type followed by the current millisecond count, or the count alone when type is
     * null, so each request gets a new transaction id.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    //微信分享
    public static void wechatShare(final Context mContext, final String Title, final String Desc,
                            final int type, final String sharelianjie, final String id,
                            final Bitmap bitmap, final String sign) {

        // Every failure in building or sending the request, including a failed thumbnail decode,
        // is only printed, so the caller is never told the share did not happen.
        try {
            final WXWebpageObject webpage = new WXWebpageObject();//微信分享使用WXWebpageObject,新浪微博利用WebpageObject分享链接
            webpage.webpageUrl = sharelianjie;
            final WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = Title;
            msg.description = Desc;
            Bitmap thumb = bitmap;
            // A caller bitmap takes priority; otherwise the id chooses one of two app-specific
            // images, and any other id, including null, gets the launcher icon.
            if (thumb == null) {
                if (id != null && id.equals("com.quavator.wenchangnews")) {
                    thumb = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.wc_share);//默认的shareImage
                } else if (id != null && id.equals("com.wenge.alaernews")) {
                    thumb = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.alaer_share);//默认的shareImage
                } else {
                    thumb = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon);//默认的shareImage
                }
            }

            msg.thumbData = Util.bmpToByteArray(thumb, true, sign);
            final SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            // share() passes its own type code here, so 1 sends to a chat session and 2, like any
            // other value, posts to the timeline.
            if (type == 1) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }
            // The WeChat API is created after the message is built and reused on later calls.
            if (api == null) {
                api = WXAPIFactory.createWXAPI(mContext, ValueUtil.getMetaValue(mContext, "WX_APPID"));
            }

            api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    //QQ分享
    public static void qqShare(final Activity mContext, final String title, final String desc,
                        final String image, final String url) {

        // The whole request is built and sent on ThreadManager's pool, so the DownLoadImageUtils
        // call in the image-only branch does not run on the caller's thread.
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                Bundle params = new Bundle();
                params.putString("title", title);
                params.putString("summary", desc);
                // A non-empty url makes this a link share of type 1, and a remote image is
                // attached only when it starts with "http". Without a url the request becomes type
                // 5 and carries only a local image path.
                if (!TextUtils.isEmpty(url)) {
                    params.putInt("req_type", 1);
                    params.putString("targetUrl", url);
                    if (image != null && !image.isEmpty() && image.startsWith("http")) {
                        params.putString("imageUrl", image);
                    }
                } else {
                    params.putInt("req_type", 5);
                    if (!TextUtils.isEmpty(image)) {
                        params.putString("imageLocalUrl", DownLoadImageUtils.downLoadImg(mContext, image));
                    }
                }


                params.putString("appName", mContext.getString(R.string.app_name));
                if (mTencent == null) {
                    mTencent = Tencent.createInstance(ValueUtil.getMetaValue(mContext, "QQ_APPID"), mContext);
                }
                // The listener callbacks are empty, so completion, error, cancel and warning all
                // look the same to the caller.
                mTencent.shareToQQ(mContext, params, new IUiListener() {
                    @Override
                    public void onComplete(Object response) {

                    }

                    @Override
                    public void onError(UiError uiError) {

                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onWarning(int code) {

                    }
                });


            }
        };
        ThreadManager.THREAD_POOL_EXECUTOR.execute(runnable);

    }

    //QQ空间分享
    public static void qzoneShare(final Activity mContext, final String title, final String desc, String image, final String url) {

        // Unlike qqShare, this runs on the caller's thread and always sends a type 1 link share,
        // even if url is empty.
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", desc);
        params.putString("targetUrl", url);
        // The image list is always attached; it is empty when no image is given.
        ArrayList<String> imageUrls = new ArrayList<>();
        if (image != null && !image.isEmpty()) {
            imageUrls.add(image);
        }
        params.putStringArrayList("imageUrl", imageUrls);
        if (mTencent == null) {
            mTencent = Tencent.createInstance(ValueUtil.getMetaValue(mContext, "QQ_APPID"), mContext);
        }
        mTencent.shareToQzone(mContext, params, new IUiListener() {
            @Override
            public void onComplete(Object response) {

            }

            @Override
            public void onError(UiError uiError) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onWarning(int code) {

            }
        });
    }


    /**
     * 构建微博的分享消息，SDK 注册完成后发送
     */
    public static void sendMultiMessage(final Activity mContext, String title, String content,
                                         String url, String id, Bitmap bitmap) {

        final WeiboMultiMessage weiboMessage = new WeiboMultiMessage();//初始化微博的分享消息
        WebpageObject mediaObject = new WebpageObject();
        TextObject textObject = new TextObject();
        textObject.text = content;
        // A random UUID gives each shared web page object its own identify value.
        mediaObject.identify = UUID.randomUUID().toString();
        mediaObject.title = title;
        mediaObject.description = content;

        // 设置缩略图
        Bitmap thumb = bitmap;
        // The same fallback order as wechatShare applies, with an empty id treated like null.
        if (thumb == null) {
            if (!TextUtils.isEmpty(id) && id.equals("com.quavator.wenchangnews")) {
                thumb = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.wc_share);//默认的shareImage
            } else if (!TextUtils.isEmpty(id) && id.equals("com.wenge.alaernews")) {
                thumb = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.alaer_share);//默认的shareImage
            } else {
                thumb = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon);//默认的shareImage
            }
        }
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            // The thumbnail is encoded as JPEG at quality 85. If encoding throws, thumbData stays
            // unset and the share still goes ahead.
            thumb.compress(Bitmap.CompressFormat.JPEG, 85, baos);
            mediaObject.thumbData = baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mediaObject.actionUrl = url;
        mediaObject.defaultText = "分享网址";
        weiboMessage.mediaObject = mediaObject;
        weiboMessage.textObject = textObject;
        // On the first call the message cannot be sent until the SDK reports that it is
        // initialised. It is sent from onInitSuccess on the UI thread; on failure the message is
        // dropped and wbApi is cleared so a later call tries again.
        if (wbApi == null) {
            wbApi = WBAPIFactory.createWBAPI(mContext);
            //注册完成后才能分享
            wbApi.registerApp(mContext, new AuthInfo(mContext, ValueUtil.getMetaValue(mContext, "WB_APPKEY"), "https://api.weibo.com/oauth2/default.html", scope), new SdkListener() {
                @Override
                public void onInitSuccess() {
                    mContext.runOnUiThread(() -> wbApi.shareMessage(mContext, weiboMessage, false));
                }

                @Override
                public void onInitFailure(Exception e) {
                    wbApi = null;
                }
            });
        } else {
            // Once the SDK is registered, later calls share right away on the caller's thread.
            wbApi.shareMessage(mContext, weiboMessage, false);
        }
    }

    /**
     * 分享 title 标题 desc内容 image 图片地址 url 分享地址
     *
     * @param share_type 分享类型    1 微信好友 2 微信朋友圈 3 新浪微博 4 QQ好友 5 QQ空间
     */
    public static void share(Activity mContext, int share_type, String title, String desc, String image, String url, String id, Bitmap bitmap, String sign) {
        // Types 1 and 2 both go to wechatShare, which picks chat or timeline from the value. The
        // image string is used only by 4 and 5; id, bitmap and sign only by the WeChat and Weibo
        // paths. Any other type does nothing.
        switch (share_type) {
            case 1:
                wechatShare(mContext, title, desc, share_type, url, id, bitmap, sign);
                break;
            case 2:
                wechatShare(mContext, title, desc, share_type, url, id, bitmap, sign);
                break;
            case 3:
                sendMultiMessage(mContext, title, desc, url, id, bitmap);
                break;
            case 4:
                qqShare(mContext, title, desc, image, url);
                break;
            case 5:
                qzoneShare(mContext, title, desc, image, url);
                break;
        }
    }
}
