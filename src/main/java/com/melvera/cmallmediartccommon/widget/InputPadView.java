/*
 * A dial pad view: twelve key cells plus hide, delete and hangup buttons send their clicks and
 * long clicks to the two handlers here, which play a DTMF tone through playTone and pass the key
 * to keyPressed. keyPressed reports the character to OnDialPadViewListener and injects the key
 * code into the number field, whose PhoneEditTextWatcher forwards every text change. The model
 * field tracks whether that watcher is attached: typing reattaches it, and an empty field
 * schedules a detach after one second. onResume must run before tones sound, since it reads the
 * tone setting and builds the ToneGenerator that onPause releases.
 */
package com.melvera.cmallmediartccommon.widget;

import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DialerKeyListener;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.melvera.cmallmediartccommon.R;
import com.melvera.rtc.alib.DensityUtil;

public class InputPadView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {

    /**
     * 键盘输出监听接口
     */
    public interface OnDialPadViewListener {
        /**
         * 按键输出
         *
         * @param key
         */
        void onDialKey(char key);

        /**
         * 隐藏键盘
         */
        void onHide();

        /**
         * 挂断
         */
        void onHangup();

        /**
         * 文本改变
         *
         * @param str
         */
        void onTextChanged(CharSequence str);
    }

    /**
     * Watches the number field while model is 0. Each change is passed to the listener, and
     * whether the field is empty after the change decides if the pending detach of this watcher is
     * cancelled or scheduled.
     */
    public class PhoneEditTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (mSearchListener != null) {
                mSearchListener.onTextChanged(s);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // A non-empty field cancels any queued mSearchInputVisibility run; an empty one queues
            // it to run after DELAY_MILLIS, which switches to model 1 and detaches this watcher.
            // Example: deleting the last digit posts the detach, and typing another digit within
            // one second cancels it.
            if (s.length() > 0) {
                removeCallbacks(mSearchInputVisibility);
            } else {
                postDelayed(mSearchInputVisibility, DELAY_MILLIS);
            }
        }
    }

    /**
     * Tones go to the music stream at 80 on ToneGenerator's 0 to 100 volume scale, and each lasts
     * 150 ms.
     */
    private static final int DIAL_TONE_STREAM_TYPE = AudioManager.STREAM_MUSIC;
    private static final int TONE_RELATIVE_VOLUME = 80;
    private static final int TONE_LENGTH_MS = 150;
    private static final int VIBRATE_NO_REPEAT = -1;
    /**
     * Delay before an emptied field detaches the text watcher.
     */
    private static final long DELAY_MILLIS = 1000L;

    private TextWatcher mTextWatcher;
    private DigitsEditText mInputEdit;

    /**
     * Guards mToneGenerator, which onResume creates, onPause releases and playTone uses; because
     * all three touch it only under this lock, a tone never starts on a released generator.
     */
    private Object mToneGeneratorLock = new Object();
    private ToneGenerator mToneGenerator;
    /**
     * Set from the system "dtmf_tone" setting in onResume and false until then, so playTone stays
     * silent before the first onResume.
     */
    private boolean mDTMFToneEnabled;

    private Vibrator mVibrator;
    private boolean mVibrateOn;
    private long[] mVibratePattern;
    private boolean keyPressed;

    private final View.OnClickListener mDailKeybod = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            TextUtils.isEmpty(mInputEdit.getText());
        }
    };

    /**
     * Model 0 means the watcher should be attached and changes are reported. Model 1 means it is
     * detached. The initial 0 is set here and initViewResource attaches the watcher.
     */
    private int model = 0;

    /**
     * Posted by the watcher when the field becomes empty; it detaches the watcher by switching to
     * model 1.
     */
    private final Runnable mSearchInputVisibility = new Runnable() {

        @Override
        public void run() {
            setModel(1);
        }
    };

    /**
     * Constructor简单拨号界面
     *
     * @param context
     */
    public InputPadView(Context context) {
        super(context);
        initInputPadView();
    }

    /**
     * Constructor简单拨号界面
     *
     * @param context
     * @param attrs
     */
    public InputPadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInputPadView();
    }

    /**
     * The watcher must exist before setupKeypad runs, because initViewResource, reached from it,
     * registers mTextWatcher on the inflated number field.
     */
    private void initInputPadView() {
        initVibrationPattern(getResources());
        mTextWatcher = new PhoneEditTextWatcher();
        inflate(getContext(), R.layout.dail_inputpad, this);
        setupKeypad();
    }

    /**
     * Every key cell is cast to LinearLayout, so the layout must declare these ids as
     * LinearLayouts or the cast throws. All keys, hide and delete share this view as click and
     * long-click listener, and onClick and onLongClick tell them apart by id.
     */
    private void setupKeypad() {
        LinearLayout view = (LinearLayout) findViewById(R.id.zero);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);

        view = (LinearLayout) findViewById(R.id.one);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);

        view = (LinearLayout) findViewById(R.id.two);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);

        view = (LinearLayout) findViewById(R.id.three);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);

        view = (LinearLayout) findViewById(R.id.four);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);

        view = (LinearLayout) findViewById(R.id.five);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);

        view = (LinearLayout) findViewById(R.id.six);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);

        view = (LinearLayout) findViewById(R.id.seven);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);

        view = (LinearLayout) findViewById(R.id.eight);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);

        view = (LinearLayout) findViewById(R.id.nine);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);

        view = (LinearLayout) findViewById(R.id.star);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);

        view = (LinearLayout) findViewById(R.id.pound);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);

        View hiddenButton = findViewById(R.id.hidden);
        hiddenButton.setOnClickListener(this);
        hiddenButton.setOnLongClickListener(this);

        View deleteButton = findViewById(R.id.btn_delete);
        deleteButton.setOnClickListener(this);
        deleteButton.setOnLongClickListener(this);
        initViewResource();
    }

    private void initViewResource() {
        // The field takes input only from injected key events: DialerKeyListener limits it to
        // dialable characters, and the field is neither focusable nor shows a cursor, while the
        // pad itself is made focusable instead.
        mInputEdit = (DigitsEditText) findViewById(R.id.dial_input_numer_TXT);
        mInputEdit.addTextChangedListener(mTextWatcher);
        mInputEdit.setPadding(
                DensityUtil.getDisplayMetrics(this.getContext(), 12.0f),
                0,
                DensityUtil.getDisplayMetrics(this.getContext(), 22.0f),
                0);
        mInputEdit.setKeyListener(DialerKeyListener.getInstance());
        mInputEdit.setCursorVisible(false);
        mInputEdit.setFocusable(false);
        mInputEdit.setOnClickListener(this);
        mInputEdit.setSingleLine();
        // Ellipsizing at the start keeps the most recently entered digits visible when the number
        // overflows the single line.
        mInputEdit.setEllipsize(TextUtils.TruncateAt.START);
        setFocusable(true);
        setFocusableInTouchMode(true);
        initDialpadAdditionalRsf();
    }

    private void initDialpadAdditionalRsf() {
        // The hangup button is wired for clicks only; onClick forwards it to onHangup.
        findViewById(R.id.hangupButton).setOnClickListener(this);
        findViewById(R.id.btn_delete);
    }

    /**
     * True while a show or hide animation runs; startSwitchDialPad ignores requests until
     * onAnimationEnd clears it.
     */
    private boolean mAnimation = false;

    /**
     * Toggles: a visible pad slides out and becomes GONE, and any other state slides in and
     * becomes VISIBLE.
     */
    public synchronized void switchDialPadVisibility() {
        if (getVisibility() == View.VISIBLE) {
            startSwitchDialPad(View.GONE, R.anim.push_down_out);
        } else {
            startSwitchDialPad(View.VISIBLE, R.anim.push_up_in);
        }
    }

    /**
     * Only hides: does nothing unless the pad is currently visible.
     */
    public synchronized void doSwitchDialPad(int flag) {
        if (getVisibility() == View.VISIBLE) {
            startSwitchDialPad(View.GONE, R.anim.push_down_out);
        }
    }

    /**
     * Only shows, and only from GONE; an INVISIBLE pad is left as it is.
     */
    public synchronized void doVisibilityDialPad() {
        if (getVisibility() == View.GONE) {
            startSwitchDialPad(View.VISIBLE, R.anim.push_up_in);
        }
    }

    /**
     * The new visibility is applied in onAnimationEnd, not now, so a hiding pad stays visible
     * while it slides out. A call made while mAnimation is true returns with no effect, so a
     * toggle during an animation is dropped rather than queued.
     */
    public synchronized void startSwitchDialPad(final int visibility, int animRes) {
        if (mAnimation) {
            return;
        }
        mAnimation = true;
        Animation animation = AnimationUtils.loadAnimation(getContext(), animRes);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                InputPadView.this.setVisibility(visibility);
                mAnimation = false;
            }
        });
        startAnimation(animation);
    }

    /**
     * Hides at once without animation, then tells the listener.
     */
    public void hideInputPadView() {
        setVisibility(View.GONE);
        if (mSearchListener != null) {
            mSearchListener.onHide();
        }
    }

    /**
     * 获取号码输入框
     */
    public EditText getEditText() {
        return mInputEdit;
    }

    /**
     * 号码输入框是否有内容，没有则清空
     */
    public boolean isDigitsEdit() {
        // Returns true only when model is not 1 and the text has a non-whitespace character;
        // otherwise it empties the field. Example: "  " trims to empty, so the field is cleared
        // and false is returned. Clearing while the watcher is attached also queues the delayed
        // detach.
        String inputText = getEditText().getText().toString();
        if (model != 1 && !TextUtils.isEmpty(inputText)
                && !TextUtils.isEmpty(inputText.trim())) {
            return true;
        }
        getEditText().clearComposingText();
        getEditText().setText("");
        return false;
    }

    /**
     * 清空号码输入
     */
    public void clearDigitsEdit() {
        // Emptying first and then setting model 1 detaches the watcher right away; the text change
        // from the clear still reaches the listener, because the watcher is removed only after
        // setText.
        getEditText().clearComposingText();
        getEditText().setText("");
        setModel(1);
    }

    /**
     * 设置手势检测
     *
     * @param gestureDetector
     */
    public void setGestureDetector(GestureDetector gestureDetector) {
        mDetector = gestureDetector;
    }

    private GestureDetector mDetector;

    /**
     * When the gesture detector reports the event as handled, it becomes ACTION_CANCEL before
     * normal dispatch, so child keys drop their pressed state instead of registering a click.
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mDetector != null) {
            if (mDetector.onTouchEvent(event)) {
                event.setAction(MotionEvent.ACTION_CANCEL);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    // 初始化tools
    public void onResume() {
        // A missing setting defaults to 1, meaning tones are on.
        mDTMFToneEnabled = Settings.System.getInt(getContext().getContentResolver(),
                "dtmf_tone", 1) == 1;
        synchronized (mToneGeneratorLock) {
            if (mToneGenerator == null) {
                // Construction can throw a RuntimeException; the generator then stays null, and
                // playTone returns quietly until a later onResume succeeds.
                try {
                    mToneGenerator = new ToneGenerator(DIAL_TONE_STREAM_TYPE,
                            TONE_RELATIVE_VOLUME);
                } catch (RuntimeException e) {
                    mToneGenerator = null;
                }
            }
        }
    }

    public void onPause() {
        // release the DTMF Tone generator
        synchronized (mToneGeneratorLock) {
            if (mToneGenerator != null) {
                mToneGenerator.release();
                mToneGenerator = null;
            }
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Long presses mostly mirror onClick, with two differences: zero sends '+' instead of '0',
        // and delete clears the whole field instead of one character. Returning true consumes the
        // press, so the normal click does not also fire.
        final int viewId = view.getId();
        if (viewId == R.id.zero) {
            playTone(ToneGenerator.TONE_DTMF_0);
            keyPressed(KeyEvent.KEYCODE_PLUS);
            return true;
        } else if (viewId == R.id.one) {
            playTone(ToneGenerator.TONE_DTMF_1);
            keyPressed(KeyEvent.KEYCODE_1);
            return true;
        } else if (viewId == R.id.two) {
            playTone(ToneGenerator.TONE_DTMF_2);
            keyPressed(KeyEvent.KEYCODE_2);
            return true;
        } else if (viewId == R.id.three) {
            playTone(ToneGenerator.TONE_DTMF_3);
            keyPressed(KeyEvent.KEYCODE_3);
            return true;
        } else if (viewId == R.id.four) {
            playTone(ToneGenerator.TONE_DTMF_4);
            keyPressed(KeyEvent.KEYCODE_4);
            return true;
        } else if (viewId == R.id.five) {
            playTone(ToneGenerator.TONE_DTMF_5);
            keyPressed(KeyEvent.KEYCODE_5);
            return true;
        } else if (viewId == R.id.six) {
            playTone(ToneGenerator.TONE_DTMF_6);
            keyPressed(KeyEvent.KEYCODE_6);
            return true;
        } else if (viewId == R.id.seven) {
            playTone(ToneGenerator.TONE_DTMF_7);
            keyPressed(KeyEvent.KEYCODE_7);
            return true;
        } else if (viewId == R.id.eight) {
            playTone(ToneGenerator.TONE_DTMF_8);
            keyPressed(KeyEvent.KEYCODE_8);
            return true;
        } else if (viewId == R.id.nine) {
            playTone(ToneGenerator.TONE_DTMF_9);
            keyPressed(KeyEvent.KEYCODE_9);
            return true;
        } else if (viewId == R.id.star) {
            playTone(ToneGenerator.TONE_DTMF_S);
            keyPressed(KeyEvent.KEYCODE_STAR);
            return true;
        } else if (viewId == R.id.hidden) {
            hideInputPadView();
            return true;
        } else if (viewId == R.id.pound) {
            playTone(ToneGenerator.TONE_DTMF_P);
            keyPressed(KeyEvent.KEYCODE_POUND);
            return true;
        } else if (viewId == R.id.btn_delete) {
            // Clearing the Editable goes through the attached watcher like any other edit, so the
            // now empty field queues the detach.
            mInputEdit.getText().clear();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        // Each digit, star and pound plays its DTMF tone, then keyPressed reports it and inserts
        // it. Delete plays TONE_DTMF_D and injects KEYCODE_DEL, which removes one character but
        // reports no key to the listener.
        final int viewId = view.getId();
        if (viewId == R.id.zero) {
            playTone(ToneGenerator.TONE_DTMF_0);
            keyPressed(KeyEvent.KEYCODE_0);
            return;
        } else if (viewId == R.id.one) {
            playTone(ToneGenerator.TONE_DTMF_1);
            keyPressed(KeyEvent.KEYCODE_1);
            return;
        } else if (viewId == R.id.two) {
            playTone(ToneGenerator.TONE_DTMF_2);
            keyPressed(KeyEvent.KEYCODE_2);
            return;
        } else if (viewId == R.id.three) {
            playTone(ToneGenerator.TONE_DTMF_3);
            keyPressed(KeyEvent.KEYCODE_3);
            return;
        } else if (viewId == R.id.four) {
            playTone(ToneGenerator.TONE_DTMF_4);
            keyPressed(KeyEvent.KEYCODE_4);
            return;
        } else if (viewId == R.id.five) {
            playTone(ToneGenerator.TONE_DTMF_5);
            keyPressed(KeyEvent.KEYCODE_5);
            return;
        } else if (viewId == R.id.six) {
            playTone(ToneGenerator.TONE_DTMF_6);
            keyPressed(KeyEvent.KEYCODE_6);
            return;
        } else if (viewId == R.id.seven) {
            playTone(ToneGenerator.TONE_DTMF_7);
            keyPressed(KeyEvent.KEYCODE_7);
            return;
        } else if (viewId == R.id.eight) {
            playTone(ToneGenerator.TONE_DTMF_8);
            keyPressed(KeyEvent.KEYCODE_8);
            return;
        } else if (viewId == R.id.nine) {
            playTone(ToneGenerator.TONE_DTMF_9);
            keyPressed(KeyEvent.KEYCODE_9);
            return;
        } else if (viewId == R.id.star) {
            playTone(ToneGenerator.TONE_DTMF_S);
            keyPressed(KeyEvent.KEYCODE_STAR);
            return;
        } else if (viewId == R.id.hidden) {
            hideInputPadView();
            return;
        } else if (viewId == R.id.pound) {
            playTone(ToneGenerator.TONE_DTMF_P);
            keyPressed(KeyEvent.KEYCODE_POUND);
            return;
        } else if (viewId == R.id.btn_delete) {
            playTone(ToneGenerator.TONE_DTMF_D);
            keyPressed(KeyEvent.KEYCODE_DEL);
            return;
        } else if (viewId == R.id.hangupButton) {
            if (mSearchListener != null) {
                mSearchListener.onHangup();
            }
            return;
        }
    }

    /**
     * Only 0 and 1 change the watcher; other values are stored without attaching or detaching it.
     * Switching to 0 while already at 0 would add the watcher a second time and double every text
     * callback, so callers check model first, as keyPressed does.
     */
    public void setModel(int m) {
        model = m;
        if (m == 0) {
            mInputEdit.addTextChangedListener(mTextWatcher);
        } else if (m == 1) {
            mInputEdit.removeTextChangedListener(mTextWatcher);
        }
    }

    // ==========Interface ====================
    public void setDialPadViewCallback(OnDialPadViewListener searchListener) {
        mSearchListener = searchListener;
    }

    /**
     * Receives key, hide, hangup and text-change events; every use checks for null, so the pad
     * works with no listener set.
     */
    public OnDialPadViewListener mSearchListener;

    /**
     * Order: the listener hears the character first, then model 0 reattaches the watcher, and only
     * then is the key injected, so the watcher sees the resulting text change. Codes outside the
     * switch, such as KEYCODE_DEL, skip the listener but are still injected.
     */
    public void keyPressed(int keyCode) {
        char key = 0;
        if (mSearchListener != null) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_0:
                    key = '0';
                    mSearchListener.onDialKey(key);
                    break;
                case KeyEvent.KEYCODE_1:
                    key = '1';
                    mSearchListener.onDialKey(key);
                    break;
                case KeyEvent.KEYCODE_2:
                    key = '2';
                    mSearchListener.onDialKey(key);
                    break;
                case KeyEvent.KEYCODE_3:
                    key = '3';
                    mSearchListener.onDialKey(key);
                    break;
                case KeyEvent.KEYCODE_4:
                    key = '4';
                    mSearchListener.onDialKey(key);
                    break;
                case KeyEvent.KEYCODE_5:
                    key = '5';
                    mSearchListener.onDialKey(key);
                    break;
                case KeyEvent.KEYCODE_6:
                    key = '6';
                    mSearchListener.onDialKey(key);
                    break;
                case KeyEvent.KEYCODE_7:
                    key = '7';
                    mSearchListener.onDialKey(key);
                    break;
                case KeyEvent.KEYCODE_8:
                    key = '8';
                    mSearchListener.onDialKey(key);
                    break;
                case KeyEvent.KEYCODE_9:
                    key = '9';
                    mSearchListener.onDialKey(key);
                    break;
                case KeyEvent.KEYCODE_PLUS:
                    key = '+';
                    mSearchListener.onDialKey(key);
                    break;
                case KeyEvent.KEYCODE_STAR:
                    key = '*';
                    mSearchListener.onDialKey(key);
                    break;
                case KeyEvent.KEYCODE_POUND:
                    key = '#';
                    mSearchListener.onDialKey(key);
                    break;
                default:
                    break;
            }
        }
        if (model != 0) {
            setModel(0);
        }
        // A down and then an up event are fed to the field, so its DialerKeyListener inserts or
        // deletes as it would for a hardware key.
        mInputEdit.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        mInputEdit.onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /**
     * Silent when the tone setting is off, when the ringer is in silent or vibrate mode, or when
     * no generator exists.
     */
    public void playTone(int tone) {
        if (!mDTMFToneEnabled) {
            return;
        }

        int ringerMode = ((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE))
                .getRingerMode();
        if (((ringerMode == AudioManager.RINGER_MODE_SILENT) || (ringerMode == AudioManager.RINGER_MODE_VIBRATE))) {
            return;
        }

        synchronized (mToneGeneratorLock) {
            // Read and used under the lock, so onPause cannot release the generator between the
            // null check and startTone.
            ToneGenerator toneGenerator = mToneGenerator;
            if (toneGenerator == null) {
                return;
            }
            toneGenerator.startTone(tone, TONE_LENGTH_MS);
        }
    }

    /**
     * Both branches assign false, so mVibrateOn stays false and the Vibrator service is not
     * fetched.
     */
    private void initVibrationPattern(Resources resources) {
        boolean hasVibrator;
        try {
            hasVibrator = false;
        } catch (Resources.NotFoundException nfe) {
            hasVibrator = false;
        }
        mVibrateOn = hasVibrator;
        if (mVibrateOn) {
            if (mVibrator == null) {
                mVibrator = (Vibrator) this.getContext().getSystemService(Context.VIBRATOR_SERVICE);
            }
        }
    }
}
