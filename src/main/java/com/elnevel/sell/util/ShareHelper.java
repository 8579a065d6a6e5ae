/*
 * Sends share requests to WeChat chat or timeline, WeChat Work, QQ, QQ Zone and SMS, and reports
 * share counts to a REST statistics endpoint. Each share method checks that the target app is
 * present, and some also check a minimum SDK support level. If the check passes, it builds that
 * SDK's message and hands it to the API object the caller supplies; if not, it shows a toast. The
 * WeChat paths share two steps: thumbnail creation through bmpToByteArray and a timestamped id
 * from buildTransaction. The QQ and QZone calls share one static listener that reports outcomes by
 * toast.
 */
package com.elnevel.sell.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.FileProvider;

import com.elnevel.sell.R;
import com.elnevel.sell.data.model.Share;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.helper.UserHelper;
import com.lorritia.core.provider.rest.DzgProvider;
import com.google.gson.JsonObject;
import com.hjq.toast.Toaster;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.wework.api.IWWAPI;
import com.tencent.wework.api.model.WWMediaLink;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import timber.log.Timber;

/**
 * 分享
 */
public class ShareHelper {

    /**
     * Public app identifiers; the share methods here do not read them and instead take API objects
     * the caller has already created.
     */
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String WORK_WX_APP_ID = "YOUR_WORK_WX_SCHEMA";

    /**
     * Edge length in pixels of every WeChat thumbnail, used for both width and height.
     */
    private static final int THUMB_SIZE = 150;

    /**
     * 微信分享
     *
     * @param api     微信api
     * @param path    图片路径
     */
    public static void goWeChat(Context context, IWXAPI api, String path) {
        if (api.isWXAppInstalled()) {
            WXImageObject imageObject = new WXImageObject();
            // Above the support threshold the file becomes a FileProvider content URI that WeChat
            // is granted read access to; below it, the raw filesystem path is sent. Since
            // checkAndroidNotBelowN returns true, only the version decides.
            if (checkVersionValid(api.getWXAppSupportAPI()) && checkAndroidNotBelowN()) {
                imageObject.setImagePath(getFileUri(context, new File(path)));
            } else {
                imageObject.setImagePath(path);
            }
            WXMediaMessage message = new WXMediaMessage();
            message.mediaObject = imageObject;
            // An unreadable file gives no bitmap; the image is then sent without a thumbnail.
            Bitmap source = BitmapFactory.decodeFile(path);
            if (source != null) {
                // Scales to exactly 150x150 whatever the aspect ratio, then frees the full-size
                // decode at once. bmpToByteArray recycles the scaled copy too, so neither bitmap
                // is usable after this block.
                Bitmap bmp = Bitmap.createScaledBitmap(source, THUMB_SIZE, THUMB_SIZE, true);
                source.recycle();
                message.thumbData = bmpToByteArray(bmp);
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("img");
            req.message = message;
            // Chat scene; the timeline image variant is identical apart from using
            // WXSceneTimeline.
            req.scene = SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req);
        } else {
            toast("您未安装企业微信或版本过低");
        }
    }

    /**
     * 微信分享
     *
     * @param api         微信api
     * @param title       标题
     * @param description 描述
     * @param link        网页链接
     */
    public static void goWeChat(Context context, IWXAPI api, String title, String description, String link) {
        // Unlike the image variant, the webpage share requires the reported support level to reach
        // this fixed value. Otherwise it falls through to the toast.
        if (api.isWXAppInstalled() && api.getWXAppSupportAPI() >= 620823808) {
            WXWebpageObject webpageObject = new WXWebpageObject();
            webpageObject.webpageUrl = link;
            WXMediaMessage message = new WXMediaMessage(webpageObject);
            message.title = title;
            message.description = description;
            // The thumbnail always comes from the bundled default drawable, not from the linked
            // page. The result is not null-checked, so the resource must decode.
            Bitmap source = BitmapFactory.decodeResource(context.getResources(),R.drawable.default_share_img);
            Bitmap bmp = Bitmap.createScaledBitmap(source, THUMB_SIZE, THUMB_SIZE, true);
            source.recycle();
            message.thumbData = bmpToByteArray(bmp);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = message;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req);
        } else {
            toast("您未安装企业微信或版本过低");
        }
    }

    /**
     * 企业微信分享
     *
     * @param api         企业api
     * @param title       标题
     * @param description 描述
     * @param link        网页链接
     */
    public static void goWorkWeChat(Context context, IWWAPI api, String title, String description, String link) {
        if (api.isWWAppInstalled() && api.isWWAppSupportAPI()) {
            WWMediaLink mediaLink = new WWMediaLink();
            // Only link, title and description come from the caller; the thumbnail URL, app name
            // and the two ids are fixed here, and the package name is read from the context.
            mediaLink.thumbUrl = "https://cdn.example/static/img/logo.png";
            mediaLink.webpageUrl = link;
            mediaLink.title = title;
            mediaLink.description = description;
            mediaLink.appPkg = context.getPackageName();
            mediaLink.appName = "移动大掌柜";
            mediaLink.appId = "YOUR_WORK_WX_CORP_ID";
            mediaLink.agentId = "YOUR_WORK_WX_AGENT_ID";
            api.sendMessage(mediaLink);
        } else {
            toast("您未安装企业微信或版本过低");
        }
    }

    /**
     * 微信分享
     *
     * @param api     微信api
     * @param path    图片路径
     */
    public static void goWeChatTimeline(Context context, IWXAPI api, String path) {
        if (api.isWXAppInstalled()) {
            WXImageObject imageObject = new WXImageObject();
            if (checkVersionValid(api.getWXAppSupportAPI()) && checkAndroidNotBelowN()) {
                imageObject.setImagePath(getFileUri(context, new File(path)));
            } else {
                imageObject.setImagePath(path);
            }
            WXMediaMessage message = new WXMediaMessage();
            message.mediaObject = imageObject;
            Bitmap source = BitmapFactory.decodeFile(path);
            if (source != null) {
                Bitmap bmp = Bitmap.createScaledBitmap(source, THUMB_SIZE, THUMB_SIZE, true);
                source.recycle();
                message.thumbData = bmpToByteArray(bmp);
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("img");
            req.message = message;
            // Timeline scene, so the image is posted to the user's moments rather than a chat.
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            api.sendReq(req);
        } else {
            toast("您未安装企业微信或版本过低");
        }
    }

    /**
     * 微信分享
     *
     * @param api         微信api
     * @param title       标题
     * @param description 描述
     * @param link        网页链接
     */
    public static void goWeChatTimeline(Context context, IWXAPI api, String title, String description, String link) {
        // Same support-level gate and default-drawable thumbnail as the chat webpage share; only
        // the scene differs.
        if (api.isWXAppInstalled() && api.getWXAppSupportAPI() >= 620823808) {
            WXWebpageObject webpageObject = new WXWebpageObject();
            webpageObject.webpageUrl = link;
            WXMediaMessage message = new WXMediaMessage(webpageObject);
            message.title = title;
            message.description = description;
            Bitmap source = BitmapFactory.decodeResource(context.getResources(),R.drawable.default_share_img);
            Bitmap bmp = Bitmap.createScaledBitmap(source, THUMB_SIZE, THUMB_SIZE, true);
            source.recycle();
            message.thumbData = bmpToByteArray(bmp);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = message;
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            api.sendReq(req);
        } else {
            toast("您未安装企业微信或版本过低");
        }
    }

    /**
     * QQ分享
     *
     * @param api     腾讯api
     * @param path    图片路径
     */
    public static void goQQ(Context context, Tencent api, String path) {
        // The QQ image share passes the local path as-is, with no FileProvider URI or permission
        // grant as in the WeChat path.
        if (api.isQQInstalled(context)) {
            Bundle params = new Bundle();
            params.putInt("req_type", 5);
            // 本地图片路径
            params.putString("imageLocalUrl", path);
            // 分享的应用名称。
            params.putString("appName", context.getString(R.string.app_name));
            params.putInt("cflag", 2);
            // The context is cast to Activity, so callers must pass an Activity or the cast throws
            // ClassCastException.
            api.shareToQQ((Activity) context, params, uiListener);
        } else {
            toast("您未安装QQ或版本过低");
        }
    }

    /**
     * QQ分享
     *
     * @param api         腾讯api
     * @param title       标题
     * @param description 描述
     * @param link        网页链接
     */
    public static void goQQ(Context context, Tencent api, String title, String description, String link) {
        if (api.isQQInstalled(context)) {
            Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("summary", description);
            // 这条分享消息被好友点击后的跳转URL。
            params.putString("targetUrl", link);
            // QQ gets a fixed remote logo URL as the preview image rather than a local thumbnail.
            params.putString("imageUrl", "https://cdn.example/static/img/logo.png");
            // 分享的应用名称。
            params.putString("appName", context.getString(R.string.app_name));
            api.shareToQQ((Activity) context, params, uiListener);
        } else {
            toast("您未安装QQ或版本过低");
        }
    }

    /**
     * QQ空间
     *
     * @param api         腾讯api
     * @param title       标题
     * @param description 描述
     * @param link        网页链接
     */
    public static void goQZone(Context context, Tencent api, String title, String description, String link) {
        if (api.isQQInstalled(context)) {
            Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("summary", description);
            params.putString("targetUrl", link);
            // QZone takes its images as a string list under the same "imageUrl" key that goQQ
            // fills with a single string, and no appName is set here.
            ArrayList<String> imageUrls = new ArrayList<>();
            imageUrls.add("https://cdn.example/static/img/logo.png");
            params.putStringArrayList("imageUrl", imageUrls);
            api.shareToQzone((Activity) context, params, uiListener);
        } else {
            toast("您未安装QQ或版本过低");
        }
    }

    /**
     * 短信分享
     */
    public static void goSms(Context context, String title, String description, String link) {
        // The "smsto:" URI carries no number, so the user picks the recipient in the SMS app.
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        // Body example: title "A", description "B" gives "A\nB", then the share_view_details text,
        // then the link. There is no separator between the description and that text.
        sendIntent.putExtra("sms_body", title + "\n" + description + context.getString(R.string.share_view_details) + link);
        // Starting only when some activity resolves the intent avoids ActivityNotFoundException on
        // devices with no SMS app.
        if (sendIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(sendIntent);
        } else {
            toast("您还未安装短信应用，请安装后再试！");
        }
    }

    /**
     * 统计分享次数
     *
     * @param shareStatisticsBusinessType 业务
     * @param shareParams                 营销方案数据
     */
    public static void save(String shareStatisticsBusinessType, Share.Params shareParams) {
        // The business type is logged even when the call then returns early on null params.
        Timber.d("ShareStatistics：  %s", shareStatisticsBusinessType);
        if (shareParams == null) {
            return;
        }
        Timber.d("Share.Params：  %s", JsonHelper.toJson(shareParams));
        //无方案编码或方案编码为-2时不统计
        String shareTariffCode = shareParams.getShareTariffCode();
        if (InputHelper.isEmpty(shareTariffCode) || shareTariffCode.equals("-2")) {
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userName", UserHelper.getNikeName());
        jsonObject.addProperty("businessType", shareStatisticsBusinessType);
        jsonObject.addProperty("shareType", "");//shareType留空
        //无方案id时传0
        String tariffId = InputHelper.isEmpty(shareParams.getShareTariffId()) ? "0" : shareParams.getShareTariffId();
        jsonObject.addProperty("tariffId", tariffId);
        jsonObject.addProperty("tariffName", shareParams.getShareTariffName());
        jsonObject.addProperty("tariffCode", shareParams.getShareTariffCode());

        //无业务模块id时传0
        String businessModuleId = InputHelper.isEmpty(shareParams.getShareBusinessId()) ? "0" : shareParams.getShareBusinessId();
        jsonObject.addProperty("businessModuleId", businessModuleId);
        // Sends the JSON body through RestConstant.parseJson and subscribes with no callbacks, so
        // the server's reply is never inspected by this method.
        DzgProvider.getDzgRestService()
                .shareStatistics(RestConstant.parseJson(jsonObject.toString()))
                .subscribe();
    }

    private static final IUiListener uiListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            toast("分享结束");
        }

        @Override
        public void onError(UiError uiError) {
            toast("分享失败！" + uiError.errorMessage);
        }

        @Override
        public void onCancel() {
            toast("分享取消");
        }

        @Override
        public void onWarning(int i) {
            toast("分享异常！");
        }
    };

    /**
     * bitmap转byte
     */
    private static byte[] bmpToByteArray(final Bitmap bmp) {
        // Consumes the bitmap: it is recycled after PNG encoding, so the caller must not draw or
        // reuse it afterwards.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        bmp.recycle();

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    private static String buildTransaction(final String type) {
        // Example: "img" yields "img" followed by the current millisecond clock value; an empty
        // type yields the clock value alone. Calls within the same millisecond can share an id.
        return InputHelper.isEmpty(type) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private static String getFileUri(Context ctx, File file) {
        // Returns null when the file is null or absent, and that null is then set as WeChat's
        // image path.
        if (file != null && file.exists()) {
            // The authority string must match a FileProvider declared for this app, otherwise
            // getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(ctx, "com.elnevel.sell.provider", file);
            // Read permission is granted to the "com.tencent.mm" package so WeChat can open the
            // content URI.
            ctx.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return uri.toString();
        }
        return null;
    }

    private static void toast(CharSequence text) {
        Toaster.show(text);
    }

    private static boolean checkVersionValid(int version) {
        // Fixed support-level threshold that decides between the content-URI path and the raw file
        // path.
        return version >= 0x27000D00;
    }

    private static boolean checkAndroidNotBelowN() {
        // Constant true, so the image path choice in the WeChat methods rests on checkVersionValid
        // alone.
        return true;
    }

}
