/*
 * Shows a bottom popup that collects five star ratings and a free-text remark, then posts them to
 * a REST service. set must be called before the popup is shown, because it supplies the business
 * name, module id and listener that save sends and uses. onCreate binds the layout and wires each
 * rating bar to update its own label and the shared remark hint. The submit button runs save,
 * which validates, shows a progress dialog, sends JSON and, on success, stores a timestamp,
 * notifies the listener and dismisses. onDismiss hides the progress dialog and drops the binding.
 */
package com.elnevel.sell.ui.score;

import android.content.Context;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.elnevel.sell.R;
import com.elnevel.sell.data.remote.SubscribeResponse;
import com.elnevel.sell.databinding.FragmentScoreDialogBinding;
import com.lorritia.core.data.dao.responses.DzgResponse;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.helper.UserCache;
import com.lorritia.core.provider.mmkv.MMKV;
import com.lorritia.core.provider.rest.DzgProvider;
import com.lorritia.core.ui.dialog.MaterialTipDialog;
import com.google.gson.JsonObject;
import com.hjq.toast.Toaster;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

public class ScoreDialog extends BottomPopupView {
    /**
     * Package-private rather than private so ScoreDialog$$StateSaver in the same package can read
     * and write it on save and restore.
     */
    String mModuleId;

    String mBusinessName;

    private FragmentScoreDialogBinding mBinding;
    private MaterialTipDialog mTipDialog;
    private OnConfirmListener mListener;

    public ScoreDialog(Context context) {
        super(context);
    }

    /**
     * Returns this for chaining; a null moduleId is sent as-is and turns the stored key into
     * "score_null", while a null listener is simply skipped on success.
     */
    public ScoreDialog set(String businessName, String moduleId, OnConfirmListener listener) {
        this.mBusinessName = businessName;
        this.mModuleId = moduleId;
        this.mListener = listener;
        return this;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mBinding = FragmentScoreDialogBinding.bind(getPopupImplView());
        // The tip dialog is created only once and reused, so repeated onCreate calls keep the same
        // progress dialog instance.
        if (mTipDialog == null) {
            mTipDialog = new MaterialTipDialog(getContext());
        }

        // Every rating change sets this bar's label and also rechecks the hint across all five
        // bars, since any one of them can make the remark required.
        mBinding.scoreRating.setOnRatingChangeListener((ratingBar, rating) -> {
            setupView(mBinding.scoreTxt, rating);
        });
        mBinding.scoreWdRating.setOnRatingChangeListener((ratingBar, rating) -> {
            setupView(mBinding.scoreWdTxt, rating);
        });
        mBinding.scoreRespRating.setOnRatingChangeListener((ratingBar, rating) -> {
            setupView(mBinding.scoreRespTxt, rating);
        });
        mBinding.scoreFaultRating.setOnRatingChangeListener((ratingBar, rating) -> {
            setupView(mBinding.scoreFaultTxt, rating);
        });
        mBinding.scoreComplainRating.setOnRatingChangeListener((ratingBar, rating) -> {
            setupView(mBinding.scoreComplainTxt, rating);
        });

        mBinding.scoreBtn.setOnClickListener(v -> save());
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.fragment_score_dialog;
    }

    /**
     * Only exact whole values 1 to 5 set a label; a rating such as 3.5 or 0 matches no branch and
     * leaves the previous text, though the hint has already been refreshed.
     */
    private void setupView(TextView view, float rating) {
        setHitText();
        if (rating == 5.0f) {
            view.setText("非常满意");
        } else if (rating == 4.0f) {
            view.setText("满意");
        } else if (rating == 3.0f) {
            view.setText("一般");
        } else if (rating == 2.0f) {
            view.setText("不满意");
        } else if (rating == 1.0f) {
            view.setText("非常不满意");
        }
    }

    // A remark becomes required as soon as any rating is 2 or lower.
    private void setHitText() {
        float score = mBinding.scoreRating.getRating();
        float score_wd = mBinding.scoreWdRating.getRating();
        float score_resp = mBinding.scoreRespRating.getRating();
        float score_fault = mBinding.scoreFaultRating.getRating();
        float score_complain = mBinding.scoreComplainRating.getRating();

        // A bar still at 0 also counts as 2 or lower, so ratings of 5, 5, 5, 5, 0 already mark the
        // remark as required.
        if (score <= 2 || score_wd <= 2
                || score_resp <= 2
                || score_fault <= 2
                || score_complain <= 2) {
            mBinding.remarkEdit.setHint("意见或建议（必填）");
        } else {
            mBinding.remarkEdit.setHint("意见或建议");
        }
    }

    private void save() {
        float score = mBinding.scoreRating.getRating();
        float score_wd = mBinding.scoreWdRating.getRating();
        float score_resp = mBinding.scoreRespRating.getRating();
        float score_fault = mBinding.scoreFaultRating.getRating();
        float score_complain = mBinding.scoreComplainRating.getRating();
        String remark = InputHelper.toString(mBinding.remarkEdit);

        // Repeats the hint rule as a hard check: with score 2 and an empty remark the toast is
        // shown and no request is sent.
        if ((score <= 2 || score_wd <= 2
                || score_resp <= 2
                || score_fault <= 2
                || score_complain <= 2) && InputHelper.isEmpty(remark)) {
            Toaster.show("您还未填写意见或建议");
            return;
        }
        // The progress dialog is hidden again in both the success and the failure callback.
        mTipDialog.show("提交中...");
        JsonObject object = new JsonObject();
        object.addProperty("businessName", mBusinessName);
        object.addProperty("empCode", UserCache.get().getUserEmpCode());
        object.addProperty("remark", remark);
        object.addProperty("score", score);
        object.addProperty("score_wd", score_wd);
        object.addProperty("score_resp", score_resp);
        object.addProperty("score_fault", score_fault);
        object.addProperty("score_complain", score_complain);
        object.addProperty("moduleId", mModuleId);
        // The request is tied to this view's lifecycle and disposed at ON_DESTROY, so no callback
        // touches the dialog after it is torn down.
        DzgProvider.getDzgRestService()
                .scoreSave(RestConstant.parseJson(object))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new SubscribeResponse<DzgResponse>() {
                    @Override
                    public void successfully(DzgResponse s) {
                        mTipDialog.hide();
                        // A delivered response can still be a rejection; then only the server's
                        // error is shown and the dialog stays open for another try.
                        if (s.successfully()) {
                            // Remember when this module was last rated
                            MMKV.put("score_" + mModuleId, System.currentTimeMillis());
                            Toaster.show("评分成功");
                            if (mListener != null) {
                                mListener.onConfirm();
                            }
                            // Dismissal comes after the listener call, so the listener runs while
                            // the popup is still showing.
                            smartDismiss();
                        } else {
                            Toaster.show(s.error());
                        }
                    }

                    @Override
                    public void failed(Throwable e) {
                        // On failure only the progress dialog is hidden; the popup stays open and
                        // its ratings remain for a retry.
                        mTipDialog.hide();
                    }
                });
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        mTipDialog.hide();
        // The binding is cleared here and set again only by onCreate.
        mBinding = null;
    }
}
