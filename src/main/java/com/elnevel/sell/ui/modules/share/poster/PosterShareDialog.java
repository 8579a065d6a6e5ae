/*
 * Shows a bottom-anchored grid of share targets built from two parallel resource arrays. Clicking
 * a target sends the poster image at posterAbsPath to a WeChat chat, the WeChat timeline or QQ, or
 * saves it to the gallery. put() must supply the image path before any click; without it the click
 * only shows a toast. WeChat and QQ sends go through onShareStatistics, and saving the image sends
 * its count through ShareSdkDialog. unregister() releases the WeChat registration and dismisses
 * the dialog.
 */
package com.elnevel.sell.ui.modules.share.poster;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;

import com.elnevel.sell.R;
import com.elnevel.sell.data.model.Share;
import com.elnevel.sell.databinding.ShareDialogViewBinding;
import com.elnevel.sell.ui.recycler.BaseRecyclerAdapter;
import com.elnevel.sell.ui.recycler.RecyclerHolder;
import com.elnevel.sell.ui.widget.ShareSdkDialog;
import com.elnevel.sell.ui.widget.VerticalDividerItemDecoration;
import com.elnevel.sell.util.GravitySnapHelper;
import com.elnevel.sell.util.ShareHelper;
import com.lorritia.core.helper.DateHelper;
import com.lorritia.core.helper.FileHelper;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.helper.UserHelper;
import com.lorritia.core.provider.rest.DzgProvider;
import com.google.gson.JsonObject;
import com.hjq.toast.Toaster;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class PosterShareDialog extends Dialog implements BaseRecyclerAdapter.OnItemClickListener {

    /**
     * The host activity, used to launch the share helpers and to save the image.
     */
    private final Activity mContext;
    private final Share.Params mParams;
    private ShareDialogViewBinding mBinding;

    /**
     * Set by put() and checked again on every click, so the latest path wins.
     */
    private String posterAbsPath;
    /**
     * Labels read from poster_share_names. Clicks are dispatched by comparing the item's name with
     * index 0 (WeChat chat), 1 (timeline), 2 (QQ) and 3 (save).
     */
    private String[] mNames;

    private Tencent mTencent;
    private IWXAPI mIWXAPI;

    public void put(String path) {
        this.posterAbsPath = path;
    }

    /**
     * Releases the WeChat API registration, closes the dialog if it is open, and drops the binding
     * reference.
     */
    public void unregister() {
        if (mIWXAPI != null) {
            mIWXAPI.unregisterApp();
        }
        if (isShowing()) dismiss();
        mBinding = null;
    }

    public PosterShareDialog(Activity context, Share.Params params) {
        super(context, R.style.ShareDialogStyle);

        // The content view is set before the window check, so the dialog has its layout even if
        // the early return below is taken.
        mBinding = ShareDialogViewBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        mContext = context;
        mParams = params;

        // Without a window, the SDK and grid setup below are skipped; mIWXAPI stays null, which
        // the null check in unregister allows for.
        if (getWindow() == null) return;
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.ShareDialog);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);


        //初始化SDK
        mIWXAPI = WXAPIFactory.createWXAPI(context.getApplicationContext(), "YOUR_WECHAT_APP_ID", true);
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context, "com.elnevel.sell.provider");

        mBinding.cancelBtn.setOnClickListener((View v) -> {
            if (isShowing()) dismiss();
        });

        mNames = context.getResources().getStringArray(R.array.poster_share_names);
        // Read by the same index as mNames; an index with no icon entry gets -1.
        TypedArray icons = context.getResources().obtainTypedArray(R.array.poster_share_icons);

        List<Share> shares = new ArrayList<>();
        for (int pos = 0, size = mNames.length; pos < size; pos++) {
            Share share = new Share();
            share.setIcon(icons.getResourceId(pos, -1)); //图标
            share.setName(mNames[pos]); //名称
            shares.add(share);
        }

        mBinding.recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        mBinding.recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(context)
                .color(Color.TRANSPARENT).size(10).build());
        new GravitySnapHelper(Gravity.START, false).attachToRecyclerView(mBinding.recyclerView);

        BaseRecyclerAdapter<Share> adapter;
        mBinding.recyclerView.setAdapter(adapter = new BaseRecyclerAdapter<Share>(shares, R.layout.item_poster_share) {
            @Override
            public void convert(RecyclerHolder holder, Share item, int position) {
                holder.setText(R.id.menu_name, item.getName());
                holder.setImageResource(item.getIcon());
            }
        });

        adapter.refresh(shares);
        adapter.setOnItemClickListener(this);
        // The icon ids were already copied into each Share in the loop, so the TypedArray can be
        // recycled here.
        icons.recycle();
        mBinding.recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(final View view, Object data, int position) {
        // Without a poster path no target can work, so the click only shows a toast.
        if (InputHelper.isEmpty(posterAbsPath)) {
            Toaster.show("分享数据异常！");
            return;
        }

        Share item = (Share) data;
        if (item == null) {
            return;
        }

        String name = item.getName();
        // Checks run in the order 0, 2, 1, 3. A name matching none of them does nothing and leaves
        // the dialog open.
        if (InputHelper.equals(name, mNames[0])) {
            //发送到微信
            onShare2Wechat(0);
            if (isShowing()) dismiss();
        } else if (InputHelper.equals(name, mNames[2])) {
            //分享到QQ好友
            onShort2QQ();
            if (isShowing()) dismiss();
        } else if (InputHelper.equals(name, mNames[1])) {
            //分享到微信朋友圈
            onShare2Wechat(1);
            if (isShowing()) dismiss();
        } else if (InputHelper.equals(name, mNames[3])) {
            // Decodes a sampled bitmap from the file and saves it under "Screenshot_" plus
            // DateHelper.getFileTime() and ".JPG"; a null result from saveImage is reported as a
            // failure.
            File file = new File(posterAbsPath);
            if (file.exists()) {
                //保存图片
                try {
                    String fileName = "Screenshot_" + DateHelper.getFileTime() + ".JPG";

                    Toaster.show(FileHelper.saveImage(mContext, FileHelper.decodeSampledBitmapFromFile(file), fileName) == null
                            ? "保存失败！" : "保存成功，请查看相册！");

                    //统计图片下载量
                    new ShareSdkDialog(mContext, mParams).onShareStatistics("poster_amount", mParams);
                } catch (IOException e) {
                    Toaster.show("保存失败！" + e.getMessage());
                }
            } else {
                Toaster.show("保存失败，原始文件不存在！");
            }
            // The dialog closes after a save attempt whether or not the save succeeded.
            if (isShowing()) dismiss();
        }
    }

    /**
     * 分享到QQ好友
     */
    private void onShort2QQ() {
        // Statistics are sent right after the QQ share is started, without waiting to learn
        // whether it completed.
        ShareHelper.goQQ(mContext, mTencent, posterAbsPath);

        //分享统计
        PosterShareDialog.onShareStatistics(mParams);
    }

    /**
     * 分享到微信
     *
     * @param target 目标 0-好友 1-朋友圈
     */
    private void onShare2Wechat(int target) {
        // Target 1 goes to the timeline; any other value, including 0, goes to a WeChat chat.
        if (target == 1) {
            ShareHelper.goWeChatTimeline(mContext, mIWXAPI, posterAbsPath);
        } else {
            ShareHelper.goWeChat(mContext, mIWXAPI, posterAbsPath);
        }

        //分享统计
        PosterShareDialog.onShareStatistics(mParams);
    }

    /**
     * Static, since it needs only the params. A missing params, an empty tariff code, or the code
     * "-2" sends nothing.
     */
    private static void onShareStatistics(Share.Params params) {
        if (params == null) return;

        Timber.d("Share.Params：  %s", JsonHelper.toJson(params));

        String string = params.getShareTariffCode(); //获取到的tariffCode
        if (InputHelper.isEmpty(string) || string.equals("-2")) {
            return;
        }

        JsonObject requestBody = new JsonObject();
        requestBody.addProperty("userName", UserHelper.getNikeName());
        requestBody.addProperty("businessType", "poster_amount");

        requestBody.addProperty("shareType", "");
        // An empty tariff id or business module id is sent as "0"; shareType is always empty.
        requestBody.addProperty("tariffId", !InputHelper.isEmpty(params.getShareTariffId()) ? params.getShareTariffId() : "0");
        requestBody.addProperty("tariffName", params.getShareTariffName());
        requestBody.addProperty("tariffCode", params.getShareTariffCode());//套餐编码
        requestBody.addProperty("businessModuleId", !InputHelper.isEmpty(params.getShareBusinessId()) ? params.getShareBusinessId() : "0");

        // The request is subscribed with no handlers, so its response is not inspected.
        DzgProvider.getDzgRestService().shareStatistics(RestConstant.parseJson(requestBody.toString())).subscribe();
    }

}
