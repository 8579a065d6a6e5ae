package com.melvera.cmallmediartccommon.satisfaction;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melvera.cmallmediartccommon.VoipRequestUtil;

/**
 * After a customer-service call: the user rates the service (1 to 5 stars) and may leave a
 * comment; the rating is reported with the call data and the screen closes.
 */
public class SatisfactionActivity extends Activity {

    private RatingBar mRatingBar;
    private EditText mComment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = dp(24);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(this);
        title.setText("请对本次服务进行评价");
        title.setTextSize(18);
        root.addView(title);

        mRatingBar = new RatingBar(this);
        mRatingBar.setNumStars(5);
        mRatingBar.setStepSize(1f);
        mRatingBar.setRating(5f);
        LinearLayout.LayoutParams wrap = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        wrap.topMargin = dp(16);
        root.addView(mRatingBar, wrap);

        mComment = new EditText(this);
        mComment.setHint("说说您的意见（选填）");
        mComment.setMinLines(3);
        mComment.setGravity(Gravity.TOP | Gravity.START);
        LinearLayout.LayoutParams full = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        full.topMargin = dp(16);
        root.addView(mComment, full);

        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button skip = new Button(this);
        skip.setText("跳过");
        skip.setOnClickListener(v -> finish());
        Button submit = new Button(this);
        submit.setText("提交");
        submit.setOnClickListener(v -> submit());
        buttons.addView(skip, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonsParams.topMargin = dp(16);
        root.addView(buttons, buttonsParams);

        setContentView(root);
    }

    private void submit() {
        int score = Math.round(mRatingBar.getRating());
        if (score < 1) {
            Toast.makeText(this, "请选择评分", Toast.LENGTH_SHORT).show();
            return;
        }
        String comment = mComment.getText() == null ? "" : mComment.getText().toString().trim();
        String desc = "score=" + score + (TextUtils.isEmpty(comment) ? "" : ";comment=" + comment);
        VoipRequestUtil.newInstance().sendVoipCallDataWeixin(this, "satisfaction", desc, "0");
        Toast.makeText(this, "感谢您的评价", Toast.LENGTH_SHORT).show();
        finish();
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
