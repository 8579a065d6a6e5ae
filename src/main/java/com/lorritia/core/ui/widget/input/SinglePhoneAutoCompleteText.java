/*
 * Keeps the last valid phone number typed into the field in SpHelper under "cache_phone" and
 * restores it. Each text change that passes InputHelper's phone check is stored. refresh shows the
 * stored value as the hint, and also sets it as the text when it is a phone number. Each
 * constructor calls refresh.
 */
package com.lorritia.core.ui.widget.input;

import android.content.Context;
import android.util.AttributeSet;

import com.lorritia.core.helper.InputHelper;
import com.obmemex.shared.helper.prefs.SpHelper;

public class SinglePhoneAutoCompleteText extends ClearSpacesEditText {

    public SinglePhoneAutoCompleteText(Context context) {
        super(context);
        refresh();
    }

    public SinglePhoneAutoCompleteText(Context context, AttributeSet attrs) {
        super(context, attrs);
        refresh();
    }

    public SinglePhoneAutoCompleteText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        refresh();
        // Only this constructor turns on select-all-on-focus.
        setSelectAllOnFocus(true);
    }


    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        String changeText = InputHelper.toString(text);
        // Only complete phone numbers are stored, so partial input never overwrites the saved
        // value.
        if (InputHelper.isPhoneNumber(changeText)) {
            SpHelper.put("cache_phone",changeText);
        }
    }

    public void refresh() {
        // When nothing is stored, the fallback prompt becomes the hint and the text is left alone.
        String currentPhone = SpHelper.getString("cache_phone", "请输入手机号");
        setHint(currentPhone);
        if (InputHelper.isPhoneNumber(currentPhone)) {
            // setText fires onTextChanged, which writes the same number back to the preference.
            setText(currentPhone);
        }
        
    }
}
