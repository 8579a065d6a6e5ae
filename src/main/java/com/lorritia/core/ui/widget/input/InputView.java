/*
 * A compound LinearLayout that inflates a binding with a title, two ClearableEditText fields
 * (editInput and editPhone), a privacy tip, an action button and divider lines. It then configures
 * these views from InputView XML attributes. The input_type attribute chooses an input type and a
 * filter chain. getInputView returns editPhone when phone mode is on and editInput otherwise, and
 * most text, value and listener calls go through it. Construction always runs in this order:
 * inflate, read the attributes, then attach the listeners. Listeners are kept in fields and read
 * when events happen, so they can be set after construction.
 */
package com.lorritia.core.ui.widget.input;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorritia.core.R;
import com.lorritia.core.databinding.InputViewBinding;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.ViewHelper;
import com.lorritia.core.interfaces.ImeActionListener;
import com.lorritia.core.interfaces.TextChanged;
import com.lorritia.core.ui.widget.input.filters.InputIdCardFilter;
import com.lorritia.core.ui.widget.input.filters.InputPassportNameFilter;
import com.lorritia.core.ui.widget.input.filters.InputPassportNumberFilter;
import com.lorritia.core.ui.widget.input.filters.InputViewFilter;
import com.obmemex.shared.helper.ext.OnThrottleClickListener;

public class InputView   extends LinearLayout {

    /**
     * Gates the action button's clicks in the handler installed by applyListener. It is set from
     * the input_action_enabled attribute, setActionEnabled or setActionClickEnabled.
     */
    private boolean inputActionEnabled;

    /**
     * 是否展示手机号模式
     */
    private boolean inputPhoneEnabled = false;

    /**
     * Passed negated to ViewHelper.setViewVisible for the privacy tip in the phone, ID card and
     * name input types.
     */
    private boolean privacyEnabled = true;

    /**
     * Stays null until set; the click handler returns early while it is null.
     */
    private OnActionClickListener mActionClickListener = null;

    /**
     * 文本变化监听
     */
    private TextChanged mTextChangedListener = null;

    /**
     * 输入法行为监听
     */
    private ImeActionListener mImeActionListener = null;

    /**
     * 最大输入长度
     */
    private int mInputMaxLength;

    public void setOnActionClickListener(OnActionClickListener listener) {
        mActionClickListener = listener;
    }

    /**
     * Acts on editInput only, even when phone mode makes getInputView return editPhone.
     */
    public void disabledClear() {
        mBinding.editInput.disabledClear();
    }

    /**
     * 监听输入文本变化
     */
    public void addOnTextChangedListener(TextChanged listener) {
        // Despite the name, only one listener is kept: each call replaces the previous one.
        mTextChangedListener = listener;
    }

    /**
     * 键盘输入源回车
     */
    public void addOnImeActionListener(ImeActionListener listener) {
        // Only one listener is kept; a new call replaces the old one.
        mImeActionListener = listener;
    }

    /**
     * Set by init before applyAttrs runs; every other method relies on it being non-null.
     */
    private InputViewBinding mBinding;

    /**
     * With no attribute set, applyAttrs still runs and still attaches the listeners.
     */
    public InputView(Context context) {
        super(context);
        init();
        applyAttrs(null);
    }

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        applyAttrs(attrs);
    }

    public InputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        applyAttrs(attrs);
    }

    private void init() {
        // attachToParent is true, so the inflated views become children of this layout.
        mBinding = InputViewBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    private void applyAttrs(AttributeSet attributeSet) {

        // Each attribute below is applied only when hasValue reports it, so any attribute that is
        // absent leaves the inflated layout's own setting in place.
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.InputView);

        if (typedArray.hasValue(R.styleable.InputView_input_privacy_enabled)) {
            privacyEnabled = typedArray.getBoolean(R.styleable.InputView_input_privacy_enabled, true);
        }

        if (typedArray.hasValue(R.styleable.InputView_input_max_length)) {
            // Read before input_type because several input types use it. A value of 50 gives
            // LengthFilter(50); if the attribute is absent or 0, those types fall back to 200.
            mInputMaxLength = typedArray.getInteger(R.styleable.InputView_input_max_length, -1);
        }

        if (typedArray.hasValue(R.styleable.InputView_input_type)) {
            // Each branch calls setFilters, which replaces the whole filter array. Filters run in
            // array order, each acting on the previous one's output.
            int index = typedArray.getInteger(R.styleable.InputView_input_type, 0);

            if (index == 0) {
                mBinding.editInput.setInputType(InputType.TYPE_CLASS_TEXT);
                mBinding.editInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mInputMaxLength > 0 ? mInputMaxLength : 200)});
            } else if (index == 1 || index == 13) {//手机号
                // Only 1 turns phone mode on, and that flag decides which field getInputView, and
                // every attribute after this block, acts on. Type 13 keeps editInput.
                inputPhoneEnabled = index == 1;
                mBinding.inputTitle.setText(R.string.input_phone_hint);
                mBinding.privacyTips.setText("收集办理号码，仅用于移动业务办理");
                ViewHelper.setViewVisible(mBinding.privacyTips, !privacyEnabled);

                if (index == 1) {
                    ViewHelper.setViewVisible(mBinding.editInput, true);
                    ViewHelper.setViewVisible(mBinding.editPhone, false);

                    mBinding.editPhone.setInputType(InputType.TYPE_CLASS_PHONE);
                    // In phone mode getInputView returns editPhone, so this field gets the phone
                    // keyboard and filters, which cap input at 11 characters.
                    mBinding.editPhone.setFilters(new InputFilter[]{new InputViewFilter(true), new InputFilter.LengthFilter(11)});
                } else {
                    ViewHelper.setViewVisible(mBinding.editInput, false);
                    ViewHelper.setViewVisible(mBinding.editPhone, true);

                    mBinding.editInput.setInputType(InputType.TYPE_CLASS_PHONE);
                    // For type 13 the phone settings go on editInput, the field getInputView
                    // returns when phone mode is off.
                    mBinding.editInput.setFilters(new InputFilter[]{new InputViewFilter(true), new InputFilter.LengthFilter(11)});
                }
            } else if (index == 2) {//验证码
                mBinding.editInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                // Numeric keyboard, InputViewFilter(true), then at most 6 characters.
                mBinding.editInput.setFilters(new InputFilter[]{new InputViewFilter(true), new InputFilter.LengthFilter(6)});
            } else if (index == 4) {//城市
                mBinding.editInput.setInputType(InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
                // InputViewFilter(false) runs first, then the text is cut to 2 characters, then
                // AllCaps upper-cases it.
                mBinding.editInput.setFilters(new InputFilter[]{new InputViewFilter(false), new InputFilter.LengthFilter(2), new InputFilter.AllCaps()});
            } else if (index == 3) {//身份证
                ViewHelper.setViewVisible(mBinding.privacyTips, !privacyEnabled);
                mBinding.privacyTips.setText("收集身份证信息，仅用于移动业务办理");
                mBinding.editInput.setInputType(InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
                // InputIdCardFilter runs first, then the 18-character cap, then upper-casing.
                mBinding.editInput.setFilters(new InputFilter[]{new InputIdCardFilter(), new InputFilter.LengthFilter(18), new InputFilter.AllCaps()});//最多18个字符
            } else if (index == 10) {//护照
                mBinding.editInput.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                mBinding.editInput.setFilters(new InputFilter[]{new InputPassportNumberFilter(), new InputFilter.LengthFilter(128)});
            } else if (index == 11 || index == 12) {//姓名 or 英文名
                ViewHelper.setViewVisible(mBinding.privacyTips, !privacyEnabled);
                mBinding.privacyTips.setText("收集姓名信息，仅用于移动业务办理");
                mBinding.editInput.setInputType(InputType.TYPE_CLASS_TEXT);
                // Types 11 and 12 share the same settings: InputPassportNameFilter and at most 72
                // characters.
                mBinding.editInput.setFilters(new InputFilter[]{new InputPassportNameFilter(), new InputFilter.LengthFilter(72)});
            } else if (index == 5) {
                // The password variation on the text class makes the field hide what is typed.
                mBinding.editInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                mBinding.editInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(128)});
            } else if (index == 6) {//流量包订单
                mBinding.editInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                mBinding.editInput.setFilters(new InputFilter[]{new InputViewFilter(false), new InputFilter.LengthFilter(mInputMaxLength > 0 ? mInputMaxLength : 200)});
            } else if (index == 9) {
                // The decimal flag lets the numeric keyboard accept a decimal point.
                mBinding.editInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                mBinding.editInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mInputMaxLength > 0 ? mInputMaxLength : 200)});
            } else if (index == 7) {//手动输入
                // Only the input type is set here, so the filters from the layout stay in place.
                mBinding.editInput.setInputType(InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
            } else if (index == 8) {//微信id
                mBinding.editInput.setInputType(InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
                mBinding.editInput.setFilters(new InputFilter[]{new InputViewFilter(false), new InputFilter.LengthFilter(25), new InputFilter.AllCaps()});
            } else {
                // Any value not listed above is treated like 0: plain text with the same length
                // rule.
                mBinding.editInput.setInputType(InputType.TYPE_CLASS_TEXT);
                mBinding.editInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mInputMaxLength > 0 ? mInputMaxLength : 200)});
            }
        }

        // From here on getInputView already reflects the phone mode chosen by input_type, so these
        // attributes go to whichever field is in use.
        if (typedArray.hasValue(R.styleable.InputView_input_title_enabled)) {
            boolean titleEnabled = typedArray.getBoolean(R.styleable.InputView_input_title_enabled, false);
            // The attribute value is passed negated to ViewHelper.setViewVisible for both the
            // title and its line.
            ViewHelper.setViewVisible(mBinding.inputTitle, !titleEnabled);
            ViewHelper.setViewVisible(mBinding.titleLine, !titleEnabled);
        }

        if (typedArray.hasValue(R.styleable.InputView_input_value_right)) {
            boolean right = typedArray.getBoolean(R.styleable.InputView_input_value_right, false);
            if (right) {
                // Only true changes the gravity; false keeps the gravity set by the layout.
                getInputView().setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            }
        }
        if (typedArray.hasValue(R.styleable.InputView_input_value_color)) {
            int textColor = typedArray.getColor(R.styleable.InputView_input_value_color, ContextCompat.getColor(getContext(), R.color.text_color_black));
            getInputView().setTextColor(textColor);
        }

        if (typedArray.hasValue(R.styleable.InputView_input_action_enabled)) {
            inputActionEnabled = typedArray.getBoolean(R.styleable.InputView_input_action_enabled, false);
            if (inputActionEnabled) {
                ViewHelper.setViewVisible(mBinding.actionBtn);
                ViewHelper.setViewVisible(mBinding.inputLine);
                // applyListener later calls setOnClickListener on the same button, which replaces
                // this handler. The one that stays in effect checks inputActionEnabled.
                mBinding.actionBtn.setOnClickListener(new OnThrottleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        if (mActionClickListener == null) {
                            return;
                        }

                        mActionClickListener.actionClick(v,InputHelper.toString(InputHelper.toString(getInputView())));
                    }
                });
            }
        }

        if (typedArray.hasValue(R.styleable.InputView_input_action_txt)) {
            String actionText = typedArray.getString(R.styleable.InputView_input_action_txt);
            // A missing or empty string falls back to the fixed default label.
            mBinding.actionBtn.setText(InputHelper.isEmpty(actionText) ? "查询" : actionText);
        }

        if (typedArray.hasValue(R.styleable.InputView_input_title_txt)) {
            mBinding.inputTitle.setText(typedArray.getString(R.styleable.InputView_input_title_txt));
        }

        if (typedArray.hasValue(R.styleable.InputView_input_hint_txt)) {
            // The hint goes to editInput directly, not through getInputView.
            mBinding.editInput.setHint(typedArray.getString(R.styleable.InputView_input_hint_txt));
        }

        if (typedArray.hasValue(R.styleable.InputView_input_ime_options)) {
            int index = typedArray.getInteger(R.styleable.InputView_input_ime_options, 0);
            // 0 maps to NEXT and 1 to DONE; any other value leaves the IME options unchanged.
            if (index == 0) {
                mBinding.editInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            } else if (index == 1) {
                mBinding.editInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
            }
        }

        if (typedArray.hasValue(R.styleable.InputView_input_left_icon)) {
            Drawable drawable = typedArray.getDrawable(R.styleable.InputView_input_left_icon);
            if (drawable != null) {
                ViewHelper.setDrawableStartCompat(getInputView(), drawable);
            }
        }

        if (typedArray.hasValue(R.styleable.InputView_input_title_left_icon)) {
            Drawable drawable = typedArray.getDrawable(R.styleable.InputView_input_title_left_icon);
            if (drawable != null) {
                ViewHelper.setDrawableStartCompat(mBinding.inputTitle, drawable, 10);
            }
        }

        if (typedArray.hasValue(R.styleable.InputView_input_drawable_padding)) {
            // The value goes to setCompoundDrawablePadding as pixels, unlike input_title_width,
            // which is converted from dp.
            int p = typedArray.getInt(R.styleable.InputView_input_drawable_padding, 0);
            if (p > 0) {
                getInputView().setCompoundDrawablePadding(p);
            }
        }

        if (typedArray.hasValue(R.styleable.InputView_input_title_width)) {
            int dp = typedArray.getInt(R.styleable.InputView_input_title_width, ViewGroup.LayoutParams.WRAP_CONTENT);
            // WRAP_CONTENT is kept as it is; any other value is treated as dp, so 80 becomes the
            // pixel size of 80dp. The height always matches the parent.
            if (dp != ViewGroup.LayoutParams.WRAP_CONTENT) {
                dp = ViewHelper.dpToPx(getContext(), dp);
            }
            mBinding.inputTitle.setLayoutParams(new LinearLayout.LayoutParams(dp, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        if (typedArray.hasValue(R.styleable.InputView_input_single_line)) {//单行模式
            boolean singleLine = typedArray.getBoolean(R.styleable.InputView_input_single_line, true);
            // Applies to editInput only, whatever the phone mode.
            mBinding.editInput.setSingleLine(singleLine);
        }

        // The TypedArray cannot be used after recycle, so every read must happen before this line.
        typedArray.recycle();

        // Called last so that the listeners attach to the field chosen by phone mode.
        applyListener();
    }

    private void applyListener() {
        getInputView().addTextChangedListener(new TextChanged() {
            @Override
            public void changed(CharSequence value) {
                // Reads the field when the text changes, so a listener added later still receives
                // changes.
                if (mTextChangedListener != null)
                    mTextChangedListener.changed(value);
            }
        });
        // With no listener the result is false, so the field's default editor-action handling goes
        // ahead.
        getInputView().setOnEditorActionListener((v, actionId, event) -> mImeActionListener != null && mImeActionListener.actionListener(actionId));
        mBinding.actionBtn.setOnClickListener(new OnThrottleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // A click reaches the listener only when a listener is set and inputActionEnabled
                // is true.
                if (mActionClickListener == null || !inputActionEnabled) {
                    return;
                }

                mActionClickListener.actionClick(v,InputHelper.toString(getInputView()));
            }
        });
    }

    public void setActionEnabled(boolean actionEnabled) {
        this.inputActionEnabled = actionEnabled;
        // The flag is passed negated to ViewHelper.setViewVisible for both the line and the
        // button, matching the other visibility calls in this class.
        ViewHelper.setViewVisible(mBinding.inputLine, !actionEnabled);
        ViewHelper.setViewVisible(mBinding.actionBtn, !actionEnabled);
    }

    /** Switches the action button's clicks on or off, leaving it shown. */
    public void setActionClickEnabled(boolean enabled) {
        this.inputActionEnabled = enabled;
        // A disabled view does not deliver clicks, so both the view state and the flag stop the
        // listener from being called.
        mBinding.actionBtn.setEnabled(enabled);
    }

    public void setTitleTxt(CharSequence text) {
        mBinding.inputTitle.setText(text);
    }

    public void setTitleWidth(float dp) {
        // dp is converted to pixels; the height always matches the parent.
        mBinding.inputTitle.setLayoutParams(new LinearLayout.LayoutParams(ViewHelper.dpToPx(getContext(), dp), ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setTextTxt(CharSequence text) {
        getInputView().setText(text);
    }

    public void setSelection(int index) {
        // EditText throws IndexOutOfBoundsException if index is outside the current text, so it
        // must be between 0 and the text length.
        getInputView().setSelection(index);
    }

    public void setActionTxt(String actionTxt) {
        mBinding.actionBtn.setText(actionTxt);
    }

    public void setHintTxt(String txt) {
        getInputView().setHint(txt);
    }

    @Override
    public void setEnabled(boolean enabled){
        if (getInputView() == null) {
            return;
        }

        // super.setEnabled is not called, so only the active field changes; the layout and the
        // action button keep their state.
        getInputView().setEnabled(enabled);
    }

    public String getInputValue(){
        return InputHelper.toString(getInputView());
    }

    public ClearableEditText getInputView() {
        // Phone mode is set only by input_type 1, so in all other cases this returns editInput.
        return inputPhoneEnabled ? mBinding.editPhone : mBinding.editInput;
    }

    public TextView getActionView() {
        return mBinding.actionBtn;
    }

    public interface OnActionClickListener {
        void actionClick(View v, String inputValue);
    }

    public void refreshPhone(){
        // Calls refresh on editPhone whether or not phone mode is on.
        mBinding.editPhone.refresh();
    }
}
