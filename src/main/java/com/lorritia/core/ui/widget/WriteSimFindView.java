/*
 * Search bar that shares the sim_find_view layout and offers four conditions, chosen by integer
 * index from a list dialog: 0 全部号码, 1 任意数字, 2 搜号段 and 3 搜尾号. Choosing a condition clears the
 * field, enables it for every index except 0 and caps its length; index 0 also reports "all" at
 * once. The button turns valid input into one pattern string built with underscores or a percent
 * sign and passes it to the registered callback.
 */
package com.lorritia.core.ui.widget;

import android.content.Context;
import android.text.InputFilter;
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

import timber.log.Timber;

/**
 * 搜索框
 */
public class WriteSimFindView extends CoreLinearLayout {

    private String mSelectFactor = "全部号码";
    private AppCompatEditText mFindEdit;
    /**
     * Also serves as the entry preselected when the dialog reopens.
     */
    private int mSelectIndex = 0;
    private WriteSimFindView.FindPhoneNumberCallBack mFindCallBack = null;

    public WriteSimFindView(Context context) {
        super(context);
        init();
    }

    public WriteSimFindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WriteSimFindView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setFindSimPhoneNumberCallBack(WriteSimFindView.FindPhoneNumberCallBack callBack) {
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
                // Index 0 never searches; for the other indexes, empty input gets a toast before
                // any pattern is built.
                if (mSelectIndex == 0) {
                    showAlertDialog("条件为[全部号码]时不允许搜索！如需搜索请更改条件。");
                } else {
                    if (!InputHelper.isEmpty(findContent)) {
                        // 传递一个拼接符
                        if (mSelectIndex == 2) {
                            // 搜索前3位
                            if (findContent.length() == 3 && findContent.startsWith("1")) {
                                String sendContent = findContent + "________";
                                if (mFindCallBack != null) {
                                    mFindCallBack.go(InputHelper.clearSpace(sendContent));
                                }
                            } else {
                                showAlertDialog("条件为[搜号段]时必须输入三位数字且以1开头！");
                            }
                        } else if (mSelectIndex == 3) {
                            // 搜索后4位
                            if (findContent.length() < 2 || findContent.length() > 4) {
                                showAlertDialog("条件为[搜尾号]时需输入2-4位数字后搜索！");
                            } else {
                                // Right-aligns the input in eleven characters and turns the
                                // padding into underscores: "5678" becomes "_______5678", and "88"
                                // becomes nine underscores followed by "88".
                                String tailPattern = String.format("%11s", findContent).replaceAll("\\s", "_");
                                Timber.e("format:   %s", InputHelper.clearSpace(tailPattern));
                                if (mFindCallBack != null) {
                                    mFindCallBack.go(InputHelper.clearSpace(tailPattern));
                                }
                            }
                        } else {
                            // The remaining index, which can only be 1, gets a leading percent
                            // sign: "520" becomes "%520".
                            String sendContent = "%" + findContent;
                            if (mFindCallBack != null) {
                                mFindCallBack.go(InputHelper.clearSpace(sendContent));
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
        final String[] factorNames = {"全部号码", "任意数字", "搜号段(前3位)", "搜尾号(后4位)"};
        SharedDialog.showList(getContext(), "号码筛选方式", factorNames, (dialog, index) -> {
            mSelectIndex = index;
            mFindEdit.setEnabled(index != 0);
            mSelectFactor = factorNames[index];
            tv.setText(mSelectFactor);
            // The text is cleared before the new filter is set, so no earlier input can exceed the
            // new cap.
            mFindEdit.setText(null);
            if (mSelectIndex == 2) {
                // setFilters replaces any earlier filters; the caps are 3 for the prefix, 4 for
                // the tail and 11 otherwise.
                mFindEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
            } else if (mSelectIndex == 3) {
                mFindEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
            } else {
                mFindEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            }
            if (mSelectIndex == 0) {
                if (mFindCallBack != null) {
                    mFindCallBack.go("all");
                }
            }
            return Unit.INSTANCE;
        }, mSelectIndex);
    }

    /**
     * Receives either a pattern string or "all".
     */
    public interface FindPhoneNumberCallBack {
        void go(String phoneNumberStr);
    }
}
