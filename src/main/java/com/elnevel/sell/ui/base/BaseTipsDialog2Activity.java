/*
 * Activity base that, shortly after creation, looks up a cached promotion tip for the "module_id"
 * intent extra. For a questionnaire tip it asks the server whether it was already answered;
 * otherwise it shows an image dialog. Repeats are limited by stored keys built from module id plus
 * linkage mode. suffice reads these keys to decide whether a tip may appear again, and
 * showTipsDialog and checkSubmit write them once a tip is shown or opened. showScore separately
 * opens the score popup for a label.
 */
package com.elnevel.sell.ui.base;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleObserver;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.elnevel.sell.R;
import com.elnevel.sell.ui.score.ScoreDialog;
import com.lorritia.core.data.dao.PromotionDao;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.H5Helper;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.ViewHelper;
import com.lorritia.core.provider.mmkv.MMKV;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.lorritia.core.provider.rest.kt.DzgResponse;
import com.lorritia.core.provider.rest.kt.ResponseObserver;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.hjq.toast.Toaster;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.obmemex.shared.helper.DateHelper;
import com.obmemex.shared.helper.RestConstants;
import com.obmemex.shared.helper.prefs.SpHelper;

import java.util.List;

import timber.log.Timber;

/**
 * 有提示框的Activity基类
 */
public abstract class BaseTipsDialog2Activity extends BaseFrameActivity {
    /**
     * Registered in onCreate, it reacts only to ON_CREATE and posts the lookup to uiHandler with a
     * 42 ms delay so it runs after creation completes.
     */
    private final LifecycleObserver lifecycleObserver = (LifecycleEventObserver) (source, event) -> {
        if (event == Lifecycle.Event.ON_CREATE) {
            uiHandler.postDelayed(() -> {
                String moduleId = getIntent().getStringExtra("module_id");
                // The show flag and tip list keys both end with the linkage mode, so each mode
                // keeps its own settings.
                boolean isShow = SpHelper.getBoolean("promotion2_is_show" + DzgGlobal.get().getLinkageMode());
                Timber.d("moduleId:  " + moduleId + " -isShow- " + isShow);
                // Without a module_id or with tips switched off, nothing is shown.
                if (InputHelper.isEmpty(moduleId) || !isShow) {
                    return;
                }
                List<PromotionDao.PromotionList> tipsList = SpHelper.getList("promotion2_list" + DzgGlobal.get().getLinkageMode(), PromotionDao.PromotionList.class);
                if (tipsList.isEmpty()) {
                    return;
                }
                PromotionDao.PromotionList promotion = null;
                // The first tip whose module_id matches wins; later duplicates are ignored.
                for (PromotionDao.PromotionList tips : tipsList) {
                    if (InputHelper.equals(tips.module_id, moduleId)) {
                        promotion = tips;
                        break;
                    }
                }
                if (promotion != null) {
                    // 1 表示问卷
                    if (1 == promotion.jump_type) {
                        checkSubmit(promotion);
                    } else if (suffice(promotion)) {
                        showTipsDialog(promotion);
                    }
                }
            }, 42);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLifecycle().addObserver(lifecycleObserver);
    }

    private void checkSubmit(PromotionDao.PromotionList promotion) {
        showWaitDialog("查询中...");

        // The subscription is disposed on ON_DESTROY. Both outcomes dismiss the wait dialog. On
        // success the questionnaire page opens only if it is not submitted yet (the body is true
        // once submitted) and suffice allows it.
        RestProvider.getNormalApiService().checkSubmit(promotion.questionnaire_id, UserPrefs.getEmpCode())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<Boolean>>(false) {
                    @Override
                    public void successfully(DzgResponse<Boolean> booleanDzgResponse) {
                        dismissWaitDialog();
                        // Boolean.TRUE.equals treats a null body the same as false, meaning not
                        // yet submitted.
                        if (!Boolean.TRUE.equals(booleanDzgResponse.getBody()) && suffice(promotion)) {
                            ActivityHelper.goWeb(mActivity, H5Helper.parseWebUrl("/EvaluationQuestionnaire?questionnaireId=" + promotion.questionnaire_id));
                            // Writes the same two keys as showTipsDialog, so suffice counts an
                            // opened questionnaire as a showing.
                            SpHelper.put(promotion.module_id + DzgGlobal.get().getLinkageMode(), promotion.last_modify_time);
                            SpHelper.put(promotion.module_id + "_day" + DzgGlobal.get().getLinkageMode(), DateHelper.getNowMillis());
                        }
                    }

                    @Override
                    public void failed(Throwable throwable) {
                        dismissWaitDialog();
                    }
                });
    }

    /**
     * 可展示的
     *
     * @return true显示
     */
    private boolean suffice(PromotionDao.PromotionList promotion) {
        // frequent "1" always shows; "0" shows when a full day has passed since the stored time or
        // last_modify_time differs from the stored one; any other value never shows.
        boolean sufficeShow = true;

        if (InputHelper.equals("0", promotion.frequent)) {
            long nowMillis = DateHelper.getNowMillis();
            long lastDayMillis = SpHelper.getLong(promotion.module_id + "_day" + DzgGlobal.get().getLinkageMode());
            // Integer division by 86,400,000 ms: stored 1,000 and now 86,400,999 give 86,399,999 /
            // 86,400,000 = 0, so this is false until one full day has elapsed.
            boolean dayPassed = ((nowMillis - lastDayMillis) / (1000 * 60 * 60 * 24)) >= 1;
            // A changed last_modify_time lets an edited tip reappear the same day.
            boolean modifyTimeChange = !InputHelper.equals(promotion.last_modify_time, SpHelper.getString(promotion.module_id + DzgGlobal.get().getLinkageMode()));
            sufficeShow = dayPassed || modifyTimeChange;
        } else if (!InputHelper.equals("1", promotion.frequent)) {
            sufficeShow = false;
        }

        Timber.d("sufficeShow:  %s", sufficeShow);
        return sufficeShow;
    }

    /**
     * 显示提示框
     *
     * @param promotion 消息
     */
    private void showTipsDialog(PromotionDao.PromotionList promotion) {
        Timber.d("promotion %s", JsonHelper.toJson(promotion));
        // promotion.img is treated as a path appended to the mode-specific base path.
        String imgUrl = RestConstants.replaceModePath() + promotion.img;

        Timber.d("imgUrl:  %s", imgUrl);

        AlertDialog dialog = new AlertDialog.Builder(this, R.style.ShareDialogStyle).create();
        // Back and outside taps do not close it, so only the buttons, or the close button for
        // cancellable tips, can dismiss it.
        dialog.setCancelable(false);

        View view = View.inflate(this, R.layout.promotion_tip_dialog, null);

        ImageView tipsImage = view.findViewById(R.id.tips_image);
        TextView tipsText = view.findViewById(R.id.tips_text);
        View closeBtn = view.findViewById(R.id.close_btn);
        TextView agreeBtn = view.findViewById(R.id.agree_btn);
        TextView giveUpBtn = view.findViewById(R.id.give_up_btn);
        View actionLayout = view.findViewById(R.id.action_layout);
        View loadImage = view.findViewById(R.id.load_img);

        // Both callbacks hide the spinner, wire the buttons and reveal the action row; on failure
        // the explanation text is cleared. Returning false lets Glide still put the bitmap or the
        // error drawable into tipsImage.
        Glide.with(this)
                .asBitmap()
                .load(imgUrl)
                .error(R.drawable.ic_tips_dialog_loading)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .addListener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        loadImage.setVisibility(View.GONE);
                        tipsText.setText(null);
                        parseJump(dialog, promotion, agreeBtn, giveUpBtn);
                        // The close button stays hidden for tips that cannot be cancelled.
                        if (promotion.isCanCancel()) {
                            closeBtn.setVisibility(View.VISIBLE);
                        }
                        actionLayout.setVisibility(View.VISIBLE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        loadImage.setVisibility(View.GONE);
                        tipsText.setText(promotion.explain_text);
                        parseJump(dialog, promotion, agreeBtn, giveUpBtn);
                        if (promotion.isCanCancel()) {
                            closeBtn.setVisibility(View.VISIBLE);
                        }
                        actionLayout.setVisibility(View.VISIBLE);
                        return false;
                    }
                })
                .into(tipsImage);

        closeBtn.setOnClickListener(v -> dialog.dismiss());

        if (dialog.isShowing()) {
            return;
        }

        dialog.setView(view);
        dialog.show();

        // Records the shown tip's modify time and the current time under the keys suffice reads,
        // which starts the one-day wait.
        SpHelper.put(promotion.module_id + DzgGlobal.get().getLinkageMode(), promotion.last_modify_time);
        SpHelper.put(promotion.module_id + "_day" + DzgGlobal.get().getLinkageMode(), DateHelper.getNowMillis());

        // Sizing is applied after show; e.g. a 1080 px wide screen gives 1080 × 0.76 = 820.8, cast
        // to 820 px.
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        params.width = (int) (metrics.widthPixels * 0.76);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /**
     * Questionnaire tips (jump_type 1) show both buttons with the answer label; others show only
     * the acknowledge button. Agree opens the questionnaire or promotion.url through H5Helper and
     * then dismisses the dialog in every branch, including the toast for an empty questionnaire
     * id.
     */
    private void parseJump(AlertDialog dialog, PromotionDao.PromotionList promotion, TextView agreeBtn, TextView giveUpBtn) {
        if (promotion == null) {
            return;
        }

        String url = promotion.url;
        int jumpType = promotion.jump_type;
        Timber.d("goToUrl " + url + " jumpType " + jumpType);
        if (1 == jumpType) {
            giveUpBtn.setVisibility(View.VISIBLE);
            agreeBtn.setVisibility(View.VISIBLE);
            agreeBtn.setText("答题");
        } else {
            giveUpBtn.setVisibility(View.GONE);
            agreeBtn.setVisibility(View.VISIBLE);
            agreeBtn.setText("我知道了");
        }
        giveUpBtn.setOnClickListener(v -> dialog.dismiss());
        agreeBtn.setOnClickListener(v -> {
            if (1 == jumpType) {
                if (InputHelper.isEmpty(promotion.questionnaire_id)) {
                    Toaster.show("打开失败：" + promotion.questionnaire_id);
                } else {
                    ActivityHelper.goWeb(this, H5Helper.parseWebUrl("/EvaluationQuestionnaire?questionnaireId=" + promotion.questionnaire_id));
                }
            } else {
                Timber.d("webUrl:%s", promotion.url);
                ActivityHelper.goWeb(this, H5Helper.parseWebUrl(promotion.url));
            }
            dialog.dismiss();
        });
    }

    /**
     * Same score popup as BaseFrame2Activity.showScore, for the screens built on this base: shown
     * at most once a day per label; a submitted score hides the score button.
     */
    public void showScore(AppCompatImageButton scoreView, String data, String label) {
        // The stored time defaults to 0 when the label was never recorded; this method does not
        // write the key itself.
        if (!com.lorritia.core.helper.DateHelper.intervalOnyDay(MMKV.getLong("score_" + label, 0L)))
            return;

        // The popup does not close on outside taps, is destroyed on dismiss and follows this
        // activity's lifecycle.
        new XPopup.Builder(this)
                .autoDismiss(false)
                .customHostLifecycle(getLifecycle())
                .isLightStatusBar(true)
                .autoOpenSoftInput(false)
                .isDestroyOnDismiss(true)
                .autoFocusEditText(false)
                .hasShadowBg(false)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void beforeShow(BasePopupView popupView) {
                        super.beforeShow(popupView);
                        if (scoreView != null) {
                            try {
                                // While the popup is open the button shows the hide icon, and
                                // onDismiss restores the show icon; the keyboard is hidden 20 ms
                                // later so it does not stay open.
                                scoreView.setImageResource(R.drawable.ic_score_hide);
                                EditText editText = popupView.getPopupImplView().findViewById(R.id.remark_edit);
                                uiHandler.postDelayed(() -> ViewHelper.hideKeyboard(editText), 20);
                            } catch (Exception ignore) {
                            }
                        }
                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        super.onDismiss(popupView);
                        if (scoreView != null)
                            scoreView.setImageResource(R.drawable.ic_score_show);
                    }
                })
                .asCustom(new ScoreDialog(this)
                        .set(data, label, () -> {
                            if (scoreView != null)
                                scoreView.setVisibility(View.GONE);
                        }))
                .show();
    }

    @Override
    protected void onDestroy() {
        // Removes the observer registered in onCreate before the activity is torn down.
        getLifecycle().removeObserver(lifecycleObserver);
        super.onDestroy();
    }
}
