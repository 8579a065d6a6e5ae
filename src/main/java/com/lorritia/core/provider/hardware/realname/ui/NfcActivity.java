/*
 * Reads an identity card over NFC and hands the result to the base class's readAction. onCreate
 * needs launch extras and an NFC adapter, builds the layout and a VerifiedImpl, and when
 * AppHelper.hasHodModel() is true starts readSunrise at once without waiting for a tag. Otherwise
 * onResume enables foreground dispatch, so each detected tag arrives in onNewIntent, which picks
 * readSenter or readLanke by mFactorys.name. The inherited hasNfcReading flag lets only one read
 * run at a time, and this class clears it only in dialog callbacks. Each read is an Rx chain that
 * runs on the io scheduler, is observed on the main thread and is disposed at ON_DESTROY, ending
 * in readApply, readAction or readError.
 */
package com.lorritia.core.provider.hardware.realname.ui;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcB;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;

import androidx.lifecycle.Lifecycle;

import com.lorritia.core.data.dao.Realname;
import com.lorritia.core.databinding.ActivityNfcBinding;
import com.lorritia.core.helper.AppHelper;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.MobHelper;
import com.lorritia.core.helper.RealnameConstant;
import com.lorritia.core.provider.hardware.realname.VerifiedConstant;
import com.lorritia.core.provider.hardware.realname.VerifiedImpl;
import com.lorritia.core.provider.rest.CoreSubscribeResponse;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

public class NfcActivity extends BaseReadActivity {
    /**
     * Null on devices without NFC hardware; onCreate then finishes, and both dispatch helpers
     * return early on null.
     */
    private NfcAdapter mNfcAdapter;
    private ActivityNfcBinding mBinding;
    /**
     * Created in onCreate only after the adapter check passes; it performs the chip reads and
     * turns raw read errors into display text.
     */
    private VerifiedImpl mVerifiedImpl;

    /**
     * Fetched again each time dispatch is set up with NFC enabled; readSenter uses it for a short
     * buzz when a tag is detected.
     */
    private Vibrator mVibrator;

    @Override
    protected void onResume() {
        super.onResume();
        // Enabling dispatch on every resume means tags reach this activity only while it is in the
        // foreground, and it rechecks NFC after the user returns from settings.
        setupForegroundDispatch(mNfcAdapter);
    }

    @Override
    protected void onPause() {
        // Dispatch is turned off before super.onPause because the platform requires it to be
        // disabled while the activity is still resumed.
        stopForegroundDispatch(mNfcAdapter);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The teardown is wrapped in try so that a failing step cannot crash destroy; clearing
        // uiHandler drops pending readError posts that would otherwise run after the views are
        // gone.
        try {
            if (mVerifiedImpl != null) {
                mVerifiedImpl.discovery();
            }
            uiHandler.removeCallbacksAndMessages(null);
            if (mBinding != null) {
                if(mBinding.shimmerView.isShimmerStarted()) {
                    mBinding.shimmerView.stopShimmer();
                }
                mBinding.progressBar.hide();
                // After this, readApply and readError test mBinding for null before touching
                // views.
                mBinding=null;
            }
        } catch (Exception ignored) {
        }
    }

    private void setupForegroundDispatch(final NfcAdapter adapter) {
        if (adapter == null) {
            return;
        }
        if (!adapter.isEnabled()) {
            // With NFC off, no dispatch is registered; the dialog action opens wireless settings,
            // and the next onResume tries again.
            showAlertDialog("设备未开启NFC，请开启！", () -> {
                Intent setNfc = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                startActivity(setNfc);
            });
        } else {
            mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            if (mVibrator != null && mVibrator.hasVibrator()) {
                // Stops any vibration still running from an earlier tag.
                mVibrator.cancel();
            }
            PendingIntent pPendingIntent;
            // From API 31 a PendingIntent must state its mutability, and NFC dispatch needs it
            // mutable so the system can add the tag extras.
            if (Build.VERSION.SDK_INT >= 31) {
                // FLAG_ACTIVITY_SINGLE_TOP delivers the tag intent to onNewIntent of this instance
                // instead of starting a new activity.
                pPendingIntent = PendingIntent.getActivity(this, 0,
                        new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_MUTABLE);
            } else {
                pPendingIntent = PendingIntent.getActivity(this, 0,
                        new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
            }
            mNfcAdapter.enableForegroundDispatch(this, pPendingIntent, new IntentFilter[]{}, null);
        }
    }


    private void stopForegroundDispatch(final NfcAdapter adapter) {
        if (adapter == null) {
            return;
        }
        adapter.disableForegroundDispatch(this);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without extras the activity closes at once; otherwise getExtras passes the bundle to the
        // base class before any inherited field is read.
        final Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            supportFinishAfterTransition();
            return;
        }
        getExtras(bundle);
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // No NFC hardware: a toast is shown and the activity closes before inflating, so mBinding
        // stays null.
        if (mNfcAdapter == null) {
            toast("你的设备不支持NFC功能！");
            supportFinishAfterTransition();
            return;
        } else {
            mBinding = ActivityNfcBinding.inflate(getLayoutInflater());
            setContentView(mBinding.getRoot());
            try {
                // The title falls back to a generic label when no reader factory is set, and the
                // back action closes the activity; exceptions from setTitle are ignored.
                mBinding.topBar.setTitle(mFactorys == null ? "NFC读证" : mFactorys.name, v -> supportFinishAfterTransition());
            } catch (Exception e) {
            }
        }
        // Gets the expected ID number and business code, the same values readApply later compares
        // against.
        mVerifiedImpl = new VerifiedImpl(this, mVerIdentificationNumber, mDzgBusinessCode);
        mBinding.progressBar.hide();
        mBinding.shimmerView.startShimmer();
        // In this mode reading starts without a tag intent, and onNewIntent ignores tags; the flag
        // check skips a second start if a read is already marked.
        if (AppHelper.hasHodModel()) {
            if (hasNfcReading) {
                return;
            }
            hasNfcReading = true;
            mBinding.messageText.setText("读证过程中... 请勿挪动证件");
            readSunrise();
        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        Timber.e("VerifiedImpl hasNfcReading " + hasNfcReading + " hasHodModel " + AppHelper.hasHodModel());
        // The intent is dropped when there is no factory, a read is already in progress, or the
        // tag-less mode is active.
        if (mFactorys == null) {
            return;
        }
        if (hasNfcReading) {
            return;
        }
        if (AppHelper.hasHodModel()) {
            return;
        }

        hasNfcReading = true;
        // The reader path is chosen by exact match on the factory name.
        if (InputHelper.equals(mFactorys.name, "NFC通用读证")) {
            readSenter(intent);
            return;
        }
        if (InputHelper.equals(mFactorys.name, "维诺信")) {
            readLanke(intent);
            return;
        }

    }

    private void readSenter(Intent intent) {
        //读取Tag数据
        final Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        // Only tags with NfcB technology are accepted; the dialog callback resets the prompt and
        // clears hasNfcReading so that the next tag can be read.
        if (tag == null || NfcB.get(tag) == null) {
            mBinding.progressBar.hide();
            mBinding.shimmerView.stopShimmer();
            showAlertDialog("不支持的证件类型", () -> {
                mBinding.messageText.setText("NFC已准备就绪，请将身份证贴近NFC感应区");
                mBinding.shimmerView.startShimmer();
                hasNfcReading = false;
            });
            return;
        }
        if (mVibrator != null && mVibrator.hasVibrator()) {
            mVibrator.vibrate(210);
        }
        mBinding.progressBar.show();
        mBinding.messageText.setText("已检测到证件，开始读证... 请勿挪动");
        // Start time of the read in milliseconds, kept in an inherited field.
        mDurationPropsBeginTime = System.currentTimeMillis();
        // rxSdxtNfc reads the chip off the main thread, and AutoDispose cancels the chain at
        // ON_DESTROY so that neither callback runs on a destroyed activity.
        mVerifiedImpl.rxSdxtNfc(intent).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(realname -> {
                    Timber.e("VerifiedImpl subscribe  realname " + realname.getName());
                    // The flag stays true after success, so later tags are ignored.
                    hasNfcReading = true;
                    VerifiedConstant.setHistoryDevice(mFactorys);
                    readApply(realname);
                }, throwable -> {
                    Timber.e("VerifiedImpl Consumer  Throwable " + throwable.getMessage());
                    // sdxtError maps the raw throwable message to display text, and a retry hint
                    // is appended.
                    readError(mVerifiedImpl.sdxtError(throwable.getMessage()) + "\n\n【多次失败请重新开关一次NFC开关后再试】");
                });
    }

    private void readLanke(Intent intent) {
        try {
            // Clears any earlier chip photo before a new read.
            deleteChipPhoto();
            mBinding.progressBar.show();
            mBinding.messageText.setText("已检测到证件，开始读证... 请勿挪动");
            mDurationPropsBeginTime = System.currentTimeMillis();
            // rxWnxNfc also receives the activity; CoreSubscribeResponse splits the outcome into
            // successfully and failed.
            mVerifiedImpl.rxWnxNfc(intent, this).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new CoreSubscribeResponse<Realname>(false) {

                        @Override
                        public void successfully(Realname realname) {
                            mBinding.progressBar.hide();
                            mBinding.shimmerView.stopShimmer();
                            mBinding.messageText.setText("读证成功，请继续...");
                            VerifiedConstant.setHistoryDevice(mFactorys);
                            readAction(realname, mBinding.messageText);
                        }

                        @Override
                        public void failed(int code, Throwable error) {
                            uiHandler.post(() -> readError("读证异常，请稍后重试！" + error.getMessage() + "【多次失败请重新开关一次NFC开关！】"));
                        }
                    });

        } catch (final Exception e) {
            // Exceptions thrown while building the chain are reported the same way as read
            // failures.
            uiHandler.post(() -> readError("读证异常，请稍后重试！" + e.getMessage() + "【多次失败请重新开关一次NFC开关！】"));
        }
    }


    /**
     * Reads without a tag intent; it is called from onCreate and again from the readError dialog
     * in the tag-less mode, so that mode retries after each acknowledged failure.
     */
    private void readSunrise() {
        deleteChipPhoto();
        mBinding.progressBar.show();
        mVerifiedImpl.rxHodNfc().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new CoreSubscribeResponse<Realname>(false) {

                    @Override
                    public void successfully(Realname realname) {
                        mBinding.progressBar.hide();
                        mBinding.shimmerView.stopShimmer();
                        mBinding.messageText.setText("读证成功，请继续...");
                        VerifiedConstant.setHistoryDevice(mFactorys);
                        readAction(realname, mBinding.messageText);
                    }

                    @Override
                    public void failed(int code, Throwable error) {
                        uiHandler.post(() -> readError("读证异常，请稍后重试！" + error.getMessage() + "【多次失败请重新开关一次NFC开关！】"));
                    }
                });

    }

    /**
     * Checks the card against the expected ID number before passing it to readAction.
     */
    private void readApply(Realname realname) {
        if (mBinding == null) {
            return;
        }
        mBinding.progressBar.hide();
        // With no expected number any card is accepted, and readError("") then switches the status
        // text to the completion message.
        if (InputHelper.isEmpty(mVerIdentificationNumber)) {
            MobHelper.event("600002", "NFC_山东信通");
            readAction(realname, mBinding.messageText);
            readError("");
            return;
        }
        // Case-insensitive, so an expected number ending in a lowercase x matches the same number
        // read with an uppercase X.
        if (!InputHelper.equalsIgnoreCase(mVerIdentificationNumber, realname.getIdentification_number())) {
            // A mismatch shows a message built from the read number, the expected number and the
            // business code, and readAction is never called.
            readError(RealnameConstant.getVerIdentificationNumberError(realname.getIdentification_number(), mVerIdentificationNumber, mDzgBusinessCode));
            return;
        }
        MobHelper.event("600002", "NFC_山东信通");
        readAction(realname, mBinding.messageText);
    }

    private void readError(final String message) {
        // An empty message marks the success path and only updates the status views; a non-empty
        // one also shows a dialog.
        boolean empty = InputHelper.isEmpty(message);
        try {
            if (!empty) {
                dismissWaitDialog();
                if (mBinding != null) {
                    mBinding.progressBar.hide();
                    mBinding.shimmerView.stopShimmer();
                    mBinding.messageText.setText(message);
                }
                // Acknowledging the dialog resets the prompt and clears hasNfcReading; in the
                // tag-less mode it sets the flag again and restarts readSunrise at once.
                showAlertDialog(message, () -> {
                    mBinding.messageText.setText("NFC已准备就绪，请将身份证贴近NFC感应区");
                    hasNfcReading = false;
                    mBinding.shimmerView.startShimmer();
                    if (AppHelper.hasHodModel()) {
                        hasNfcReading = true;
                        mBinding.messageText.setText("读证过程中... 请勿挪动证件");
                        readSunrise();
                    }
                });
            } else {
                if (mBinding != null) {
                    mBinding.progressBar.hide();
                    mBinding.shimmerView.stopShimmer();
                    mBinding.messageText.setText("读证完成，请稍后...");
                }
            }
        } catch (Exception e) {
        }
    }

}
