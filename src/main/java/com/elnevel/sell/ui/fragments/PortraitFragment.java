/*
 * Collects a handheld customer portrait and, when the stored appointment flag is set, a store
 * photo, then submits them with the ID card data for an online identity check. The card result and
 * client phone come from the fragment arguments in onAttach. The camera or gallery is launched
 * with request codes 7, 8 or 9, and onActivityResult stores the returned paths and previews them.
 * The next button builds the request in buildParamsJson and sends it through DataManager.idCheck.
 * A passing check stores the case number, uploads the card photo and, once confirmed, returns the
 * card result to the host activity. The photo paths and the loading dialog are shared by all of
 * these steps.
 */
package com.elnevel.sell.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elnevel.sell.R;
import com.elnevel.sell.data.DataManager;
import com.elnevel.sell.data.model.IDCard;
import com.elnevel.sell.data.model.IDCheck;
import com.elnevel.sell.data.model.UploadFile;
import com.elnevel.sell.data.model.User;
import com.elnevel.sell.data.remote.SubscriberCallBack;
import com.elnevel.sell.ui.activitys.CameraActivity;
import com.lorritia.core.helper.DESCrypt;
import com.elnevel.sell.util.DzgUtils;
import com.elnevel.sell.util.RealNameMsDesPlus;
import com.elnevel.sell.util.ResultHolder;
import com.elnevel.sell.util.UserUtils;
import com.elnevel.sell.util.ViewSizeUtils;
import com.elnevel.sell.util.camera.BitmapHelper;
import com.elnevel.sell.util.glide.GlideApp;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.support.RxFragment;

import java.io.File;
import java.net.SocketTimeoutException;

import net.bither.util.NativeUtil;

import timber.log.Timber;

/**
 * 图像采集
 */
public class PortraitFragment extends RxFragment {

    /**
     * Shows the customer's name and ID number on two lines; set in onActivityCreated.
     */
    @BindView(R.id.title)
    TextView mTitle;
    /**
     * Preview of the handheld portrait; hidden when the camera returns no path and again after
     * each check completes.
     */
    @BindView(R.id.id_photo_image)
    AppCompatImageView mIDPhotoImage;
    @BindView(R.id.toolbar2)
    Toolbar mToolbar;
    @BindView(R.id.next_btn) AppCompatButton mNextBtn;
    @BindView(R.id.store_photo_title) AppCompatTextView mStorePhotoTitle;
    @BindView(R.id.store_photo_layout) RelativeLayout mStorePhotoLayout;
    @BindView(R.id.store_photo_image) AppCompatImageView mStorePhotoImage;
    /**
     * Set by request code 8 (gallery) or 9 (camera); while null, picShop is sent as an empty
     * string.
     */
    private String mStorePhotoPath = null;

    /**
     * mHeaderPath is the compressed portrait path from CameraActivity and must be non-empty before
     * a check is sent; mIDPhotoPic is only assigned inside buildParamsJson, from the card result's
     * header path.
     */
    private String mHeaderPath, mIDPhotoPic = null;
    /**
     * The card result read from the arguments, which is handed back to the calling activity when
     * the check passes.
     */
    private IDCard.Result mResult;
    private String mClientPhone;
    /**
     * Created lazily by createdDialog, then reused for every wait period until onDestroyView
     * clears it.
     */
    private Dialog mLoadingDialog = null;

    @Override public void onResume() {
        super.onResume();
        StatService.onResume(getActivity());
    }

    @Override public void onPause() {
        super.onPause();
        StatService.onPause(getActivity());
    }

    /**
     * Because the instance is retained, the fragment outlives its view; dropping the dialog here
     * makes the next view create a fresh one on the current activity.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();
        if (isShowing()) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog = null;
    }

    /**
     * The arguments must hold IDCARD_RESULT, since onActivityCreated and buildParamsJson
     * dereference mResult without a null check.
     */
    @Override public void onAttach(Context context) {
        super.onAttach(context);
        mResult = getArguments().getParcelable("IDCARD_RESULT");
        mClientPhone = getArguments().getString("CLIENT_PHONE");
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and so the collected photo paths, across configuration changes;
        // only the view is rebuilt.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_portrait, container, false);
        ButterKnife.bind(this, view);
        ((AppCompatActivity)getActivity()).setSupportActionBar(mToolbar);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        if(actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setTitle("图像采集");
        }

        ResultHolder.dispose();

        // The store photo title and picker are shown only when the IS_APPOINTMENT_AUTH value
        // stored in Hawk is true; it defaults to false.
        if (Hawk.get("IS_APPOINTMENT_AUTH", false)) {
            mStorePhotoTitle.setVisibility(View.VISIBLE);
            mStorePhotoLayout.setVisibility(View.VISIBLE);
        } else {
            mStorePhotoTitle.setVisibility(View.GONE);
            mStorePhotoLayout.setVisibility(View.GONE);
        }

        return view;
    }

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mTitle.setText(mResult.getName() +"\n"+mResult.getIndentityCard());
    }

    /**
     * 启动相机
     * @param type 请求码
     */
    private void onStartCamera(int type) {
        // The request code given here comes back in onActivityResult and decides which photo path
        // the result updates.
        Intent intent = new Intent(getActivity(), CameraActivity.class);
        startActivityForResult(intent, type);
    }

    /**
     * Results with a null intent are ignored. Otherwise the request code alone picks the branch,
     * and resultCode is not consulted.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data != null){
            switch (requestCode){
                // Portrait from CameraActivity. An empty path hides the preview but keeps any
                // earlier mHeaderPath, so a previous photo still counts for submission.
                case 7: {//拍摄客户
                    String headerPath = data.getExtras().getString("COMPRESS_HEADER_PATH");
                    if(DzgUtils.isNotNullOrEmpty(headerPath)){
                        mHeaderPath = headerPath;
                        mIDPhotoImage.setVisibility(View.VISIBLE);
                        // The same drawable serves as placeholder, error and fallback image while
                        // the file loads into the preview.
                        RequestBuilder<Bitmap> bitmapRequestBuilder = GlideApp.with(getActivity()).asBitmap()
                                .load(headerPath)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .error(R.mipmap.cry_no_order)
                                .placeholder(R.mipmap.cry_no_order)
                                .fallback(R.mipmap.cry_no_order);
                        bitmapRequestBuilder.into(mIDPhotoImage);
                    }else{
                        mIDPhotoImage.setVisibility(View.GONE);
                    }
                    break;
                }
                case 8: {//门店照片
                    // A gallery pick returns a content URI, which BitmapHelper turns into a file
                    // path before it is stored.
                    String storePhotoPath = BitmapHelper.getPath(getActivity().getApplicationContext(), data.getData());
                    if (DzgUtils.isNotNullOrEmpty(storePhotoPath)) {
                        mStorePhotoPath = storePhotoPath;
                        mStorePhotoImage.setVisibility(View.VISIBLE);
                        RequestBuilder<Bitmap> bitmapRequestBuilder = GlideApp.with(getActivity()).asBitmap()
                                .load(storePhotoPath)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .error(R.mipmap.cry_no_order)
                                .placeholder(R.mipmap.cry_no_order)
                                .fallback(R.mipmap.cry_no_order);
                        bitmapRequestBuilder.into(mStorePhotoImage);
                    }else{
                        mStorePhotoImage.setVisibility(View.GONE);
                    }
                    break;
                }
                case 9: {//相机门店照片
                    // Store photo taken with CameraActivity; it uses the same extra key as the
                    // portrait case.
                    String compressPath = data.getExtras().getString("COMPRESS_HEADER_PATH");
                    if (DzgUtils.isNotNullOrEmpty(compressPath)) {
                        mStorePhotoPath = compressPath;
                        mStorePhotoImage.setVisibility(View.VISIBLE);
                        RequestBuilder<Bitmap> bitmapRequestBuilder = GlideApp.with(getActivity()).asBitmap()
                                .load(compressPath)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .error(R.mipmap.cry_no_order)
                                .placeholder(R.mipmap.cry_no_order)
                                .fallback(R.mipmap.cry_no_order);
                        bitmapRequestBuilder.into(mStorePhotoImage);
                    }else{
                        mStorePhotoImage.setVisibility(View.GONE);
                    }
                    break;
                }
                default:
            }
        }
    }

    /**
     *  构建联网核查json数据
     */
    private String buildParamsJson() throws Exception {
        // The card photo path is taken on every build, so it always reflects the current card
        // result.
        mIDPhotoPic = mResult.getHeaderPath();
        JsonObject json = new JsonObject();
        JsonObject requestJson = new JsonObject();

        //构建reqInfo
        JsonObject reqInfo = new JsonObject();

        // reqInfo holds the account, the phone, the customer identity and the business type, and
        // is encrypted as one string below.
        reqInfo.addProperty("userName", "YOUR_USER_NAME");
        reqInfo.addProperty("password", "YOUR_PASSWORD");
        // When IS_NETWORKING_AUTH is stored as true, a fixed billId is sent instead of the
        // client's phone.
        if (Hawk.get("IS_NETWORKING_AUTH", false)) {
            reqInfo.addProperty("billId", "13800000000");
        }else{
            reqInfo.addProperty("billId", mClientPhone);
        }

        reqInfo.addProperty("custName", mResult.getName());
        reqInfo.addProperty("custCertNo", mResult.getIndentityCard());
        reqInfo.addProperty("isHandleCard", "1");
        reqInfo.addProperty("busiType", String.valueOf(DzgUtils.getBusiType()));
        reqInfo.addProperty("BASE64_FTP","N");
        reqInfo.addProperty("NFC_SNO", "");
        // Every space character is stripped from the whole JSON text, including any inside values,
        // before RealNameMsDesPlus encrypts it.
        String encryptedReqInfo = new RealNameMsDesPlus().encrypt(reqInfo.toString().replaceAll(" ", ""));
        requestJson.addProperty("reqInfo", encryptedReqInfo);
        JsonObject images = new JsonObject();
        // The portrait is decoded from mHeaderPath, compressed natively and Base64-encoded; the
        // caller has already checked that the path is non-empty.
        images.addProperty("picNameR", NativeUtil.bitmap2Base64(NativeUtil.imageCompress(BitmapFactory.decodeFile(mHeaderPath))));
        String IDPhotoPic = "";
        // The card photo is Base64-encoded without the compression applied to the other two
        // images, and it is sent as an empty string when no path exists.
        if (DzgUtils.isNotNullOrEmpty(mIDPhotoPic)) {
            IDPhotoPic = NativeUtil.bitmap2Base64(BitmapFactory.decodeFile(mIDPhotoPic));
        }
        images.addProperty("picNameT", IDPhotoPic);

        String StorePhotoPath64 = "";
        // The store photo is compressed like the portrait; an empty value means no store photo was
        // chosen.
        if (DzgUtils.isNotNullOrEmpty(mStorePhotoPath)) {
            StorePhotoPath64 = NativeUtil.bitmap2Base64(NativeUtil.imageCompress(BitmapFactory.decodeFile(mStorePhotoPath)));
        }
        images.addProperty("picShop", StorePhotoPath64);

        requestJson.add("images", images);

        JsonObject paperlessReqJson = new JsonObject();

        //加密orderInfo
        JsonObject orderInfo = new JsonObject();
        // The operator fields come from the cached CMCC parameters and from the user object stored
        // in Hawk under DZG_USER_DATA.
        User.CmccParamBean cmccParam = UserUtils.getCmccParam();
        User user = Hawk.get(UserUtils.DZG_USER_DATA, null);
        orderInfo.addProperty("WORKNO", cmccParam.getEmpCode());
        orderInfo.addProperty("WORKNAME", user.getName());
        orderInfo.addProperty("ORGINFO", cmccParam.getCityChannelId());
        orderInfo.addProperty("PHONENO", mClientPhone);
        orderInfo.addProperty("OPCODE", "1895");
        orderInfo.addProperty("BUINFO", "");
        orderInfo.addProperty("BUSINESSDETAIL", "");
        orderInfo.addProperty("PWD_AUTHENTICATION", "");
        orderInfo.addProperty("LOGIN_ROLE", "A");
        Timber.e("=====orderInfo："+orderInfo);
        // The order info is compacted by removing spaces, DES-encoded with a fixed key, and
        // upper-cased before being placed in ORDER_INFO.
        String orderInfoStr = DESCrypt.encode(orderInfo.toString().replaceAll(" ", ""), "PLACEHLD").toUpperCase();
        paperlessReqJson.addProperty("ORDER_INFO", orderInfoStr);

        //加密custInfo
        JsonObject custInfo = new JsonObject();
        custInfo.addProperty("CUSTNAME", mResult.getName());
        // The English name field is the pinyin of the customer's name, upper-cased.
        custInfo.addProperty("CUSTENAME", DzgUtils.getPinYin(mResult.getName()).toUpperCase());
        custInfo.addProperty("SEX", mResult.getGender());
        custInfo.addProperty("NATION", "中国");
        custInfo.addProperty("ETHNIC", mResult.getNational());
        custInfo.addProperty("BIRTHDAY", DzgUtils.formatIDCheckDate(mResult.getBirthday()));
        custInfo.addProperty("ADDRESS", mResult.getAddress());
        custInfo.addProperty("CARDNO", mResult.getIndentityCard());
        custInfo.addProperty("ISSUEORG", mResult.getIssued());

        // The validity term must contain a '-'. For "20150101-20350101", date[0] feeds both
        // ISSUEDATE and BVALIDDATE and date[1] feeds EVALIDDATE. Without a '-', date[1] throws,
        // and the caller's catch shows the generic error.
        String[] date = mResult.getTermOfValidity().split("-");
        custInfo.addProperty("ISSUEDATE", DzgUtils.formatIDCheckDate(date[0]));
        custInfo.addProperty("BVALIDDATE", DzgUtils.formatIDCheckDate(date[0]));
        custInfo.addProperty("EVALIDDATE", DzgUtils.formatIDCheckDate(date[1]));
        Timber.e("=====custInfo："+custInfo);
        String custInfoStr = DESCrypt.encode(custInfo.toString().replaceAll(" ", ""), "PLACEHLD").toUpperCase();
        paperlessReqJson.addProperty("CUST_INFO", custInfoStr);

        // Resulting shape: requestData holds reqInfo and images, and paperlessReqData holds
        // ORDER_INFO and CUST_INFO.
        json.add("requestData", requestJson);
        json.add("paperlessReqData", paperlessReqJson);
        return json.toString();
    }

    @OnClick({R.id.next_btn, R.id.id_photo_btn, R.id.store_photo_btn, R.id.id_photo_image, R.id.store_photo_image})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_photo_btn:
            case R.id.id_photo_image:
                // IS_HANDHELD_PHOTO is written to Hawk before each camera launch: true for the
                // portrait (code 7) and false for the store photo (code 9).
                Hawk.put("IS_HANDHELD_PHOTO", true);
                onStartCamera(7);
                break;
            case R.id.store_photo_btn:
            case R.id.store_photo_image:
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // Item 0 opens the system gallery with request code 8, and item 1 opens
                // CameraActivity with code 9.
                builder.setCancelable(false).setTitle("选取门店照片").setItems(new String[]{"相册", "相机"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(intent, 8);
                                break;
                            case 1:
                                Hawk.put("IS_HANDHELD_PHOTO", false);
                                onStartCamera(9);
                                break;
                        }
                    }
                }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();

                break;
            case R.id.next_btn:

                // A portrait must have been captured; otherwise only a prompt is shown.
                if (DzgUtils.isNotNullOrEmpty(mHeaderPath)) {
                    try {
                        // The wait dialog is shown before the request is built, so an exception
                        // thrown while building is also caught below and the dialog dismissed.
                        showWaitDialog();
                        final DataManager dataManager = new DataManager(true);
                        String json = buildParamsJson();//构建联网核查json
                        // bindUntilEvent(DESTROY) stops the subscription when the fragment is
                        // destroyed, so callbacks do not run on a destroyed fragment.
                        dataManager.idCheck(json)
                                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                                .subscribe(new SubscriberCallBack<IDCheck>() {
                                    @Override
                                    public void onCompleted() {
                                        // The captured portrait file is deleted and the path
                                        // cleared, so any further attempt needs a new photo.
                                        dismissWaitDialog();

                                        //更新UI
                                        BitmapHelper.deleteImageWithUriIfExists(mHeaderPath, getActivity());
                                        mHeaderPath = null;
                                        mIDPhotoImage.setImageResource(0);
                                        mIDPhotoImage.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onSuccess(IDCheck idCheck) {
                                        if(idCheck != null){
                                            IDCheck.ROOTBean root = idCheck.getROOT();
                                            String msg = root.getRETURN_MSG();
                                            // The check passes only when RETURN_CODE equals
                                            // "0000", ignoring case, and RETURN_MSG equals the
                                            // exact expected text. In any other case the server's
                                            // message is shown with a re-authenticate button.
                                            boolean isSuccess = root.getRETURN_CODE()
                                                    .equalsIgnoreCase("0000");

                                            if(isSuccess && TextUtils.equals(msg, "一致")){
                                                isSuccess = true;//验证结果为核验成功
                                            }else{
                                                isSuccess = false;//验证结果为核验失败
                                            }

                                            String negativeButton = "重新认证";
                                            if(isSuccess){
                                                msg = "人像认证成功，请进行下一步操作";
                                                negativeButton = "完成认证";

                                                // On success, the CASE_NO from the paperless
                                                // response is stored in Hawk when both the result
                                                // and its RESP are present.
                                                IDCheck.PaperlessResultBean paperlessResult = idCheck.getPaperlessResult();
                                                if (paperlessResult != null) {
                                                    IDCheck.PaperlessResultBean.RESPBean resp = paperlessResult.getRESP();
                                                    if (resp != null) {
                                                        Hawk.put("CASE_NO", resp.getCASE_NO());
                                                    }
                                                }
                                            }
                                            // The anonymous button listener needs a final copy of
                                            // the outcome.
                                            final boolean finalIsSuccess = isSuccess;

                                            // The result dialog is only built while the activity
                                            // is still alive and not finishing.
                                            if(getActivity() != null && !getActivity().isFinishing()){
                                                new AlertDialog.Builder(getActivity())
                                                        .setMessage(msg)
                                                        .setCancelable(false)
                                                        .setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dialog.dismiss();

                                                                // On success, the card photo file is deleted and
                                                                // mResult is returned with RESULT_OK before the
                                                                // activity finishes; on failure, the dialog just
                                                                // closes and the user stays on this screen.
                                                                if (finalIsSuccess) {
                                                                    //删除人像照片
                                                                    BitmapHelper.deleteImageWithUriIfExists(mIDPhotoPic, getActivity().getApplicationContext());
                                                                    Bundle bundle = new Bundle();
                                                                    Intent intent = new Intent();
                                                                    bundle.putParcelable("IDCARD_RESULT", mResult);
                                                                    intent.putExtras(bundle);
                                                                    getActivity().setResult(Activity.RESULT_OK, intent);
                                                                    getActivity().supportFinishAfterTransition();
                                                                }
                                                            }
                                                        }).show();
                                            }

                                            // After a passing check, the card photo file is
                                            // uploaded if it exists. The returned server path is
                                            // stored as HEADER_UPLOAD_PATH, and a failed upload is
                                            // only logged.
                                            if(isSuccess){//表示验证成功
                                                //得到本地文件
                                                File file = DzgUtils.isNotNullOrEmpty(mIDPhotoPic) ? new File(mIDPhotoPic) : null;
                                                if(file != null && file.exists()){
                                                    dataManager.onUploadFile(file)
                                                            .compose(bindUntilEvent(FragmentEvent.DESTROY))
                                                            .subscribe(new SubscriberCallBack<UploadFile>() {
                                                                @Override
                                                                public void onCompleted() {

                                                                }

                                                                @Override
                                                                public void onSuccess(UploadFile uploadFile) {
                                                                    //上传文件成功
                                                                    Hawk.put("HEADER_UPLOAD_PATH", uploadFile.getPath());
                                                                }

                                                                @Override
                                                                public void onFailure(Throwable t) {
                                                                    Timber.e(t);
                                                                }
                                                            });
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(Throwable e) {
                                        // A socket timeout gets a blocking dialog; any other error
                                        // shows its message in a snackbar, or a generic text when
                                        // the message is empty.
                                        dismissWaitDialog();
                                        if (e instanceof SocketTimeoutException) {
                                            new AlertDialog.Builder(getActivity()).setMessage("网络响应超时，请稍后再试！").setCancelable(false).setNegativeButton("重试", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            }).show();
                                        } else {
                                            String msg = e.getMessage();
                                            msg = TextUtils.isEmpty(msg) ? "图像采集异常，请稍后再试。" : msg;
                                            Snackbar.make(mNextBtn, msg, Snackbar.LENGTH_SHORT).show();
                                        }

                                        Timber.e(e);
                                    }
                                });
                    } catch(Exception e){
                        dismissWaitDialog();
                        Snackbar.make(mNextBtn, "图像采集异常，请稍后再试。", Snackbar.LENGTH_SHORT).show();
                        Timber.e(e);
                    }
                } else {
                    Snackbar.make(mNextBtn, "请先拍摄清晰手持人像。", Snackbar.LENGTH_SHORT).show();
                }
                break;
            default:
        }
    }

    /**
     * isDestroyed is only available from API 17, so older devices check isFinishing alone before
     * showing the dialog.
     */
    public void showWaitDialog() {
        if(getActivity() != null){
            if (Build.VERSION.SDK_INT >= 17) {
                if (!getActivity().isDestroyed() &&
                        !getActivity().isFinishing()) {
                    createdDialog();
                }
            } else {
                if (!getActivity().isFinishing()) {
                    createdDialog();
                }
            }
        }
    }

    /**
     * A dialog is built only on first use, while a loading view is inflated on every call; each
     * time the dialog is shown, its window is set to a 55dp square.
     */
    private void createdDialog(){
        if(getActivity() != null){
            View view = loadingView();

            if(view != null){
                if (mLoadingDialog == null) {
                    mLoadingDialog = new Dialog(getActivity(), R.style.Dialog);
                    mLoadingDialog.setCanceledOnTouchOutside(false);

                    mLoadingDialog.setContentView(view);
                }

                if (!isShowing()) {
                    mLoadingDialog.show();
                    Window dialogWindow = mLoadingDialog.getWindow();
                    if (dialogWindow != null) {
                        dialogWindow.setLayout(ViewSizeUtils.dip2px(getActivity(), 55), ViewSizeUtils.dip2px(getActivity(), 55));
                    }
                }
            }
        }
    }

    @SuppressLint("InflateParams")
    private View loadingView() {
        // With a null parent, the root's layout params are ignored; the size comes from the window
        // layout set in createdDialog.
        return getActivity() != null ? LayoutInflater.from(getActivity()).inflate(R.layout.loading_view, null, false) : null;
    }

    /**
     * Uses the same API 17 split as showWaitDialog, and only dismisses a dialog that exists and is
     * currently showing.
     */
    public void dismissWaitDialog() {
        if(getActivity() != null){
            if (Build.VERSION.SDK_INT >= 17) {
                if (!getActivity().isDestroyed() &&
                        !getActivity().isFinishing()  && isShowing()
                        ) {
                    mLoadingDialog.dismiss();
                }
            } else {
                if (!getActivity().isFinishing() && isShowing()) {
                    mLoadingDialog.dismiss();
                }
            }
        }
    }

    /**
     * Returns false when no dialog has been created yet.
     */
    public boolean isShowing() {
        return mLoadingDialog != null && mLoadingDialog.isShowing();
    }
}
