/*
 * Shows a bottom sheet with a horizontal row of share targets and sends the link in Share.Params
 * to WeChat friends, WeChat Moments, QQ, QQ Zone, WeCom or SMS. The row is built from two parallel
 * resource arrays, one of names and one of icons. A tapped row is matched against mNames by label
 * to pick a handler. Apart from WeCom, each handler first posts the link to the remote urls
 * service, uses the returned content when code is "0" and the local link otherwise, then hands off
 * to ShareHelper. A successful share is reported to a statistics endpoint. Network subscriptions
 * are bound to this dialog's lifecycle until ON_DESTROY, and wait-dialog and dismiss steps run
 * through a main-thread Handler.
 */
package com.elnevel.sell.ui.widget;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elnevel.sell.R;
import com.elnevel.sell.data.model.Share;
import com.elnevel.sell.data.remote.SubscribeResponse;
import com.elnevel.sell.databinding.ShareDialogViewBinding;
import com.elnevel.sell.ui.recycler.BaseRecyclerAdapter;
import com.elnevel.sell.ui.recycler.RecyclerHolder;
import com.elnevel.sell.util.GravitySnapHelper;
import com.elnevel.sell.util.ShareHelper;
import com.lorritia.core.helper.ErrorHelper;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.helper.UserHelper;
import com.lorritia.core.provider.rest.DzgProvider;
import com.lorritia.core.provider.rest.OthProvider;
import com.lorritia.core.ui.dialog.MaterialTipDialog;
import com.google.gson.JsonObject;
import com.hjq.toast.Toaster;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.tencent.wework.api.IWWAPI;
import com.tencent.wework.api.WWAPIFactory;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Serves both as the item click listener of the share row and as the click listener of the cancel
 * button.
 */
public class ShareSdkDialog extends AppCompatDialog implements
        BaseRecyclerAdapter.OnItemClickListener,
        View.OnClickListener {

    /**
     * 负责发送消息给微信
     */
    private IWXAPI mIWXAPI;
    /**
     * 企业微信的
     */
    private IWWAPI mWorkIWWAPI;
    /**
     * 负责发送消息给QQ
     */
    private Tencent mTencent;
    /**
     * Created lazily on the first showWaitDialog, reused after that, and bound to this dialog's
     * lifecycle.
     */
    private MaterialTipDialog mTipDialog;
    /**
     * Labels from R.array.share_names; onItemClick compares a tapped name with indexes 0 to 5, so
     * the array's order decides which handler each row runs.
     */
    private String[] mNames;
    private final Context mContext;
    /**
     * Holds the title, content, link and tariff fields to share; onItemClick reads it without a
     * null check, so the params given to the constructor must not be null.
     */
    private Share.Params mParams;
    private ShareDialogViewBinding mBinding;
    /**
     * Bound to the main looper so the wait dialog and the delayed dismiss run on the UI thread,
     * whatever thread the network callbacks arrive on.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper());

    public ShareSdkDialog(@NonNull Context context, Share.Params params) {
        //获取自定义样式的dialog, 构造方法不同
        super(context, R.style.ShareDialogStyle);
        // Inflated through the dialog's own inflater, which carries the ShareDialogStyle theme
        // passed to super.
        mBinding = ShareDialogViewBinding.inflate(getLayoutInflater());
        //绑定样式
        setContentView(mBinding.getRoot());
        mContext = context;

        // Without a window the constructor stops here and leaves the SDK handles, mParams and the
        // list unset; onStart and onStop null-check the SDK handles for this case.
        if (getWindow() == null) return;
        mWorkIWWAPI = WWAPIFactory.createWWAPI(context);
        mWorkIWWAPI.registerApp("YOUR_WEWORK_APP_ID");
        mIWXAPI = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);

        mParams = params;
        mBinding.cancelBtn.setOnClickListener(this);

        //弹出框的位置
        getWindow().setGravity(Gravity.BOTTOM);
        //设置窗口动画
        getWindow().setWindowAnimations(R.style.ShareDialog);
        // ColorDrawable(0) is fully transparent, so only the layout's own background is drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        //设置窗口宽度为充满全屏
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Created once here and reused by both the QQ and the QQ Zone shares.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context, "com.elnevel.sell.provider");

        mNames = context.getResources().getStringArray(R.array.share_names);
        // Icons come from a typed array read at the same index as mNames; a missing entry gives -1
        // as the icon id.
        final TypedArray array = context.getResources().obtainTypedArray(R.array.share_icons);

        List<Share> shares = new ArrayList<>();
        // One Share per name, with the name and the icon at the same index.
        for (int i = 0, length = mNames.length; i < length; i++) {
            Share share = new Share();
            share.setIcon(array.getResourceId(i, -1));
            share.setName(mNames[i]);

            shares.add(share);
        }

        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        mBinding.recyclerView.setHasFixedSize(true);
        // A transparent divider of size 10 only adds space between the items of the horizontal
        // row.
        mBinding.recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(context)
                .color(Color.TRANSPARENT)
                .size(10)
                .build());

        // Snaps scrolling of the row to the start edge.
        final GravitySnapHelper gravitySnapHelper = new GravitySnapHelper(Gravity.START, false);
        gravitySnapHelper.attachToRecyclerView(mBinding.recyclerView);

        final BaseRecyclerAdapter<Share> adapter = new BaseRecyclerAdapter<Share>(shares, R.layout.item_share_menu) {
            @Override
            public void convert(RecyclerHolder holder, Share share, int position) {
                holder.setText(R.id.menu_name, share.getName());
                holder.setImageResource(share.getIcon());
            }
        };

        mBinding.recyclerView.setAdapter(adapter);
        adapter.refresh(shares);
        adapter.setOnItemClickListener(this);
        // Recycled only after every icon id has been copied into a Share, because a recycled
        // TypedArray must not be read again.
        array.recycle();

        mBinding.recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registers with both SDKs each time the dialog starts, which pairs with the unregister
        // calls in onStop.
        if (mIWXAPI != null) mIWXAPI.registerApp("YOUR_WECHAT_APP_ID");
        if (mWorkIWWAPI != null) mWorkIWWAPI.registerApp("YOUR_WEWORK_APP_ID");
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mIWXAPI != null) mIWXAPI.unregisterApp();
        if (mWorkIWWAPI != null) mWorkIWWAPI.unregisterApp();
        mBinding = null;
    }

    /**
     * Dismisses first when the dialog is already showing, so a repeated call goes through stop and
     * start again and renews the SDK registrations.
     */
    public void share() {
        if (isShowing()) dismiss();
        show();
    }

    /**
     * Posted to the main looper so it can be called from any thread; the same tip dialog is shown
     * again on later calls.
     */
    private void showWaitDialog() {
        uiHandler.post(() -> {
            if (mTipDialog == null) {
                mTipDialog = new MaterialTipDialog(mContext);
                mTipDialog.setLifecycleOwner(getLifecycle());
            }
            mTipDialog.show("请稍后...");
        });
    }

    /**
     * Posted to the main looper, so a dismissThis posted right after it always runs later.
     */
    private void dismissWaitDialog() {
        uiHandler.post(() -> {
            if (mTipDialog != null) mTipDialog.hide();
        });
    }

    /**
     * 点击某个分享项
     *
     * @param view     view
     * @param item     item
     * @param position position
     */
    @Override
    public void onItemClick(View view, Object item, int position) {
        // An empty title rejects the share before the tapped row is looked at.
        if (InputHelper.isEmpty(mParams.getTitle())) {
            Toaster.show("分享数据异常！");
            return;
        }
        Share share = (Share) item;
        if (share == null) return;
        String name = share.getName();
        // Rows are matched by label, not by position; the WeChat friends row passes scene 0 with
        // shareWay 1 and the Moments row passes scene 1 with shareWay 2; a name not among indexes
        // 0 to 5 does nothing.
        if (InputHelper.equals(name, mNames[0])) {
            // 微信好友
            onShare2Wechat(0, 1);
        } else if (InputHelper.equals(name, mNames[1])) {
            //QQ好友
            onShort2QQ();
        } else if (InputHelper.equals(name, mNames[2])) {
            //微信朋友圈
            onShare2Wechat(1, 2);
        } else if (InputHelper.equals(name, mNames[3])) {
            // 企业微信
            onShort2WorkWeixin();
        } else if (InputHelper.equals(name, mNames[4])) {
            //短信
            onShort2SMS();
        } else if (InputHelper.equals(name, mNames[5])) {
            //qq空间
            onShort2Qzone();
        }
    }

    /**
     * Sends the raw link, with no shareBy tag, through the urls service and then opens QQ Zone.
     */
    private void onShort2Qzone() {
        showWaitDialog();

        OthProvider.clearHttpClient();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("content", mParams.getHyperLink());
        OthProvider.getDzgRestService().urls(RestConstant.parseJson(jsonObject.toString()))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new SubscribeResponse<JsonObject>(false) {
                    @Override
                    public void successfully(JsonObject content) {
                        String text;
                        // A null body or any code other than "0" falls back to the original link,
                        // so the share still goes ahead; only errors passed to failed() stop it,
                        // and then only with a toast.
                        if (JsonHelper.isJsonNull(content) || !content.get("code").getAsString().equals("0")) {
                            text = mParams.getHyperLink();
                        } else {
                            text = content.get("content").getAsString();
                        }

                        ShareHelper.goQZone(mContext, mTencent, mParams.getTitle(), mParams.getContent(), text);
                        onShareStatistics("link_amount", mParams);
                        dismissWaitDialog();
                        // The dialog closes only after a successful hand-off; on failure it stays
                        // open so another target can be picked.
                        dismissThis();
                    }

                    @Override
                    public void failed(Throwable errorMsg) {
                        dismissWaitDialog();
                        Toaster.show(ErrorHelper.formatThrowable(errorMsg));
                    }
                });
    }

    private void onShort2SMS() {
        showWaitDialog();

        OthProvider.clearHttpClient();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("content", mParams.getHyperLink());
        OthProvider.getDzgRestService().urls(RestConstant.parseJson(jsonObject.toString()))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new SubscribeResponse<JsonObject>(false) {
                    @Override
                    public void successfully(JsonObject content) {
                        // Here the wait dialog hides before the SMS hand-off, and this dialog is
                        // not dismissed afterwards.
                        dismissWaitDialog();
                        String text;
                        if (JsonHelper.isJsonNull(content) || !content.get("code").getAsString().equals("0")) {
                            text = mParams.getHyperLink();
                        } else {
                            text = content.get("content").getAsString();
                        }
                        ShareHelper.goSms(mContext, mParams.getTitle(), mParams.getContent(), text);
                        onShareStatistics("link_amount", mParams);
                    }

                    @Override
                    public void failed(Throwable errorMsg) {
                        dismissWaitDialog();

                        Toaster.show(ErrorHelper.formatThrowable(errorMsg));
                    }
                });
    }

    /**
     * WeCom gets the raw link directly, with no urls request and no shareBy tag, so no wait dialog
     * is shown.
     */
    private void onShort2WorkWeixin() {
        ShareHelper.goWorkWeChat(mContext, mWorkIWWAPI, mParams.getTitle(), mParams.getContent(), mParams.getHyperLink());
        onShareStatistics("link_amount", mParams);

        dismissThis();
    }

    private void onShort2QQ() {
        showWaitDialog();

        OthProvider.clearHttpClient();
        JsonObject jsonObject = new JsonObject();
        // The link is tagged with shareBy=3, both in the request and again in the fallback on a
        // bad response.
        jsonObject.addProperty("content", addShareBy(mParams.getHyperLink(), 3));
        OthProvider.getDzgRestService().urls(RestConstant.parseJson(jsonObject.toString()))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new SubscribeResponse<JsonObject>(false) {
                    @Override
                    public void successfully(JsonObject content) {
                        String text;
                        if (JsonHelper.isJsonNull(content) || !content.get("code").getAsString().equals("0")) {
                            text = addShareBy(mParams.getHyperLink(), 3);
                        } else {
                            text = content.get("content").getAsString();
                        }

                        ShareHelper.goQQ(mContext, mTencent, mParams.getTitle(), mParams.getContent(), text);
                        onShareStatistics("link_amount", mParams);
                        dismissWaitDialog();
                        dismissThis();
                    }

                    @Override
                    public void failed(Throwable errorMsg) {
                        dismissWaitDialog();

                        Toaster.show(ErrorHelper.formatThrowable(errorMsg));
                    }
                });
    }

    /**
     * 微信
     *
     * @param scene    1:朋友圈，0：朋友
     * @param shareWay 微信或朋友圈
     */
    private void onShare2Wechat(int scene, int shareWay) {
        // The scene picks a Moments share or a friend share, while shareWay only sets the shareBy
        // tag added to the link.
        showWaitDialog();
        OthProvider.clearHttpClient();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("content", addShareBy(mParams.getHyperLink(), shareWay));
        OthProvider.getDzgRestService().urls(RestConstant.parseJson(jsonObject.toString()))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new SubscribeResponse<JsonObject>(false) {
                    @Override
                    public void successfully(JsonObject content) {
                        String url;
                        if (JsonHelper.isJsonNull(content) || !content.get("code").getAsString().equals("0")) {
                            url = addShareBy(mParams.getHyperLink(), shareWay);
                        } else {
                            url = content.get("content").getAsString();
                        }

                        if (scene == 1) {
                            String title = mParams.getTitle();
                            // For share versions "201" and "202", a non-empty Moments title
                            // replaces the normal title; any other version uses getTitle().
                            if (InputHelper.equals(mParams.getShareVersion(), "201") ||
                                    InputHelper.equals(mParams.getShareVersion(), "202")) {
                                if (!InputHelper.isEmpty(mParams.getWxMomentTitle())) {
                                    title = mParams.getWxMomentTitle();
                                }
                            }

                            ShareHelper.goWeChatTimeline(mContext, mIWXAPI, title, mParams.getContent(), url);
                        } else {
                            String title = mParams.getTitle();
                            ShareHelper.goWeChat(mContext, mIWXAPI, title, mParams.getContent(), url);
                        }

                        onShareStatistics("link_amount", mParams);
                        dismissWaitDialog();
                        dismissThis();
                    }

                    @Override
                    public void failed(Throwable errorMsg) {
                        dismissWaitDialog();
                        Toaster.show(ErrorHelper.formatThrowable(errorMsg));
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button is registered with this listener, so every click here just closes
        // the dialog.
        dismiss();
    }

    /**
     * WeChat counts as available when its package is installed.
     */
    public static boolean isWebchatAvaliable(@NonNull Context context) {
        try {
            // Flag 0 asks for no extra info; the call serves only to raise NameNotFoundException
            // when WeChat is absent.
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The transaction id of a WeChat request: the type followed by the current millis.
     */
    public static String buildTransaction(final String type) {
        // For example, type "text" at 123 ms gives "text123", while an empty or null type gives
        // just "123".
        return InputHelper.isEmpty(type) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Called after each successful share with "link_amount"; it returns early on null params or
     * when the tariff code is empty or "-2", so only shares tied to a tariff are reported.
     */
    public void onShareStatistics(@NonNull String businessType, @Nullable Share.Params params) {
        Timber.d("ShareStatistics：  %s", businessType);
        if (params == null) return;
        Timber.d("Share.Params：  %s", JsonHelper.toJson(params));

        String tariffCode = params.getShareTariffCode();
        if (InputHelper.isEmpty(tariffCode) || tariffCode.equals("-2")) {
            return;
        }

        JsonObject param = new JsonObject();
        param.addProperty("userName", UserHelper.getNikeName());
        param.addProperty("businessType", businessType);
        param.addProperty("shareType", "");
        // A missing tariff id or business id is sent as "0", tariffName is sent as it is, and
        // shareType is always empty.
        param.addProperty("tariffId", InputHelper.isEmpty(params.getShareTariffId()) ? "0" : params.getShareTariffId());
        param.addProperty("tariffName", params.getShareTariffName());
        param.addProperty("tariffCode", params.getShareTariffCode());
        param.addProperty("businessModuleId", InputHelper.isEmpty(params.getShareBusinessId()) ? "0" : params.getShareBusinessId());

        // The response is ignored and errors are only logged, so reporting never affects the share
        // itself.
        DzgProvider.getDzgRestService().shareStatistics(RestConstant.parseJson(param.toString()))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(ignored -> { }, throwable -> Timber.e(throwable));
    }

    //分享的http地址添加分享的方式区分特征
    private String addShareBy(String hyperLink, int shareBy) {
        // Puts shareBy before a "#/" hash route so it lands in the query, not in the fragment; for
        // example "a/b#/c" with 1 becomes "a/b?shareBy=1#/c", and "a/b?x=1#/c" becomes
        // "a/b?x=1&shareBy=1#/c".
        if (hyperLink.contains("#/")) {
            int hashIndex = hyperLink.indexOf("#/");
            String base = hyperLink.substring(0, hashIndex);
            hyperLink = base + (base.contains("?") ? "&" : "?") + "shareBy=" + shareBy + hyperLink.substring(hashIndex);
        } else if (hyperLink.contains("dzg")) {
            hyperLink += "&shareBy=" + shareBy;
        }

        return hyperLink;
    }

    private void dismissThis() {
        // Posted with a 120 ms delay on the main looper, so it runs after the current callback and
        // after the wait-dialog hide that was posted just before it.
        uiHandler.postDelayed(this::dismiss, 120);
    }
}
