/*
 * Shows a screen titled for in-store messages whose back button finishes it, then at once opens an
 * alert saying there is no customer visit information yet.
 */
package com.elnevel.sell.ui.activitys;

import android.os.Bundle;

import com.elnevel.sell.R;
import com.elnevel.sell.ui.base.BaseFrameActivity;
import com.obmemex.shared.ui.view.TopBar;

public class CustomerActivity extends BaseFrameActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer);

        TopBar topBar = findViewById(R.id.topbar);
        topBar.setTitle("到店消息", v -> supportFinishAfterTransition());
        // 暂无数据
        showAlertDialog("当前暂无客户到店信息", true);
    }

    @Override
    public boolean handleBackPress() {
        return true;
    }
}
