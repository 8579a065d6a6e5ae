/*
 * Wraps an InputConnection so that a backspace key press goes to a SingleLineBackspaceListener
 * instead of the wrapped connection. A one-character deletion request is turned into DEL key
 * events that take the same path. sendKeyEvent calls the listener directly, so
 * setOnSingleLineBackspaceListener must be called before the first DEL key-down arrives.
 */
package com.lorritia.core.ui.widget.input;

import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import com.lorritia.core.interfaces.SingleLineBackspaceListener;

class BackspaceInputConnection extends InputConnectionWrapper {

    private SingleLineBackspaceListener mBackspaceListener;

    public void setOnSingleLineBackspaceListener(SingleLineBackspaceListener backspaceListener) {
        this.mBackspaceListener = backspaceListener;
    }

    public BackspaceInputConnection(InputConnection target, boolean mutable) {
        super(target, mutable);
    }

    @Override
    public boolean sendKeyEvent(KeyEvent event) {
        // Only the DEL key-down is intercepted, and its result is the listener's answer; the
        // wrapped connection never sees that event. The DEL key-up and every other key pass
        // through unchanged.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL)
            return this.mBackspaceListener.onBackspace();
        return super.sendKeyEvent(event);
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        // a backspace may arrive as deleteSurroundingText(1, 0); turn it into DEL key events
        if (beforeLength == 1 && afterLength == 0) {
            // Both events go through this class's sendKeyEvent, so the key-down reaches the
            // listener. Because of &&, the key-up is sent only if the listener returned true, and
            // the result is true only when both calls return true.
            return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                    && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        }

        return super.deleteSurroundingText(beforeLength, afterLength);
    }

    @Override
    public boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
        // Code-point deletions are passed on unchanged, so a backspace sent this way does not
        // reach the listener.
        return super.deleteSurroundingTextInCodePoints(beforeLength, afterLength);
    }

}
