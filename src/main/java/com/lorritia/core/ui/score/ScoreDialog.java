/*
 * Shows a bottom popup where the user rates a module on five rating bars, adds a remark and
 * submits the result. Moving any bar updates that bar's label and the remark hint. Pressing the
 * button runs save, which checks the remark, builds a JSON body and posts it. On success save
 * records the time, calls the listener and closes the popup. setListener must be called before the
 * submit button is pressed, because save sends the business name and module id it stores.
 */
package com.lorritia.core.ui.score;

import android.content.Context;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.lorritia.core.R;
import com.lorritia.core.databinding.FragmentScoreDialogBinding;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.lorritia.core.provider.rest.kt.ApiResponse;
import com.lorritia.core.provider.rest.kt.ResponseSingle;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.google.gson.JsonObject;
import com.hjq.toast.Toaster;
import com.obmemex.shared.helper.DateHelper;
import com.obmemex.shared.helper.prefs.SpHelper;
import com.obmemex.shared.ui.dialog.SharedDialog;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class ScoreDialog extends BottomPopupView {

    private FragmentScoreDialogBinding mBinding;

    /**
     * These two fields are package-private so the state saver in this package can write them back
     * when view state is restored.
     */
    String mBusinessName;
    String mModuleId;

    private OnConfirmListener mListener;

    public ScoreDialog(Context context) {
        super(context);
    }

    public ScoreDialog setListener(String businessName, String moduleId, OnConfirmListener listener) {
        this.mBusinessName = businessName;
        this.mModuleId = moduleId;
        this.mListener = listener;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.fragment_score_dialog;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mBinding = FragmentScoreDialogBinding.bind(getPopupImplView());
        // Each bar gets its own listener, and the listener passes in the label for that bar, so
        // only that label changes while the shared hint is recomputed from all five bars.
        mBinding.scoreRating.setOnRatingChangeListener((materialRatingBar, rating) -> setupView(mBinding.scoreTxt, rating));
        mBinding.scoreWdRating.setOnRatingChangeListener((materialRatingBar, rating) -> setupView(mBinding.scoreWdTxt, rating));
        mBinding.scoreRespRating.setOnRatingChangeListener((materialRatingBar, rating) -> setupView(mBinding.scoreRespTxt, rating));
        mBinding.scoreFaultRating.setOnRatingChangeListener((materialRatingBar, rating) -> setupView(mBinding.scoreFaultTxt, rating));
        mBinding.scoreComplainRating.setOnRatingChangeListener((materialRatingBar, rating) -> setupView(mBinding.scoreComplainTxt, rating));

        mBinding.scoreBtn.setOnClickListener(v -> save());
    }

    /**
     * Only the whole ratings 1 to 5 set a label. Any other value, such as 0 or 2.5, leaves the
     * label as it was, although the hint is still refreshed first.
     */
    private void setupView(TextView textView, float rating) {
        setHitText();
        if (rating == 5) {
            textView.setText("非常满意");
        } else if (rating == 4) {
            textView.setText("满意");
        } else if (rating == 3) {
            textView.setText("一般");
        } else if (rating == 2) {
            textView.setText("不满意");
        } else if (rating == 1) {
            textView.setText("非常不满意");
        }
    }

    /**
     * The hint uses the same condition as the check in save, so the "required" hint shows exactly
     * when submitting without a remark would be refused. For example, ratings 5, 4, 2, 5, 5 give
     * the required hint.
     */
    private void setHitText() {
        float score = mBinding.scoreRating.getRating();
        float scoreWd = mBinding.scoreWdRating.getRating();
        float scoreResp = mBinding.scoreRespRating.getRating();
        float scoreFault = mBinding.scoreFaultRating.getRating();
        float scoreComplain = mBinding.scoreComplainRating.getRating();

        if (score <= 2 || scoreWd <= 2 || scoreResp <= 2 || scoreFault <= 2 || scoreComplain <= 2) {
            mBinding.remarkEdit.setHint("意见或建议（必填）");
        } else {
            mBinding.remarkEdit.setHint("意见或建议");
        }

    }

    private void save() {
        float score = mBinding.scoreRating.getRating();
        float scoreWd = mBinding.scoreWdRating.getRating();
        float scoreResp = mBinding.scoreRespRating.getRating();
        float scoreFault = mBinding.scoreFaultRating.getRating();
        float scoreComplain = mBinding.scoreComplainRating.getRating();
        // A bar left at 0 also counts as 2 or lower, so the remark stays required until every bar
        // is above 2.
        String remarkEdit = InputHelper.toString(mBinding.remarkEdit);

        // A remark is required as soon as any rating is 2 or lower
        if ((score <= 2 || scoreWd <= 2 || scoreResp <= 2 || scoreFault <= 2 || scoreComplain <= 2) && InputHelper.isEmpty(remarkEdit)) {
            Toaster.show("您还未填写意见或建议");
            return;
        }

        // Both callbacks below close this loading dialog, so it is cleared whether the request
        // succeeds or fails.
        SharedDialog.loading("提交中...", getContext());

        JsonObject params = new JsonObject();
        params.addProperty("businessName", mBusinessName);
        params.addProperty("empCode", UserPrefs.getEmpCode());
        params.addProperty("remark", remarkEdit);
        params.addProperty("score", score);
        params.addProperty("score_wd", scoreWd);
        params.addProperty("score_resp", scoreResp);
        params.addProperty("score_fault", scoreFault);
        params.addProperty("score_complain", scoreComplain);
        params.addProperty("moduleId", mModuleId);

        // The subscription is bound to this view's ON_DESTROY event, so a reply that arrives after
        // the view is destroyed does not reach the callbacks. Results are observed on the main
        // thread because the callbacks touch the UI.
        RestProvider.getQueryApiService().submitScore(RestConstant.parseJson(params))
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseSingle<ApiResponse>() {
                    @Override
                    public void successfully(ApiResponse response) {
                        SharedDialog.dismiss();
                        // The submission time is stored per module under the key "score_" plus the
                        // module id, for example "score_7" for module id "7".
                        SpHelper.put("score_" + mModuleId, DateHelper.getNowMillis());
                        Toaster.show("评分成功");
                        if (mListener != null) {
                            mListener.onConfirm();
                        }
                        // The listener runs before the popup starts to close, so it sees the popup
                        // still shown.
                        ScoreDialog.this.smartDismiss();
                    }

                    @Override
                    public void failed(Throwable t) {
                        SharedDialog.dismiss();
                    }
                });
    }

    @Override
    protected void onDismiss() {
        // Closing the loading dialog here covers a popup dismissed while a request is still
        // running, and dropping the binding releases the view references it holds.
        super.onDismiss();
        SharedDialog.dismiss();
        mBinding = null;
    }

}
