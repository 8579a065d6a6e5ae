/*
 * Shows a pushed message as a dialog-style screen built from intent extras, and finishes at once
 * when no extras arrive. The push_enable_cancel extra controls both the back key and the cancel
 * button, while confirm hands push_go_to_url to ActivityHelper.goWeb.
 */
package com.elnevel.sell;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.elnevel.sell.databinding.ActivityPushDialogBinding;
import com.elnevel.sell.ui.base.ActivityHelper;
import com.lorritia.core.helper.InputHelper;

public class PushDialog extends AppCompatActivity {
    /**
     * Read in onCreate and checked again on every back press; it stays null if onCreate returned
     * early for lack of extras.
     */
    private String pushEnableCancel;
    private ActivityPushDialogBinding mBinding;

    @Override
    public void onBackPressed() {
        // Back does nothing unless InputHelper.equals matches the extra against "true".
        if (InputHelper.equals(pushEnableCancel, "true"))
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            // Without extras there is nothing to show, and returning here skips inflating the
            // layout.
            supportFinishAfterTransition();
            return;
        }

        // Each missing key falls back to an empty string rather than null.
        String pushMessage = extras.getString("push_message", "");
        pushEnableCancel = extras.getString("push_enable_cancel", "");
        String pushGoToUrl = extras.getString("push_go_to_url", "");

        mBinding = ActivityPushDialogBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        mBinding.messageText.setText(InputHelper.toNA(pushMessage));

        if (InputHelper.equals(pushEnableCancel, "true")) {
            mBinding.cancelLine.setVisibility(View.VISIBLE);
            mBinding.cancelBtn.setVisibility(View.VISIBLE);
            mBinding.cancelBtn.setOnClickListener(v -> supportFinishAfterTransition());
        }

        mBinding.confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This listener passes the URL, possibly empty, to ActivityHelper.goWeb and does
                // not finish the screen itself.
                ActivityHelper.goWeb(PushDialog.this, pushGoToUrl);
            }
        });
    }
}
