/*
 * Runs a step-by-step flow for applying for a quick-sale employee code. The steps are: check that
 * the phone number has no code yet, search for and pick an owning channel, read an identity card,
 * request SMS approval, poll the approval result and finally submit the order. Each step keeps its
 * result in the @State fields, which later steps read and which gate the buttons, and showing or
 * hiding layout sections reveals the next step. Editing the phone field undoes the channel step
 * through resetView, and editing the channel field clears the result list through
 * resetChannelView. Every REST call except the final sync shows a wait dialog and dismisses it in
 * both callbacks, and all calls are auto-disposed with the lifecycle.
 */
package com.elnevel.sell.ui.modules.simcard.merge.empcode.create;

import static autodispose2.AutoDispose.autoDisposable;
import static autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider.from;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle.Event;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.elnevel.sell.R;
import com.elnevel.sell.databinding.FragmentEmpcodeApplicationBinding;
import com.elnevel.sell.ui.base.Base2Fragment;
import com.elnevel.sell.ui.modules.empcode.ChannelAdapter;
import com.lorritia.core.helper.DESCrypt;
import com.lorritia.core.helper.DzgConstant;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.helper.ViewHelper;
import com.lorritia.core.provider.hardware.realname.VerifiedView;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.lorritia.core.provider.rest.kt.DzgResponse;
import com.lorritia.core.provider.rest.kt.ResponseObserver;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.evernote.android.state.State;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hjq.toast.Toaster;
import com.obmemex.enums.VerifiedMode;
import com.obmemex.model.ChannelItem;
import com.obmemex.model.IdentityCard;
import com.jakewharton.rxbinding4.view.RxView;
import com.jakewharton.rxbinding4.widget.RxTextView;

import org.jetbrains.annotations.NotNull;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * 快销工号申请
 */
public class EmpCodeApplicationFragment extends Base2Fragment implements OnItemClickListener {

    /**
     * The binding is valid only between onCreateView and onDestroyView, which sets it back to
     * null.
     */
    private FragmentEmpcodeApplicationBinding mBinding;
    private ChannelAdapter mAdapter;

    /**
     * These fields hold the results of earlier steps and are saved and restored by
     * EmpCodeApplicationFragment$$StateSaver. mSelectItem comes from onItemClick, and the three
     * identity fields come from runVerified. mChkPhoneNo, mApproveSerialNumber and
     * mEmpCodeOrderNumber come from submitApprove.
     */
    @State
    ChannelItem mSelectItem;
    @State
    String mIdentificationNumber;
    @State
    String mName;
    @State
    String mAddress;
    @State
    String mApproveSerialNumber;
    @State
    String mChkPhoneNo;
    @State
    String mEmpCodeOrderNumber;

    /**
     * The name is stored under the "module_name" argument key, but nothing in this class reads it
     * back.
     */
    public static EmpCodeApplicationFragment newInstance(String name) {
        EmpCodeApplicationFragment fragment = new EmpCodeApplicationFragment();
        final Bundle bundle = new Bundle();
        bundle.putString("module_name", name);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Undoes everything from the channel step on: it drops the selected channel, then clears and
     * hides the channel field, and finally clears the list and the verification area as well.
     */
    private void resetView() {
        mSelectItem = null;
        mBinding.inputChannel.setTextTxt(null);
        ViewHelper.setViewGone(mBinding.inputChannel);
        resetChannelView();
    }

    /**
     * Empties the channel list and hides it together with the verification area, but keeps
     * mSelectItem and the channel field itself.
     */
    private void resetChannelView() {
        mAdapter.clear();
        ViewHelper.setViewGone(mBinding.verLayout);
        ViewHelper.setViewGone(mBinding.recyclerView);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = FragmentEmpcodeApplicationBinding.inflate(inflater);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A new adapter is created with each view, and clicks on its rows go to onItemClick.
        mAdapter = new ChannelAdapter();

        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        DividerItemDecoration decoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ViewHelper.getDrawable(mContext, R.drawable.recycler_divider));
        mBinding.recyclerView.addItemDecoration(decoration);
        mBinding.recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);

        // The phone field resets the whole channel step, while the channel field only drops its
        // search results. Each field's action button starts that field's server lookup.
        mBinding.inputPhone.getInputView().setListener(this::resetView);
        mBinding.inputPhone.setOnActionClickListener((v, s) -> verifyQuickEmpCode());

        mBinding.inputChannel.getInputView().setListener(this::resetChannelView);
        mBinding.inputChannel.setOnActionClickListener((v, s) -> findEmpCodeChannel());

        // One reader is shared by every identity-card request. The text-change streams below call
        // the same resets, throttled to at most one emission per 10 ms. Clicks are throttled to
        // one per second, or one per two seconds for refresh and reset, so a double tap does not
        // start a request twice.
        final VerifiedView reader = new VerifiedView(mContext);

        // 输入内容监听，数据发生变化时自动清除之前的视图
        RxTextView.textChanges(mBinding.inputPhone.getInputView())
                .throttleFirst(10, TimeUnit.MILLISECONDS)
                .to(autoDisposable(from(this, Event.ON_DESTROY)))
                .subscribe((charSequence) -> resetView());

        RxTextView.textChanges(mBinding.inputChannel.getInputView())
                .throttleFirst(10, TimeUnit.MILLISECONDS)
                .to(autoDisposable(from(this, Event.ON_DESTROY)))
                .subscribe((charSequence) -> resetChannelView());

        // 实名认证
        RxView.clicks(mBinding.goRealname)
                .throttleFirst(1, TimeUnit.SECONDS)
                .to(autoDisposable(from(this, Event.ON_DESTROY)))
                .subscribe(o -> runVerified(reader));

        // 发起审批
        RxView.clicks(mBinding.goApprove)
                .throttleFirst(1, TimeUnit.SECONDS)
                .to(autoDisposable(from(this, Event.ON_DESTROY)))
                .subscribe(o -> {
                    // mIdentificationNumber is set only by a successful runVerified, so a
                    // non-empty value stands for a finished identity check.
                    if (InputHelper.isEmpty(mIdentificationNumber)) {
                        showAlertDialog("请先实名认证成功后再进行审批申请！");
                    } else {
                        submitApprove();
                    }
                });

        // 创建工号
        RxView.clicks(mBinding.createBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .to(autoDisposable(from(this, Event.ON_DESTROY)))
                .subscribe(o -> {
                    if (InputHelper.isEmpty(mIdentificationNumber)) {
                        showAlertDialog("请先实名认证成功后才可创建工号！");
                    } else {
                        createEmpCode();
                    }
                });
        // 查询审批结果
        RxView.clicks(mBinding.doRefresh)
                .throttleFirst(2, TimeUnit.SECONDS)
                .to(autoDisposable(from(this, Event.ON_DESTROY)))
                .subscribe(o -> {
                    // Both values are set during submitApprove and cleared by reset. mChkPhoneNo
                    // is set after the first request and mApproveSerialNumber after the second.
                    if (InputHelper.isEmpty(mApproveSerialNumber) || InputHelper.isEmpty(mChkPhoneNo)) {
                        showAlertDialog("你还未申请审批或审批不通过，无法查询！");
                    } else {
                        queryApproveSms();
                    }
                });

        //重置
        RxView.clicks(mBinding.resetBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .to(autoDisposable(from(this, Event.ON_DESTROY)))
                .subscribe(o -> showAlertDialog("返回后所有创建流程将重置，请确认！", () -> {
                    // A confirmed reset wipes every step's state and returns the views to the
                    // starting layout. It re-enables goApprove, which is disabled once the SMS is
                    // sent, and both inputs, which are disabled after the card read. realnameTitle
                    // and goRealname are not shown again here; onItemClick shows them once a
                    // channel is picked.
                    mSelectItem = null;
                    mName = null;
                    mAddress = null;
                    mChkPhoneNo = null;
                    mEmpCodeOrderNumber = null;
                    mApproveSerialNumber = null;
                    mIdentificationNumber = null;
                    mBinding.approveTips.setText(null);
                    mBinding.realnameRestxt.setText(null);
                    mBinding.inputChannel.setTextTxt(null);
                    mBinding.inputPhone.setTextTxt(null);
                    mBinding.inputPhone.getInputView().requestFocus();
                    mBinding.goApprove.setEnabled(true);
                    mBinding.inputPhone.setEnabled(true);
                    mBinding.inputChannel.setEnabled(true);
                    ViewHelper.setViewGone(mBinding.recyclerView);
                    ViewHelper.setViewGone(mBinding.realnameRestxt);
                    ViewHelper.setViewGone(mBinding.icRealnameSuccessfully);
                    ViewHelper.setViewGone(mBinding.verLayout);
                    ViewHelper.setViewGone(mBinding.bottomLayout);
                    ViewHelper.setViewGone(mBinding.inputChannel);
                    ViewHelper.setViewGone(mBinding.approveLayout);
                }, null));
    }

    /**
     * Requires a valid phone number and a picked channel. On a successful card read, the callback
     * keeps the identity fields and shows them masked. It then opens the approval section and
     * disables both inputs, so the phone and channel can no longer change under the verified
     * identity.
     */
    private void runVerified(@NonNull final VerifiedView reader) {
        final String phone = InputHelper.toString(mBinding.inputPhone);
        if (!InputHelper.isPhoneNumber(phone)) {
            showAlertDialog("请输入有效手机号！");
            return;
        }
        if (mSelectItem == null) {
            showAlertDialog("请先查询或选择渠道归属！");
            return;
        }
        // Set on the shared DzgGlobal before emitRead, so the business code is in place when the
        // read starts.
        DzgGlobal.get().setDzgTariffCode(DzgConstant.BUSINESS_CODE_KSGHSQ);
        reader.emitRead(this, phone, extra -> {
            IdentityCard item = extra.getIdentityCard();
            mIdentificationNumber = item.getIdentityNumber();
            mName = item.getName();
            mAddress = item.getAddress();

            // Shows the masked name and the masked ID number, one per line.
            String sb = InputHelper.nameDesensitization(mName) + "\n" + InputHelper.idNumberDesensitization(mIdentificationNumber);
            mBinding.realnameRestxt.setText(sb);

            ViewHelper.setViewVisible(mBinding.approveLayout);
            ViewHelper.setViewVisible(mBinding.realnameRestxt);
            ViewHelper.setViewVisible(mBinding.icRealnameSuccessfully);
            ViewHelper.setViewGone(mBinding.realnameTitle);
            ViewHelper.setViewGone(mBinding.goRealname);

            mBinding.inputPhone.setEnabled(false);
            mBinding.inputChannel.setEnabled(false);
            // The callback is a Kotlin function type, so it has to return Unit.
            return Unit.INSTANCE;
        }, "", VerifiedMode.READ_PORTRAIT);
    }

    /**
     * 快销工号申请信息校验
     */
    private void verifyQuickEmpCode() {
        final String phone = InputHelper.toString(mBinding.inputPhone);
        if (!InputHelper.isPhoneNumber(phone)) {
            showAlertDialog("请输入有效手机号！");
            return;
        }
        showWaitDialog("校验中...");
        // Scoped to the view lifecycle owner, unlike the other calls in this class, which are
        // scoped to the fragment itself.
        RestProvider.getNormalApiService().verifyQuickEmpCode(phone)
                .to(autoDisposable(from(getViewLifecycleOwner(), Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<String>>(false) {
                    @Override
                    public void successfully(@NotNull DzgResponse<String> response) {
                        dismissWaitDialog();
                        // A body equal to "true" means the number already has a code. Dismissing
                        // that message, or any error message, resets the channel step. Any other
                        // body reveals the channel field.
                        if (InputHelper.equals(response.getBody(), "true")) { // 已注册过
                            showAlertDialog("该号码已创建工号，不能重复创建。", EmpCodeApplicationFragment.this::resetView);
                        } else {
                            ViewHelper.setViewVisible(mBinding.inputChannel);
                        }
                    }

                    @Override
                    public void failed(@NotNull Throwable e) {
                        dismissWaitDialog();
                        showAlertDialog(e.getMessage(), EmpCodeApplicationFragment.this::resetView);
                    }
                });
    }

    /**
     * 归属详情查询
     */
    private void findEmpCodeChannel() {
        String query = InputHelper.toString(mBinding.inputChannel);
        if (InputHelper.isEmpty(query)) {
            showAlertDialog("请输入有效内容后再进行查询！");
            return;
        }
        showWaitDialog("校验中...");
        // The query is sent together with the logged-in user's employee code from UserPrefs.
        RestProvider.getNormalApiService().findEmpCodeChannel(query, UserPrefs.getEmpCode())
                .to(autoDisposable(from(this, Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonArray>>(false) {
                    @Override
                    public void successfully(@NotNull DzgResponse<JsonArray> response) {
                        dismissWaitDialog();
                        // The JSON array body becomes the adapter's rows. An empty result only
                        // shows a toast, and no channel is selected until a row is clicked.
                        List<ChannelItem> items = JsonHelper.fromJsonClass(response.getBody(), ChannelItem.class);
                        mAdapter.setNewInstance(items);
                        ViewHelper.hideKeyboard(mBinding.inputChannel);
                        ViewHelper.setViewVisible(mBinding.recyclerView, items.isEmpty());
                        if (items.isEmpty()) {
                            Toaster.show("未查询到相关渠道！");
                        }
                    }

                    @Override
                    public void failed(@NotNull Throwable e) {
                        dismissWaitDialog();
                        // On failure, the list area is cleared once the message is dismissed.
                        showAlertDialog(e.getMessage(), EmpCodeApplicationFragment.this::resetChannelView);
                    }
                });
    }

    /**
     * 创建 快销工号，提交短信审批验证
     */
    private void submitApprove() {
        final String phone = InputHelper.toString(mBinding.inputPhone);
        if (!InputHelper.isPhoneNumber(phone)) {
            showAlertDialog("请输入有效手机号！");
            return;
        }
        // Chains three requests: verifyApprove, then sendApproveSms, then createQuickEmpCode. Each
        // step returns either the next request or Observable.error. An error skips the remaining
        // requests and lands in failed with its message.
        showWaitDialog("提交申请中...");
        JsonObject param = new JsonObject();
        param.addProperty("empCode", UserPrefs.getEmpCode());
        param.addProperty("phoneNo", phone);
        RestProvider.getNormalApiService().verifyApprove(RestConstant.parseJson(param))
                .flatMap(response -> {
                    JsonObject jsonObject = response.getBody();
                    // Only a chkFlag of "N", in any letter case, continues. Any other value,
                    // including a missing one, ends the chain with the server message or the
                    // default limit-reached text.
                    if (InputHelper.equalsIgnoreCase("N", JsonHelper.getString(jsonObject, "chkFlag"))) {
                        // bak4 is the number that receives the approval SMS. It is reused in the
                        // tips text, the order and queryApproveSms, and it stays set even if a
                        // later step fails.
                        mChkPhoneNo = JsonHelper.getString(jsonObject, "bak4");
                        JsonObject smsParam = new JsonObject();
                        smsParam.addProperty("empCode", UserPrefs.getEmpCode());
                        smsParam.addProperty("phoneNo", phone);
                        smsParam.addProperty("chkPhoneNo", mChkPhoneNo);
                        smsParam.addProperty("totalBusiNum", JsonHelper.getString(jsonObject, "totalBusiNum"));
                        smsParam.addProperty("usedBusiNum", JsonHelper.getString(jsonObject, "usedBusiNum"));
                        return RestProvider.getNormalApiService().sendApproveSms(RestConstant.parseJson(smsParam));
                    } else {
                        String message = InputHelper.isEmpty(response.getMessage()) ? "已达到数量上限，不能进行审批，无法申请" : response.getMessage();
                        return Observable.error(new Throwable(message));
                    }
                }).flatMap((Function<DzgResponse<JsonObject>, ObservableSource<DzgResponse<String>>>) response -> { // 创建 快销工号
                    JsonObject jsonObject = response.getBody();
                    // Only a flag of "Y" continues. opAccept becomes the approval serial that
                    // queryApproveSms later sends back.
                    if (InputHelper.equalsIgnoreCase("Y", JsonHelper.getString(jsonObject, "flag"))) {
                        mApproveSerialNumber = JsonHelper.getString(jsonObject, "opAccept");

                        JsonObject empCodeParam = new JsonObject();
                        empCodeParam.addProperty("emp_code", UserPrefs.getEmpCode());
                        empCodeParam.addProperty("phone_number", phone);
                        // The identity values come from runVerified, and group_id comes from the
                        // channel picked in onItemClick.
                        empCodeParam.addProperty("id_iccid", mIdentificationNumber);
                        empCodeParam.addProperty("id_address", mAddress);
                        empCodeParam.addProperty("id_name", mName);
                        empCodeParam.addProperty("group_id", mSelectItem.getNumCode());
                        empCodeParam.addProperty("op_accept", mApproveSerialNumber);
                        empCodeParam.addProperty("chk_phone_no", mChkPhoneNo);
                        Map<String, Object> params = new ArrayMap<>();
                        // The order JSON is passed through DESCrypt.encodeS2983 and sent as the
                        // single "data" value.
                        String encodeS2983 = DESCrypt.encodeS2983(empCodeParam.toString());
                        params.put("data", encodeS2983);
                        return RestProvider.getNormalApiService().createQuickEmpCode(params);
                    } else {
                        String message = InputHelper.isEmpty(response.getMessage()) ? "发送审批短信失败" : response.getMessage();
                        return Observable.error(new Throwable(message));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .to(autoDisposable(from(this, Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<String>>(false) {
                    @Override
                    public void successfully(@NotNull DzgResponse<String> response) {
                        dismissWaitDialog();
                        // The body is the order number that createEmpCode submits later, and an
                        // empty one is treated as a failure.
                        mEmpCodeOrderNumber = response.getBody();
                        if (InputHelper.isEmpty(mEmpCodeOrderNumber)) {
                            approveFailed("创建订单失败，无效的订单号！");
                        } else {
                            try {
                                String tips = "申请短信已发送至" + mChkPhoneNo + "，请点击刷新查询申请状态";
                                SpannableString spannableString = new SpannableString(tips);
                                Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.ic_approve_refresh_mini);
                                if (drawable != null) {
                                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                                    // 用刷新图标替换提示中的“刷新”二字
                                    ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                                    // The tips end with a fixed 12-character suffix after the
                                    // phone number. Counting back from the end, the characters at
                                    // length-8 and length-7 are the two that get replaced, so the
                                    // span ends at length-6. If the suffix text changes, both
                                    // offsets must change with it.
                                    spannableString.setSpan(imageSpan, tips.length() - 8, tips.length() - 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                }
                                ViewHelper.setViewVisible(mBinding.approveTips);
                                mBinding.approveTips.setText(spannableString);
                                ViewHelper.setViewVisible(mBinding.doRefresh);
                                // Disabling goApprove stops a second SMS for the same order, and
                                // reset stays hidden while the approval is pending.
                                mBinding.goApprove.setEnabled(false);
                                ViewHelper.setViewGone(mBinding.resetTips);
                                ViewHelper.setViewGone(mBinding.resetBtn);
                            } catch (Exception e) {
                                // Any error while building the tips is reported the same way as a
                                // failed request.
                                approveFailed(e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void failed(@NotNull Throwable e) {
                        dismissWaitDialog();
                        approveFailed(e.getMessage());
                    }
                });
    }

    /**
     * Once the message is dismissed, only the reset path is offered: the create button is hidden
     * and the reset tips and button are shown. The user must clear the page before starting a new
     * application.
     */
    private void approveFailed(String message) {
        showAlertDialog(message + "【可以点击下面返回按钮清空页面数据后再次发起新的申请】", () -> {
            ViewHelper.setViewVisible(mBinding.bottomLayout);
            ViewHelper.setViewVisible(mBinding.resetTips);
            ViewHelper.setViewVisible(mBinding.resetBtn);
            ViewHelper.setViewGone(mBinding.createBtn);
        });
    }

    /**
     * 快销工号 短信审批结果查询
     */
    private void queryApproveSms() {
        final String phone = InputHelper.toString(mBinding.inputPhone);
        if (!InputHelper.isPhoneNumber(phone)) {
            showAlertDialog("请输入有效手机号！");
            return;
        }
        showWaitDialog("查询中...");
        JsonObject param = new JsonObject();
        param.addProperty("empCode", UserPrefs.getEmpCode());
        param.addProperty("phoneNo", phone);
        param.addProperty("chkPhoneNo", mChkPhoneNo);
        param.addProperty("opAccept", mApproveSerialNumber);
        RestProvider.getNormalApiService().queryApproveSms(RestConstant.parseJson(param))
                .to(autoDisposable(from(this, Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(@NotNull DzgResponse<JsonObject> response) {
                        dismissWaitDialog();
                        // A flag of "Y" means approved: the create button appears and reset is
                        // hidden. Any other flag goes to approveFailed with the server message or
                        // a default text.
                        if (InputHelper.equalsIgnoreCase("Y", JsonHelper.getString(response.getBody(), "flag"))) {
                            ViewHelper.setViewVisible(mBinding.bottomLayout);
                            ViewHelper.setViewVisible(mBinding.createBtn);
                            ViewHelper.setViewGone(mBinding.resetTips);
                            ViewHelper.setViewGone(mBinding.resetBtn);
                            showAlertDialog("短信审批通过，请点击[创建工号]继续办理！");
                        } else {
                            String message = InputHelper.isEmpty(response.getMessage()) ? "短信审批失败" : response.getMessage();
                            approveFailed(message);
                        }
                    }

                    @Override
                    public void failed(@NotNull Throwable e) {
                        dismissWaitDialog();
                        approveFailed(e.getMessage());
                    }
                });
    }

    /**
     * 创建工号
     */
    private void createEmpCode() {
        // The order number comes from submitApprove, and without it there is nothing to submit.
        if (InputHelper.isEmpty(mEmpCodeOrderNumber)) {
            showAlertDialog("订单号无效，请重试！");
            return;
        }
        showWaitDialog("创建中...");
        JsonObject param = new JsonObject();
        param.addProperty("orderId", mEmpCodeOrderNumber);
        RestProvider.getNormalApiService().submitQuickEmpCode(RestConstant.parseJson(param))
                .to(autoDisposable(from(this, Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<String>>(false) {
                    @Override
                    public void successfully(@NotNull DzgResponse<String> response) {
                        dismissWaitDialog();
                        // On success, the sync call starts first, and then the code returned in
                        // the body is shown.
                        specialUpdateNum();
                        showAlertDialog("恭喜你，工号申请成功！\n申请的工号为：" + response.getBody(), true);
                    }

                    @Override
                    public void failed(@NotNull Throwable e) {
                        dismissWaitDialog();
                        showAlertDialog(e.getMessage());
                    }
                });
    }

    /**
     * Sends a sync request for the current employee code. The subscription has no callbacks, so
     * the response is not used.
     */
    private void specialUpdateNum() {
        JsonObject param = new JsonObject();
        param.addProperty("empCode", UserPrefs.getEmpCode());
        RestProvider.getNormalApiService().syncQuickEmpCode(RestConstant.parseJson(param))
                .to(autoDisposable(from(this))).subscribe();
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // The clicked row's channel becomes mSelectItem, and its display name and number fill the
        // field. The view updates below come after setTextTxt. So if that text change runs
        // resetChannelView through the listener set up in onViewCreated, the verification area is
        // still shown afterwards.
        mSelectItem = (ChannelItem) adapter.getItem(position);
        if (mSelectItem == null) return;
        mBinding.inputChannel.setTextTxt(mSelectItem.getDisplayName() + " " + mSelectItem.getNumCode());

        mAdapter.clear();
        ViewHelper.setViewGone(mBinding.recyclerView);
        ViewHelper.setViewVisible(mBinding.verLayout);
        ViewHelper.setViewVisible(mBinding.realnameTitle);
        ViewHelper.setViewVisible(mBinding.goRealname);

        ViewHelper.hideKeyboard(mBinding.inputChannel);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding so the destroyed view hierarchy is not held, because the fragment can
        // outlive its view.
        mBinding = null;
    }
}
