/*
 * Shows the current user's electronic badge screen from a single profile request. loadMedal runs
 * once in onCreate and fills the name, store, tip text, seniority, contact count, avatar and badge
 * list. The download button renders the scroll view's full content into a bitmap and saves it as a
 * JPG. Both the click stream and the request are tied to ON_DESTROY through AutoDispose. The view
 * binding is the only shared state, and numberCalculation shortens large counts for display.
 */
package com.elnevel.sell.ui.modules.user;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.elnevel.sell.R;
import com.elnevel.sell.databinding.ActivityBadgeBinding;
import com.elnevel.sell.ui.base.BaseFrameActivity;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.ViewHelper;
import com.lorritia.core.provider.rest.kt.DzgResponse;
import com.lorritia.core.provider.rest.kt.ResponseObserver;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obmemex.shared.helper.DateHelper;
import com.obmemex.shared.helper.FileHelper;
import com.obmemex.shared.helper.RestConstants;
import com.jakewharton.rxbinding4.view.RxView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.concurrent.TimeUnit;

public class BadgeActivity extends BaseFrameActivity {

    /**
     * Set in onCreate before anything else runs. Every other method reaches its views through it.
     */
    private ActivityBadgeBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityBadgeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The back action on the top bar finishes through supportFinishAfterTransition, so any
        // shared-element return transition can play.
        binding.topbar.setTitle("电子工牌", view -> supportFinishAfterTransition());

        // Only the first click in each one-second window gets through, so a double tap cannot
        // queue two screenshots. The capture is then posted to uiHandler with a 15 ms delay
        // instead of running inside the click handler.
        RxView.clicks(binding.downloadBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> uiHandler.postDelayed(BadgeActivity.this::runScreenshot, 15));

        // Starts the one profile request; its callbacks fill the views set up above.
        loadMedal();

    }

    /**
     * Hides the download button so it is not drawn into the image, then shows it again. The dialog
     * calls, the capture and the file write all run one after another on uiHandler's thread.
     */
    private void runScreenshot(){
        ViewHelper.setViewInvisible(binding.downloadBtn);
        showWaitDialog("截图中...");
        // The bitmap takes the full height and width of the scroll view's first child, not the
        // visible window. The file name is "Screenshot_" plus DateHelper.getFileTime() plus
        // ".JPG".
        FileHelper.saveBitmap(getBitmapFromView(binding.scrollView,binding.scrollView.getChildAt(0).getHeight(),binding.scrollView.getChildAt(0).getWidth()), "Screenshot_" + DateHelper.getFileTime() + ".JPG");
        dismissWaitDialog();
        ViewHelper.setViewVisible(binding.downloadBtn);
    }


    /**
     * Height comes before width in this signature, while createBitmap takes width first. ARGB_8888
     * uses 4 bytes per pixel, so a 1080 x 3200 area needs 1080*3200*4 = 13,824,000 bytes. The
     * background is painted first because view.draw paints on top of it. With no background
     * drawable the canvas is filled white, so the image starts from an opaque base.
     */
    private Bitmap getBitmapFromView(View view, int height, int width) {
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return bmp;
    }


    @Override
    public boolean handleBackPress() {
        // Always answers true to the back-press hook inherited from BaseFrameActivity, with no
        // other action.
        return true;
    }

    /**
     * Shows the wait dialog and requests the user's profile; both callbacks dismiss the dialog
     * first. The request is disposed on ON_DESTROY, so no callback touches the binding after the
     * activity is destroyed.
     */
    private void loadMedal() {
        showWaitDialog();
        RestProvider.getQueryApiService().getMine()
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> response) {
                        dismissWaitDialog();
                        JsonObject jsonObject = response.getBody();
                        binding.profileName.setText(JsonHelper.getString(jsonObject, "name"));
                        binding.profileStore.setText(JsonHelper.getString(jsonObject, "storeName"));

                        String encourage = JsonHelper.getString(jsonObject, "encourageText");
                        binding.tipsText.setText(encourage);
                        ViewHelper.setViewVisible(binding.tipsText, InputHelper.isEmpty(encourage));

                        // Any exception while building the two counters is swallowed, so the
                        // avatar and badge section below still load. If that happens, the counters
                        // keep whatever text they already had.
                        try {
                            SpannableString day = new SpannableString(JsonHelper.getString(jsonObject, "seniority") + "天");
                            // Only the trailing unit character is shrunk to 14 (the true flag
                            // means dip units), and the number keeps the view's own size. For
                            // example, seniority 365 gives "365天" with the span covering index 3
                            // to 4.
                            day.setSpan(new AbsoluteSizeSpan(14, true), day.length() - 1, day.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            binding.dayCount.setText(day);

                            int i = JsonHelper.getInt(jsonObject, "contactPersons");
                            // The contact count goes through numberCalculation, so 12345 is shown
                            // as "1.23万人".
                            SpannableString people = new SpannableString(numberCalculation(BigDecimal.valueOf(i)) + "人");
                            people.setSpan(new AbsoluteSizeSpan(14, true), people.length() - 1, people.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            binding.peopleCount.setText(people);
                        } catch (Exception ignored) {
                        }

                        // The avatar path is appended to RestConstants.replaceModePath(). The same
                        // default icon is used while loading, on error and when the model is null.
                        Glide.with(BadgeActivity.this)
                                .load(RestConstants.replaceModePath() + JsonHelper.getString(jsonObject, "avatar"))
                                .centerCrop()
                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                .error(R.drawable.ic_user_def)
                                .placeholder(R.drawable.ic_user_def)
                                .fallback(R.drawable.ic_user_def)
                                .into(binding.avatarImage);

                        JsonArray channel = JsonHelper.getJsonArray(jsonObject, "listHonorChannel");
                        JsonArray person = JsonHelper.getJsonArray(jsonObject, "listHonorPerson");

                        // The badge section needs at least one entry in either list plus a true
                        // "show" flag. setBadgeData gets isMy true here, so every entry is
                        // rendered with no cap.
                        boolean hasMedal = !channel.isEmpty() || !person.isEmpty();

                        boolean isVisible = JsonHelper.getBoolean(jsonObject, "show");
                        if (hasMedal && isVisible) {
                            binding.badgeView.setBadgeData(true, channel, person);
                        }
                        ViewHelper.setViewVisible(binding.badgeView, !(hasMedal && isVisible));
                    }

                    @Override
                    public void failed(Throwable throwable) {
                        dismissWaitDialog();
                        // On failure the badge section is hidden and an error dialog is shown. The
                        // other profile views keep their layout defaults.
                        ViewHelper.setViewGone(binding.badgeView);
                        showErrorDialog(throwable, true);
                    }
                });
    }

    /**
     * Formats a count for display. Below 10,000 the number is printed as it is. Below 10,000,000
     * it is divided by 10,000 and gets the 万 suffix; otherwise it is divided by 100,000,000 and
     * gets 亿. Null gives "0".
     */
    private String numberCalculation(BigDecimal decimal) {
        if (decimal == null) {
            return "0";
        }

        if (decimal.compareTo(new BigDecimal(10000)) < 0) {
            // toPlainString after stripTrailingZeros avoids scientific notation: 1000 strips to
            // 1E+3 but still prints as "1000".
            return decimal.stripTrailingZeros().toPlainString();
        }

        if (decimal.compareTo(new BigDecimal(10000000)) < 0) {
            // Keeps two decimals rounded down, then drops trailing zeros. For example, 12345
            // becomes 1.2345, then 1.23, giving "1.23万". 20000 becomes 2.00, giving "2万", and
            // 9,999,999 gives "999.99万".
            return decimal.divide(new BigDecimal(10000), 2, RoundingMode.DOWN).stripTrailingZeros().toPlainString() + "万";
        }

        // From 10,000,000 up the 亿 form is used even when the result is below one. For example,
        // 50,000,000 becomes 0.50, giving "0.5亿", and 123,456,789 gives "1.23亿".
        return decimal.divide(new BigDecimal(100000000), 2, RoundingMode.DOWN).stripTrailingZeros().toPlainString() + "亿";
    }
}
