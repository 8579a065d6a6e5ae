/*
 * Search bar with a condition label, an input field and a button, built from the sim_find_view
 * layout. Tapping the label opens a list dialog. The choice sets the condition name, the index
 * string passed on, and whether the field is enabled; choosing 全部号码 reports "all" at once. Tapping
 * the button checks the input against the chosen condition, and input that passes goes with the
 * index string to the registered callback.
 */
package com.lorritia.core.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.lorritia.core.R;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.ui.base.CoreLinearLayout;
import com.hjq.toast.Toaster;
import com.obmemex.shared.helper.ext.OnThrottleClickListener;
import com.obmemex.shared.ui.dialog.SharedDialog;

import kotlin.Unit;

public class SimFindView extends CoreLinearLayout {

    /**
     * Starts on the first list entry, so the button refuses to search until another condition is
     * picked.
     */
    private String mSelectFactor = "全部号码";
    /**
     * Holds the list index minus one as text: 精确搜索 gives "0", 搜号段 "1", 搜尾号 "2" and 任意数字 "3"; it is
     * empty for 全部号码.
     */
    private String mSelectIndex = "";
    private AppCompatEditText mFindEdit;
    /**
     * Reopening the dialog preselects this entry.
     */
    private int mCheckIndex = 0;
    private SimFindView.FindPhoneNumberCallBack mFindCallBack = null;

    public SimFindView(Context context) {
        super(context);
        init();
    }

    public SimFindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SimFindView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setFindPhoneNumberCallBack(SimFindView.FindPhoneNumberCallBack callBack) {
        this.mFindCallBack = callBack;
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.sim_find_view, this);
        final TextView findFactor = findViewById(R.id.find_factor);
        findFactor.setOnClickListener(new OnThrottleClickListener() {
            @Override
            public void onSingleClick(View v) {
                factor(findFactor);
            }
        });
        mFindEdit = findViewById(R.id.find_edit);
        View findBtn = findViewById(R.id.find_btn);
        findBtn.setOnClickListener(new OnThrottleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // 判断是否有输入
                String findContent = InputHelper.toString(mFindEdit);

                // Checks run in this order: the condition, then empty input, then a phone-number
                // test for 精确搜索 only; the other conditions pass the text unchanged.
                if (InputHelper.equals("全部号码", mSelectFactor)) {
                    showAlertDialog("条件为[全部号码]时不允许搜索！如需搜索请更改条件。");
                } else {
                    if (!InputHelper.isEmpty(findContent)) {
                        if (InputHelper.equals("精确搜索", mSelectFactor)) {
                            if (InputHelper.isPhoneNumber(findContent)) {
                                if (mFindCallBack != null) {
                                    mFindCallBack.go(findContent, mSelectIndex);
                                }

                            } else {
                                showAlertDialog("条件为[精确搜索]时搜索条件必须为有效手机号！");
                            }
                        } else {
                            if (mFindCallBack != null) {
                                mFindCallBack.go(findContent, mSelectIndex);
                            }
                        }
                    } else {
                        Toaster.show("请输入筛选内容！");
                    }
                }
            }
        });
    }

    private void factor(TextView tv) {
        final String[] factorNames = {"全部号码", "精确搜索", "搜号段", "搜尾号", "任意数字"};

        // The listener returns Unit.INSTANCE because showList takes a Kotlin function type; the
        // last argument preselects the previous choice.
        SharedDialog.showList(getContext(), "号码筛选方式", factorNames, (dialog, index) -> {
            mCheckIndex = index;
            mFindEdit.setEnabled(index != 0);
            mSelectFactor = factorNames[index];
            tv.setText(mSelectFactor);
            // Cleared on each change so that text typed for one condition is not searched under
            // another.
            mFindEdit.setText(null);
            if (InputHelper.equals("全部号码", mSelectFactor)) {
                mSelectIndex = "";
                if (mFindCallBack != null) {
                    mFindCallBack.go("all", "");
                }
            } else {
                mSelectIndex = String.valueOf(index - 1);
            }
            return Unit.INSTANCE;
        }, mCheckIndex);
    }

    public interface FindPhoneNumberCallBack {
        void go(String phoneNumberStr, String index);
    }
}
