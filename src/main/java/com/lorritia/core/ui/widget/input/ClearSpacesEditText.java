/*
 * Handles the paste menu action on a ClearableEditText by reading the first clipboard item as text
 * and removing every space from it. If the result passes InputHelper's phone-number check, it
 * replaces the field's contents and the cursor moves to the end. Any other paste clears the field
 * and then lets the platform paste. Each constructor looks up the clipboard service once.
 */
package com.lorritia.core.ui.widget.input;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;

import com.lorritia.core.helper.InputHelper;

/**
 * 清除空格的输入框
 *
 */


public class ClearSpacesEditText extends ClearableEditText {

    /**
     * getSystemService may return null, which onTextContextMenuItem checks before reading the
     * clip.
     */
    private final ClipboardManager mClipboardManager;

    public ClearSpacesEditText(Context context) {
        super(context);
        mClipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public ClearSpacesEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mClipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public ClearSpacesEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mClipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            if (mClipboardManager != null && mClipboardManager.getPrimaryClip() != null) {
                ClipData clipData = mClipboardManager.getPrimaryClip();
                if (clipData != null && clipData.getItemCount() > 0) {
                    // coerceToText turns a non-text item, such as a URI, into text so that the
                    // checks below can run on it.
                    String pasteData = clipData.getItemAt(0).coerceToText(getContext()).toString();
                    if (InputHelper.isEmpty(pasteData)) {
                        // An empty paste clears the field and then falls through to the platform
                        // handler.
                        setText(null);
                    } else {
                        // Only the plain space character is removed everywhere; trim then strips
                        // other whitespace at the ends. For example, "138 0013 8000" becomes
                        // "13800138000" before the phone-number check.
                        pasteData = pasteData.replaceAll(" ", "").trim();
                        if (InputHelper.isPhoneNumber(pasteData)) {
                            setText(null);
                            setText(pasteData);
                            if (!InputHelper.isEmpty(this)) {
                                setSelection(length());
                            }
                            // Returning true marks the paste as handled, so the platform does not
                            // paste the raw clipboard text as well.
                            return true;
                        } else {
                            setText(null);
                        }
                    }
                }
            }
        }
        // Other ids go to the platform handler, and so does a paste that is not a phone number,
        // which the platform then pastes as it is into the cleared field.
        return super.onTextContextMenuItem(id);
    }

}
