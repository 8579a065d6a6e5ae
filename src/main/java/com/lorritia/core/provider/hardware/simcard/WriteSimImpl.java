/*
 * Drives blank-SIM writing through several card-reader drivers, each exposed as an RxJava
 * Observable that does nothing until subscribed. Most write flows have three stages: a
 * reader-specific create block reads the blank card's serial number; a flatMap normalises it with
 * InputHelper.formatBlackCardSn and calls SimRestImpl.sChkWriteCard for an encrypted write order;
 * a second flatMap writes that order with the same reader and passes the card's returned value to
 * SimRestImpl.sWriteCardStatus. The ICCID variants stop after the read and emit a SimResult.
 * Reader handles, the wait dialog, the formatted SN and the check response's OUT_DATA are fields
 * shared across stages and threads. Most failure branches hide the dialog and release the reader
 * they used, and destroy releases whatever is left.
 */
package com.lorritia.core.provider.hardware.simcard;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.com.vellenia.readerlibrary.BHDC_MiddleWare;

import com.melvera.smrzdevice.aidl.ISimDriver;
import com.melvera.smrzdevice.aidl.Response;
import com.lorritia.core.data.dao.Lannevex;
import com.lorritia.core.data.dao.Realname;
import com.lorritia.core.helper.AppHelper;
import com.lorritia.core.helper.ErrorHelper;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.ui.dialog.MaterialTipDialog;
import com.lannevex.reader.phonereader.EpUsbReader;
import com.google.gson.JsonObject;
import com.hjq.toast.Toaster;
import com.cyvalio.dzg.DzgSecureInterface;
import com.aldavio.cit.testitem.SimSwitchTools;
import com.renletro.icardreader.model.ICCardInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.nio.charset.StandardCharsets;

import sunrise.bluetooth.SRBluetoothCardReader;
import sunrise.nfc.SRnfcCardReader;
import sunrise.otg.SRotgCardReader;

import timber.log.Timber;

/**
 * Per-flow state lives in plain unsynchronized fields, and the stages of one flow run on different
 * threads. Only one flow should be subscribed at a time, because a second flow would overwrite
 * mICCardSN, mWriteCardOutData and the shared reader handles while the first is still using them.
 */
public final class WriteSimImpl {

    private final Context mContext;
    /**
     * Built once in the constructor. Every write flow sends its check request and its status
     * report through this instance, and getSimResult delegates to it.
     */
    private final SimRestImpl mSimRestImpl;
    /**
     * Bound to the main Looper. In the shown code it is only touched by destroy, which clears
     * anything still queued on it.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Created lazily by showWaitDialog and then reused. dismissWaitDialog only hides it, so one
     * instance carries every progress message across all flows.
     */
    private MaterialTipDialog mTipDialog;///> Dialog
    /**
     * Each reader field below is created lazily by the flow that needs it. Most exit branches set
     * it back to null, so the next subscription builds a fresh instance instead of reusing one
     * left in an unknown state.
     */
    private SRnfcCardReader sRnfcCardReader;///> 旺POS
    /**
     * Used by rxHodSimCore and rxHodSimIccid. Both call stopReadIdCard on it before configuring
     * and again before nulling it.
     */
    private DzgSecureInterface mInterface;///> 恒鸿达
    /**
     * Used by rxBjhhSimOtg, which calls close() before every reset to null.
     */
    private BHDC_MiddleWare mMiddleWare;///> 北京华虹
    /**
     * Built with a Handler bound to the Looper of the worker thread that first creates it; see
     * rxSRSimOtg and rxSRSimIccidOtg.
     */
    private SRotgCardReader mOTGReaderHelper;///> 随身听
    /**
     * Needs an AppCompatActivity, so rxDxhpSimOtg creates it from the activity it is given. It is
     * only ever nulled; no close call is made on it.
     */
    private EpUsbReader mEastUsbReader;///> 东信和平
    /**
     * Shared by rxSrReadSn, rxSrReadIccid, rxSrWriteSim and the Bluetooth write stages. unRegSRBle
     * is the only place it is released.
     */
    private SRBluetoothCardReader mBlueReaderHelper;///> 森锐/中移蓝牙
    /**
     * Opened through initUsbData in rxDtSimOtg and released with Close() on every exit branch of
     * that flow.
     */
    private SimSwitchTools mSwitchTools;///> 达闼巨象
    /**
     * Serial number after InputHelper.formatBlackCardSn. The check stage sets it, and the status
     * stage of the same flow reads it again, so both stages must see that flow's value.
     */
    private String mICCardSN;//卡序列号
    /**
     * OUT_DATA object of a successful check response. The write stage stores it here and later
     * forwards it to sWriteCardStatus along with the value the card returned.
     */
    private JsonObject mWriteCardOutData;
    /**
     * True only between a bindService call that returned true and the next unbindCm. It guards
     * unbindService so that call is never made for a connection that was not bound.
     */
    private boolean isCmBound = false;
    /**
     * Set in onServiceConnected and cleared on disconnect or in unbindCm. The CM flows check it
     * for null after a fixed wait to decide whether binding worked.
     */
    private ISimDriver mSimDriver;//中移AIDL
    /**
     * Android delivers these callbacks on the main thread. A flow that waits for mSimDriver to
     * become non-null must therefore itself run off the main thread.
     */
    private final ServiceConnection cmosServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // asInterface wraps the remote binder so that readIccid, readSn and write can be
            // called on it as ordinary methods, each able to throw RemoteException.
            mSimDriver = ISimDriver.Stub.asInterface(iBinder);
            Timber.i("onServiceConnected");
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Timber.i("onServiceDisconnected");
            // Clearing the driver makes the next CM flow bind again instead of calling a binder
            // that is gone.
            mSimDriver = null;
        }
    };

    /**
     * realname must not be null. Its address, name and identification number are passed to the
     * SimRestImpl that every flow shares, together with regNumber, businessCode and simMode.
     */
    public WriteSimImpl(Context context, String regNumber, String businessCode, Realname realname, SimMode simMode) {
        this.mContext = context;
        mSimRestImpl = new SimRestImpl(context, regNumber, businessCode,
                realname.getAddress(), realname.getName(), realname.getIdentification_number(), simMode);
    }

    /**
     * Releases each reader through its own stop or close call, where one exists, and then nulls
     * it. The null checks make a second call skip readers that are already released, and unbindCm
     * only unbinds a bound service.
     */
    public void destroy() {
        if (mSimRestImpl != null) mSimRestImpl.dismissWaitDialog();
        this.dismissWaitDialog();
        if (mInterface != null) {
            mInterface.stopReadIdCard();
            mInterface = null;
        }
        if (sRnfcCardReader != null) {
            sRnfcCardReader.stopCheckCard();
            sRnfcCardReader = null;
        }
        // EpUsbReader gets no close call here; dropping the reference is its only release.
        if (mEastUsbReader != null) {
            mEastUsbReader = null;
        }
        if (mMiddleWare != null) {
            mMiddleWare.close();
            mMiddleWare = null;
        }
        unRegSRBle();
        if (mOTGReaderHelper != null) {
            mOTGReaderHelper.closedReader();
            mOTGReaderHelper = null;
        }
        if (mSwitchTools != null) {
            mSwitchTools.Close();
            mSwitchTools = null;
        }
        //中移
        unbindCm();
        // A null token removes every pending callback and message on the main-Looper handler.
        uiHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Single release point for the Bluetooth reader. Unregistering and nulling together means the
     * next registerBlueCard call starts on a new SRBluetoothCardReader.
     */
    private void unRegSRBle() {
        if (mBlueReaderHelper != null) {
            mBlueReaderHelper.unRegisterBlueCard();
            mBlueReaderHelper = null;
        }
    }

    /**
     * Delegates to SimRestImpl. The write flows themselves emit the status response as a raw
     * JsonObject.
     */
    public SimResult getSimResult() {
        return mSimRestImpl.getSimResult();
    }

    /**
     * Bluetooth variant: the given mac reaches ConfigReader in both the read stage and the write
     * stage of rxHodSimCore.
     */
    @NonNull
    @CheckResult
    public Observable<JsonObject> rxHodSimBle(final String mac) {
        return rxHodSimCore(mac);
    }

    /**
     * Runs only when the upper-cased Build.MODEL contains the model string tested here. Any other
     * device gets an error Observable at once, and no reader is created. An empty mac is passed to
     * ConfigReader.
     */
    @NonNull
    @CheckResult
    public Observable<JsonObject> rxHodSimOtg() {
        if (!android.os.Build.MODEL.toUpperCase().contains("HOD-M71")) {
            return Observable.error(new Throwable("检测到当前设备不是【恒鸿达 M71】,无法使用该写卡功能,请重新选择!"));
        }
        return rxHodSimCore("");
    }

    /**
     * On the read side, only GetCardSN's return code decides success; the codes from ConfigReader
     * and GetOPSVersion are only logged. The read stage runs on its own new thread with a prepared
     * Looper. The check stage and the write stage each move to another new thread through
     * observeOn.
     */
    @NonNull
    @CheckResult
    private Observable<JsonObject> rxHodSimCore(final String mac) {
        return Observable.create((ObservableOnSubscribe<String>) emitter -> {
            // Hides any earlier message before showing the new one on the shared dialog. The same
            // hide-then-show pair opens every stage below.
            this.dismissWaitDialog();
            this.showWaitDialog("恒鸿达读卡中...");
            // This prepares a Looper on the subscribing thread, which subscribeOn below makes a
            // fresh thread of its own, so prepare() never meets a Looper left on a pool thread.
            Looper.prepare();
            // Any termination disposes the emitter and runs this cancellable. Disposing the
            // subscription from downstream also runs it, so an unsubscribe ends the loop as well.
            emitter.setCancellable(Looper.myLooper()::quitSafely);
            if (mInterface == null) {
                mInterface = new DzgSecureInterface(mContext);
            }
            // Called on the possibly reused instance before ConfigReader, so the reader starts
            // this flow from a stopped state.
            mInterface.stopReadIdCard();
            // The fixed mode 2, the mac and an empty second array are passed as given. The result
            // is only logged, so a failed configuration shows up as a GetCardSN error instead.
            int code = mInterface.ConfigReader(2, mac.toCharArray(), "".toCharArray());
            Timber.w("rxHodSimCore code： %s", code);
            char[] OSPVer = new char[10];
            code = mInterface.GetOPSVersion(OSPVer);
            Timber.w("rxHodSimCore version： " + new String(OSPVer).trim() + " -code- " + code);
            // Holds up to 20 chars of serial number. Even when the return code is 0, a result that
            // is empty after trimming counts as a failed read.
            char[] SN_ICCID = new char[20];
            code = mInterface.GetCardSN(SN_ICCID);
            if (code == 0) {
                String sn = new String(SN_ICCID).trim();
                Timber.w("rxHodSimCore CardSN： " + sn + " -code- " + code);
                if (!InputHelper.isEmpty(sn)) {
                    emitter.onNext(sn);
                    emitter.onComplete();
                } else {
                    this.dismissWaitDialog();
                    mInterface.stopReadIdCard();
                    mInterface = null;
                    emitter.onError(new Throwable("读卡失败：" + sn + "_" + code));
                }
            } else {
                // The error text is looked up for the failing code. The thrown message carries the
                // lookup's own return value, not the original code.
                char[] error = new char[50];
                int msgLookupResult = mInterface.GetOPSErrorMsg(code, error);
                String errorMessage = new String(error).trim();
                Timber.e("rxHodSimCore error： " + errorMessage + " -code- " + msgLookupResult);
                this.dismissWaitDialog();
                mInterface.stopReadIdCard();
                mInterface = null;
                emitter.onError(new Throwable(errorMessage + "_" + msgLookupResult));
            }
            // loop() blocks this thread until the emitter terminates and quits this Looper. Later
            // stages still run, because observeOn moves them to other threads.
            Looper.loop();
        }).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.newThread()).flatMap((Function<String, ObservableSource<JsonObject>>) sn -> {
            this.dismissWaitDialog();
            this.showWaitDialog("卡校验中...");
            if (InputHelper.isEmpty(sn)) {
                this.dismissWaitDialog();
                sRnfcCardReader.stopCheckCard();
                sRnfcCardReader = null;
                return Observable.error(new Throwable("读卡失败，写卡器返回数据无效！" + sn));
            }
            mICCardSN = InputHelper.formatBlackCardSn(sn);
            return mSimRestImpl.sChkWriteCard(mICCardSN);
        }).observeOn(Schedulers.newThread()).flatMap((Function<JsonObject, ObservableSource<JsonObject>>) object -> {
            this.dismissWaitDialog();
            this.showWaitDialog("恒鸿达写卡中...");
            if (RestConstant.hasRpcSuccessfully(object)) {
                // ROOT and OUT_DATA are read without null checks. If ROOT is missing, the second
                // call throws NullPointerException, and RxJava delivers any exception thrown
                // inside the flatMap as onError.
                JsonObject OUT_DATA = object.getAsJsonObject("ROOT").getAsJsonObject("OUT_DATA");
                // Kept in the field because sWriteCardStatus needs it after the hardware write has
                // finished.
                mWriteCardOutData = OUT_DATA;
                String order = JsonHelper.getString(OUT_DATA, "ENCRYPT_SIM_DATA");
                if (InputHelper.isEmpty(order)) {
                    this.dismissWaitDialog();
                    mInterface.stopReadIdCard();
                    mInterface = null;
                    return Observable.error(new Throwable("sApplyDynData返回写卡指令无效！" + object));
                } else {

                    // The reader is configured again on this stage's thread before WriteCard. As
                    // in the read stage, the code is only logged.
                    int code = mInterface.ConfigReader(2, mac.toCharArray(), "".toCharArray());
                    Timber.w("rxHodSimCore code： %s", code);
                    // WriteCard fills this 10-char buffer. The trimmed, upper-cased content is
                    // what sWriteCardStatus receives.
                    char[] buf = new char[10];
                    code = mInterface.WriteCard(order.toCharArray(), buf);
                    if (code == 0) {
                        String mac_sn = new String(buf).trim();
                        if (InputHelper.isEmpty(mac_sn)) {
                            this.dismissWaitDialog();
                            mInterface.stopReadIdCard();
                            mInterface = null;
                            return Observable.error(new Throwable("读卡失败，写卡器返回数据为空！" + mac_sn));
                        } else {
                            // The reader is released before the status call, so the status
                            // Observable runs with no reader held.
                            mInterface.stopReadIdCard();
                            mInterface = null;
                            return mSimRestImpl.sWriteCardStatus(mac_sn.toUpperCase(), mWriteCardOutData, mICCardSN);
                        }
                    } else if (code == 9) {
                        this.dismissWaitDialog();
                        mInterface.stopReadIdCard();
                        mInterface = null;
                        return Observable.error(new Throwable("该卡已经被写过或写卡失败，请更换白卡再试"));
                    } else {
                        char[] error = new char[50];
                        int msgLookupResult = mInterface.GetOPSErrorMsg(code, error);
                        String errorMessage = new String(error).trim();
                        this.dismissWaitDialog();
                        mInterface.stopReadIdCard();
                        mInterface = null;
                        return Observable.error(new Throwable(errorMessage + " [" + msgLookupResult + "]"));
                    }
                }
            } else {
                this.dismissWaitDialog();
                mInterface.stopReadIdCard();
                mInterface = null;
                return Observable.error(new Throwable("获取白卡信息失败！" + WriteSimConstant.formatExp(object)));
            }
        });
    }

    /**
     * Read-only variant: GetCardSN must succeed, then GetCardInfo is parsed by iccidUnpack. The
     * first ICCID found is emitted together with the SN as a SimResult. Threading and Looper
     * handling match rxHodSimCore's read stage, and there are no check or write stages.
     */
    @NonNull
    @CheckResult
    public Observable<SimResult> rxHodSimIccid(final String mac) {
        return Observable.create((ObservableOnSubscribe<SimResult>) emitter -> {
            this.dismissWaitDialog();
            this.showWaitDialog("恒鸿达读卡中...");
            Looper.prepare();
            emitter.setCancellable(Looper.myLooper()::quitSafely);
            if (mInterface == null) {
                mInterface = new DzgSecureInterface(mContext);
            }
            mInterface.stopReadIdCard();
            int code = mInterface.ConfigReader(2, mac.toCharArray(), "".toCharArray());
            Timber.w("rxHodSimCore code： %s", code);
            char[] OSPVer = new char[10];
            code = mInterface.GetOPSVersion(OSPVer);
            Timber.w("rxHodSimCore version： " + new String(OSPVer).trim() + " -code- " + code);
            char[] SN_ICCID = new char[20];
            code = mInterface.GetCardSN(SN_ICCID);
            if (code == 0) {
                String sn = new String(SN_ICCID).trim();
                Timber.w("rxHodSimCore CardSN： " + sn + " -code- " + code);
                if (!InputHelper.isEmpty(sn)) {
                    // A 100-char buffer for GetCardInfo. iccidUnpack scans all of it, including
                    // any unfilled tail.
                    char[] INFO = new char[100];
                    if (mInterface.GetCardInfo(INFO) == 0) {
                        // Only the first ICCID is used. iccidUnpack returns null when it found
                        // none, and the unused array slots stay null.
                        String[] iccids = iccidUnpack(INFO);
                        if (iccids != null && iccids.length > 0) {
                            emitter.onNext(new SimResult(iccids[0], sn, ""));
                            emitter.onComplete();
                        } else {
                            this.dismissWaitDialog();
                            mInterface.stopReadIdCard();
                            mInterface = null;
                            emitter.onError(new Throwable("读卡失败：" + sn + "_" + code));
                        }
                    } else {
                        this.dismissWaitDialog();
                        mInterface.stopReadIdCard();
                        mInterface = null;
                        emitter.onError(new Throwable("读卡失败：" + sn + "_" + code));
                    }
                } else {
                    this.dismissWaitDialog();
                    mInterface.stopReadIdCard();
                    mInterface = null;
                    emitter.onError(new Throwable("读卡失败：" + sn + "_" + code));
                }
            } else {
                char[] error = new char[50];
                int msgLookupResult = mInterface.GetOPSErrorMsg(code, error);
                String errorMessage = new String(error).trim();
                Timber.e("rxHodSimCore error： " + errorMessage + " -code- " + msgLookupResult);
                this.dismissWaitDialog();
                mInterface.stopReadIdCard();
                mInterface = null;
                emitter.onError(new Throwable(errorMessage + "_" + msgLookupResult));
            }
            Looper.loop();

        }).subscribeOn(Schedulers.newThread());
    }

    /**
     * Scans src for tag-length records whose length char is 10 and that have at least 10 chars
     * after the tag and length. Records with tag 0x08 are decoded into ICCID strings and collected
     * in a ten-slot array. Records with tag 14 are decoded the same way but only logged. Returns
     * null when no 0x08 record was found.
     */
    private String[] iccidUnpack(char[] src) {
        String[] result = new String[10];
        int i, len;
        // Counts collected ICCIDs. An eleventh one would index past result and end the scan
        // through the catch below.
        byte iccidCount = 0;
        len = src.length;
        Log.i("ky_test", "len:" + len);
        StringBuffer iccidbuf = null;
        try {
            for (i = 0; i < len; i++) {
                // Every input char is logged as hex. Casting to byte and masking with 0xFF keeps
                // just the low 8 bits.
                String byteHex = String.format("%02X", (byte) src[i] & 0xFF);
                Log.i("ky_test", "testbuf[" + i + "]:" + byteHex);
                // src[i + 1] is read before the remaining-length test. A matching tag in the very
                // last slot therefore throws, and the catch returns what was already collected.
                if ((src[i] == 0x08) &&
                        (src[i + 1] == 10) && ((len - i - 2) >= 10)) {
                    byte cardByte;
                    int j;
                    iccidbuf = new StringBuffer();
                    int itemp = i;
                    for (j = itemp + 2; j < itemp + 2 + 10; j++) {
                        // Worked example: char 0x21 becomes byte 0x21, is swapped to 0x12 and
                        // appended as "12". Ten value chars give a 20-char hex string.
                        cardByte = (byte) src[j];
                        // swap the two nibbles of each byte
                        cardByte = (byte) ((((cardByte << 4) & 0xF0) | ((cardByte >> 4) & 0x0F)) & 0xFF);
                        Log.i("ky_test", "iccid temp[" + j + "]:" + String.format("%02X", cardByte & 0xFF));
                        iccidbuf.append(String.format("%02X", cardByte & 0xFF));
                    }
                    Log.i("ky_test", "iccidbuf:" + iccidbuf.toString());
                    result[iccidCount++] = iccidbuf.toString();
                    // The value spans itemp + 2 to itemp + 11, so i lands on the last value char
                    // and the loop's i++ steps past the record. Example: a tag at 5 has values at
                    // 7 to 16, i becomes 16, and scanning resumes at 17.
                    itemp += 11;
                    i = itemp;
                } else if ((src[i] == 14)
                        && (src[i + 1] == 10)
                        && ((len - i - 2) >= 10)) {
                    // Decoded into snbuf only for the log; nothing from this record is returned.
                    // The scan still skips past it the same way as for an ICCID record.
                    byte cardByte;
                    int j;
                    StringBuilder snbuf = new StringBuilder();
                    int itemp = i;
                    for (j = itemp + 2; j < itemp + 2 + 10; j++) {
                        cardByte = (byte) src[j];
                        cardByte = (byte) ((((cardByte << 4) & 0xF0) | ((cardByte >> 4) & 0x0F)) & 0xFF);
                        Log.i("ky_test", "sn temp[" + j + "]:" + String.format("%02X", cardByte & 0xFF));
                        snbuf.append(String.format("%02X", cardByte & 0xFF));
                    }
                    Log.i("ky_test", "snbuf:" + snbuf.toString());
                    itemp += 11;
                    i = itemp;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (iccidCount == 0) return null;
            else return result;
        }
        // result keeps all ten slots even when fewer were found. Callers must read only the
        // leading non-null entries.
        if (iccidCount == 0) return null;
        else return result;
    }


    /**
     * Allowed only when AppHelper.hasWposModel is true. There is no subscribeOn, so the create
     * block runs on the subscribing thread and returns once it has installed a listener. When that
     * listener fires, it reads the ICCID, installs a second listener that reads the SN, and starts
     * card checking with a callback that passes each detected tag to registerSimCard.
     */
    @NonNull
    @CheckResult
    public Observable<JsonObject> rxWposSim() {
        if (!AppHelper.hasWposModel()) {
            return Observable.error(new Throwable("当前设备非【旺POS】,无法使用该写卡功能!"));
        }
        return Observable.create((ObservableOnSubscribe<String>) emitter -> {
            this.dismissWaitDialog();
            this.showWaitDialog("旺POS读卡中...");
            if (sRnfcCardReader == null) {
                sRnfcCardReader = new SRnfcCardReader(mContext);
            }
            sRnfcCardReader.setRegisterICCardLister(() -> {
                byte[] ICCID = new byte[20];
                // Final so the nested listener can capture it. Both 0 and 1 count as a usable
                // ICCID read, and only this code decides success; the SN read only has to be
                // non-empty.
                final int result = sRnfcCardReader.readSimICCID(ICCID);
                sRnfcCardReader.setRegisterICCardLister(() -> {
                    final String sn = sRnfcCardReader.readMobileCardSN();
                    if (result == 0
                            || result == 1) {
                        if (!InputHelper.isEmpty(sn)) {
                            // Emits without onComplete. The single item still flows through both
                            // flatMaps below.
                            emitter.onNext(sn);
                        } else {
                            this.dismissWaitDialog();
                            sRnfcCardReader.stopCheckCard();
                            sRnfcCardReader = null;
                            emitter.onError(new Throwable("旺POS读卡异常！" + sn + " [" + result + "]"));
                        }
                    } else {
                        this.dismissWaitDialog();
                        sRnfcCardReader.stopCheckCard();
                        sRnfcCardReader = null;
                        emitter.onError(new Throwable("旺POS读卡异常！" + sn + " [" + result + "]"));
                    }
                });
                sRnfcCardReader.startCheckCard(tag -> {
                    sRnfcCardReader.registerSimCard(tag);
                    Toaster.show("检测到IC卡，开始读卡...");
                });
            });
        }).observeOn(Schedulers.newThread()).flatMap((Function<String, ObservableSource<JsonObject>>) sn -> {
            this.dismissWaitDialog();
            this.showWaitDialog("卡校验中...");
            if (InputHelper.isEmpty(sn)) {
                this.dismissWaitDialog();
                sRnfcCardReader.stopCheckCard();
                sRnfcCardReader = null;
                return Observable.error(new Throwable("读卡失败，写卡器返回数据无效！" + sn));
            }
            mICCardSN = InputHelper.formatBlackCardSn(sn);
            return mSimRestImpl.sChkWriteCard(mICCardSN);
        }).observeOn(Schedulers.newThread()).flatMap((Function<JsonObject, ObservableSource<JsonObject>>) object -> {
            this.dismissWaitDialog();
            this.showWaitDialog("旺POS写卡中...");
            if (RestConstant.hasRpcSuccessfully(object)) {
                JsonObject OUT_DATA = object.getAsJsonObject("ROOT").getAsJsonObject("OUT_DATA");
                mWriteCardOutData = OUT_DATA;
                String order = JsonHelper.getString(OUT_DATA, "ENCRYPT_SIM_DATA");
                if (InputHelper.isEmpty(order)) {
                    this.dismissWaitDialog();
                    sRnfcCardReader.stopCheckCard();
                    sRnfcCardReader = null;
                    return Observable.error(new Throwable("sApplyDynData返回写卡指令无效！" + object));
                } else {
                    // The raw reply from writeMobileCard goes through
                    // WriteSimConstant.getResultInfo with 77. If the result is longer than 10
                    // chars, only the last 10 are kept; for example, a 14-char result keeps chars
                    // 4 to 13.
                    String mac_sn = WriteSimConstant.getResultInfo(sRnfcCardReader.writeMobileCard(order), 77);
                    if (!InputHelper.isEmpty(mac_sn)) {
                        int bufLen = mac_sn.length();
                        if (bufLen > 10) {
                            mac_sn = mac_sn.substring(bufLen - 10, bufLen);
                        }
                        // The reader is released before the status call, while the dialog stays up
                        // for the status request.
                        sRnfcCardReader.stopCheckCard();
                        sRnfcCardReader = null;
                        return mSimRestImpl.sWriteCardStatus(mac_sn, mWriteCardOutData, mICCardSN);
                    } else {
                        this.dismissWaitDialog();
                        sRnfcCardReader.stopCheckCard();
                        sRnfcCardReader = null;
                        return Observable.error(new Throwable("设备异常，返回无效结果！" + mac_sn));
                    }
                }
            } else {
                this.dismissWaitDialog();
                sRnfcCardReader.stopCheckCard();
                sRnfcCardReader = null;
                return Observable.error(new Throwable("获取白卡信息失败！" + WriteSimConstant.formatExp(object)));
            }
        });
    }

    /**
     * There is no subscribeOn, so the read runs on the subscribing thread. ConfigReader must
     * return 0 before the card SN is read into a 100-char buffer, converted with
     * WriteSimConstant.toByte(SN, 20) and decoded as UTF-8.
     */
    @NonNull
    @CheckResult
    public Observable<JsonObject> rxBjhhSimOtg() {
        return Observable.create((ObservableOnSubscribe<String>) emitter -> {
            this.dismissWaitDialog();
            this.showWaitDialog("北京华虹读卡中...");
            if (mMiddleWare == null) {
                mMiddleWare = new BHDC_MiddleWare(mContext, false);
            }
            // A fixed four-char code passed to ConfigReader as it stands.
            char[] factory = new char[]{4, (char) 230, 'X', 28};//厂家代码
            int code = mMiddleWare.ConfigReader(1, factory, null);
            if (code == 0) {
                char[] SN = new char[100];
                code = mMiddleWare.GetCardSN(SN);
                String sn = new String(WriteSimConstant.toByte(SN, 20), StandardCharsets.UTF_8);
                // An empty parseErrorCode result is treated as failure whatever the code is. Only
                // a non-empty text lets code 0 reach onNext.
                String codeStr = WriteSimConstant.parseErrorCode(code);
                if (InputHelper.isEmpty(codeStr)) {
                    this.dismissWaitDialog();
                    mMiddleWare.close();
                    mMiddleWare = null;
                    emitter.onError(new Throwable(ErrorHelper.parseMessage("请重新插入白卡后再试", "北京华虹")));
                } else {
                    if (code == 0) {
                        emitter.onNext(sn);
                    } else if (code == -2147418109) {
                        this.dismissWaitDialog();
                        mMiddleWare.close();
                        mMiddleWare = null;
                        emitter.onError(new Throwable(ErrorHelper.parseMessage("请确认USB设备已连接且已授权", "北京华虹")));
                    } else {
                        this.dismissWaitDialog();
                        mMiddleWare.close();
                        mMiddleWare = null;
                        emitter.onError(new Throwable(ErrorHelper.parseMessage(codeStr, "北京华虹")));
                    }
                }
            } else {
                this.dismissWaitDialog();
                mMiddleWare.close();
                mMiddleWare = null;
                String codeStr = WriteSimConstant.parseErrorCode(code);
                emitter.onError(new Throwable(ErrorHelper.parseMessage(codeStr, "北京华虹")));
            }
        }).observeOn(Schedulers.newThread()).flatMap((Function<String, ObservableSource<JsonObject>>) sn -> {
            this.dismissWaitDialog();
            this.showWaitDialog("卡校验中...");
            if (InputHelper.isEmpty(sn)) {
                this.dismissWaitDialog();
                mMiddleWare.close();
                mMiddleWare = null;
                return Observable.error(new Throwable(ErrorHelper.parseMessage("读卡失败，写卡器返回数据无效！" + sn, "北京华虹")));
            }
            mICCardSN = InputHelper.formatBlackCardSn(sn);
            return mSimRestImpl.sChkWriteCard(mICCardSN);
        }).observeOn(Schedulers.newThread()).flatMap((Function<JsonObject, ObservableSource<JsonObject>>) object -> {
            this.dismissWaitDialog();
            this.showWaitDialog("北京华虹写卡中...");
            if (RestConstant.hasRpcSuccessfully(object)) {
                JsonObject OUT_DATA = object.getAsJsonObject("ROOT").getAsJsonObject("OUT_DATA");
                mWriteCardOutData = OUT_DATA;
                String order = JsonHelper.getString(OUT_DATA, "ENCRYPT_SIM_DATA");
                if (InputHelper.isEmpty(order)) {
                    this.dismissWaitDialog();
                    mMiddleWare.close();
                    mMiddleWare = null;
                    return Observable.error(new Throwable(ErrorHelper.parseMessage("sApplyDynData返回写卡指令无效！" + object, "北京华虹")));
                } else {
                    // WriteCard fills this 1000-char buffer. WriteSimConstant.toByte(resultRsp,
                    // 10), decoded as UTF-8 and upper-cased, is what the status call receives.
                    char[] resultRsp = new char[1000];
                    int code = mMiddleWare.WriteCard(order.toCharArray(), resultRsp);
                    String codeStr = WriteSimConstant.parseErrorCode(code);
                    // The same rule as in the read stage: an empty parseErrorCode text fails even
                    // a 0 code, and only a non-empty text with code 0 reaches the status call.
                    if (!InputHelper.isEmpty(codeStr)) {
                        if (code == 0) {
                            String mac_sn = new String(WriteSimConstant.toByte(resultRsp, 10), StandardCharsets.UTF_8);
                            mMiddleWare.close();
                            mMiddleWare = null;
                            return mSimRestImpl.sWriteCardStatus(mac_sn.toUpperCase(), mWriteCardOutData, mICCardSN);
                        } else {
                            this.dismissWaitDialog();
                            mMiddleWare.close();
                            mMiddleWare = null;
                            String info = codeStr + " [" + code + "]";
                            return Observable.error(new Throwable(ErrorHelper.parseMessage(info, "北京华虹")));
                        }
                    } else {
                        this.dismissWaitDialog();
                        mMiddleWare.close();
                        mMiddleWare = null;
                        return Observable.error(new Throwable(ErrorHelper.parseMessage("未知异常，请重新插入白卡后再试 [" + code + "]", "北京华虹")));
                    }
                }
            } else {
                this.dismissWaitDialog();
                mMiddleWare.close();
                mMiddleWare = null;
                return Observable.error(new Throwable(ErrorHelper.parseMessage("获取白卡信息失败！" + WriteSimConstant.formatExp(object), "北京华虹")));
            }
        });
    }

    /**
     * The reader is built from the given activity and configured with mode 4. Both the SN and the
     * card info are read. The results are put into a JSON string and parsed into Lannevex, so the
     * SN is validated through that bean. The write stage drops the first 62 chars of the order
     * before calling WriteCard.
     */
    @NonNull
    @CheckResult
    public Observable<JsonObject> rxDxhpSimOtg(final AppCompatActivity mActivity) {
        return Observable.create((ObservableOnSubscribe<String>) emitter -> {
            this.dismissWaitDialog();
            this.showWaitDialog("东信和平读卡中...");
            //设备对接
            if (mEastUsbReader == null) {
                mEastUsbReader = new EpUsbReader(mActivity);
            }
            final int code = mEastUsbReader.ConfigReader(4, null, null);
            Timber.e("rxDxhpSimOtg code：  %s", code);
            if (code == 0) {
                char[] bufCardSN = new char[128];
                // GetCardInfo's return code is ignored; its text only ends up in the JSON.
                final int result = mEastUsbReader.GetCardSN(bufCardSN);
                char[] iccid = new char[128];
                mEastUsbReader.GetCardInfo(iccid);
                String iccids = new String(iccid).trim();
                if (result == 0) {
                    String cardSN = new String(bufCardSN).trim();
                    // RETURN_CODE is fixed to "0" in this string. The check below therefore passes
                    // only if parsing gives a bean and BLACK_CARDSN is non-empty.
                    String simData = String.format("{\"RETURN_CODE\":\"0\",\"RETURN_MESSAGE\":\"操作成功\",\"ICCID\":\"%s\",\"BLACK_CARDSN\":\"%s\"}",
                            iccids, cardSN);
                    final Lannevex lannevex = JsonHelper.fromJson(simData, Lannevex.class);
                    if (lannevex == null
                            || lannevex.getRETURN_CODE() != 0
                            || InputHelper.isEmpty(lannevex.getBLACK_CARDSN())) {
                        this.dismissWaitDialog();
                        mEastUsbReader = null;
                        emitter.onError(new Throwable(ErrorHelper.parseMessage("读卡异常！" + simData, "东信和平")));
                    } else {
                        emitter.onNext(lannevex.getBLACK_CARDSN());
                    }
                } else {
                    this.dismissWaitDialog();
                    // GetOPSErrorMsg reuses bufCardSN as its output buffer, and the trimmed buffer
                    // becomes the error text.
                    mEastUsbReader.GetOPSErrorMsg(result, bufCardSN);
                    mEastUsbReader = null;
                    emitter.onError(new Throwable(ErrorHelper.parseMessage(new String(bufCardSN).trim(), "东信和平")));
                }
            } else {
                // The code is non-zero here, so a text containing the success word is replaced by
                // a configuration-failure message. If WriteSimConstant.hasUsb reports no USB, a
                // message about a missing OTG device overrides both.
                String error = WriteSimConstant.parseDxhpError(code);
                if (error.contains("成功")) {
                    error = "配置失败";
                }
                this.dismissWaitDialog();
                if (!WriteSimConstant.hasUsb(mContext)) {
                    error = "未发现Otg设备或设备不支持！";
                }
                mEastUsbReader = null;
                emitter.onError(new Throwable(ErrorHelper.parseMessage(error, "东信和平")));
            }
        }).observeOn(Schedulers.newThread()).flatMap((Function<String, ObservableSource<JsonObject>>) sn -> {
            this.dismissWaitDialog();
            this.showWaitDialog("卡校验中...");
            if (InputHelper.isEmpty(sn)) {
                this.dismissWaitDialog();
                mEastUsbReader = null;
                return Observable.error(new Throwable(ErrorHelper.parseMessage("读卡失败，写卡器返回数据无效！" + sn, "东信和平")));
            }
            mICCardSN = InputHelper.formatBlackCardSn(sn);
            return mSimRestImpl.sChkWriteCard(mICCardSN);
        }).observeOn(Schedulers.newThread()).flatMap((Function<JsonObject, ObservableSource<JsonObject>>) object -> {
            this.dismissWaitDialog();
            this.showWaitDialog("东信和平写卡中...");
            if (RestConstant.hasRpcSuccessfully(object)) {
                JsonObject OUT_DATA = object.getAsJsonObject("ROOT").getAsJsonObject("OUT_DATA");
                mWriteCardOutData = OUT_DATA;
                String order = JsonHelper.getString(OUT_DATA, "ENCRYPT_SIM_DATA");
                if (InputHelper.isEmpty(order)) {
                    this.dismissWaitDialog();
                    mEastUsbReader = null;
                    return Observable.error(new Throwable(ErrorHelper.parseMessage("sApplyDynData返回写卡指令无效！" + object, "东信和平")));
                } else {
                    char[] bufCardSN = new char[128];
                    // substring(62) drops the first 62 chars. An order shorter than 62 chars
                    // throws StringIndexOutOfBoundsException, which reaches the subscriber as
                    // onError.
                    int code = mEastUsbReader.WriteCard(order.substring(62).toCharArray(), bufCardSN);
                    if (code == 0) {
                        String sn = new String(bufCardSN).trim();
                        // As in the read stage, RETURN_CODE is fixed to "0". Success depends on
                        // the bean parsing and on MAC being non-empty.
                        String json = String.format("{\"RETURN_CODE\":\"0\",\"RETURN_MESSAGE\":\"操作成功\",\"MAC\":\"%s\"}", sn);
                        Lannevex lannevex = JsonHelper.fromJson(json, Lannevex.class);
                        if (lannevex == null
                                || lannevex.getRETURN_CODE() != 0
                                || InputHelper.isEmpty(lannevex.getMAC())) {
                            this.dismissWaitDialog();
                            mEastUsbReader = null;
                            return Observable.error(new Throwable(ErrorHelper.parseMessage("写卡异常！" + json, "东信和平")));
                        } else {
                            mEastUsbReader = null;
                            return mSimRestImpl.sWriteCardStatus(lannevex.getMAC(), mWriteCardOutData, mICCardSN);
                        }
                    } else {
                        this.dismissWaitDialog();
                        mEastUsbReader.GetOPSErrorMsg(code, bufCardSN);
                        mEastUsbReader = null;
                        return Observable.error(new Throwable(ErrorHelper.parseMessage(new String(bufCardSN).trim(), "东信和平")));
                    }
                }
            } else {
                this.dismissWaitDialog();
                mEastUsbReader = null;
                return Observable.error(new Throwable(ErrorHelper.parseMessage("获取白卡信息失败！" + WriteSimConstant.formatExp(object), "东信和平")));
            }
        });

    }

    /**
     * The wait dialog is shown when this method is called, before subscription. Later stages call
     * showWaitDialog without hiding first. On success rxSrReadSn leaves the Bluetooth reader
     * registered, so the write stage can use it directly.
     */
    @NonNull
    @CheckResult
    public Observable<JsonObject> rxSRSimBle(final String mac) {
        this.showWaitDialog("森锐读卡中...");
        return rxSrReadSn(mac).observeOn(Schedulers.newThread()).flatMap((Function<String, ObservableSource<JsonObject>>) sn -> {
            this.showWaitDialog("卡校验中...");
            if (InputHelper.isEmpty(sn)) {
                this.dismissWaitDialog();
                unRegSRBle();
                return Observable.error(new Throwable(ErrorHelper.parseMessage("读卡失败，写卡器返回数据无效！" + sn, "森锐/中移在线")));
            }
            mICCardSN = InputHelper.formatBlackCardSn(sn);
            return mSimRestImpl.sChkWriteCard(mICCardSN);
        }).observeOn(Schedulers.newThread()).flatMap((Function<JsonObject, ObservableSource<JsonObject>>) object -> {
            this.showWaitDialog("森锐写卡中...");
            if (RestConstant.hasRpcSuccessfully(object)) {
                JsonObject OUT_DATA = object.getAsJsonObject("ROOT").getAsJsonObject("OUT_DATA");
                mWriteCardOutData = OUT_DATA;
                String order = JsonHelper.getString(OUT_DATA, "ENCRYPT_SIM_DATA");
                Timber.w("rxSRSimBle ENCRYPT_SIM_DATA：%s", order);
                if (InputHelper.isEmpty(order)) {
                    this.dismissWaitDialog();
                    unRegSRBle();
                    return Observable.error(new Throwable(ErrorHelper.parseMessage("sApplyDynData返回写卡指令无效！" + object, "森锐/中移在线")));
                } else {
                    // Uses the reader that rxSrReadSn registered. Every exit from this stage
                    // unregisters it.
                    String writeResult = mBlueReaderHelper.writeMobileCardSicuan(order);
                    Timber.w("rxSRSimBle writeResult：%s", writeResult);
                    if (WriteSimConstant.hasSRSuccessfully(writeResult)) {
                        // Only the last 10 chars reach the status call; a 16-char reply, for
                        // example, keeps chars 6 to 15. A reply of 10 chars or fewer is sent
                        // whole.
                        int bufLen = writeResult.length();
                        String mac_sn = writeResult;
                        if (bufLen > 10) {
                            mac_sn = writeResult.substring(bufLen - 10, bufLen);
                        }
                        unRegSRBle();
                        this.dismissWaitDialog();
                        return mSimRestImpl.sWriteCardStatus(mac_sn, mWriteCardOutData, mICCardSN);
                    } else {
                        String resultInfo = WriteSimConstant.getResultInfo(writeResult, 77);
                        this.dismissWaitDialog();
                        unRegSRBle();
                        return Observable.error(new Throwable(ErrorHelper.parseMessage("写卡失败：" + resultInfo, "森锐/中移在线")));
                    }

                }
            } else {
                this.dismissWaitDialog();
                unRegSRBle();
                return Observable.error(new Throwable(ErrorHelper.parseMessage("获取白卡信息失败！" + WriteSimConstant.formatExp(object), "森锐/中移在线")));
            }
        });
    }

    /**
     * Accepts a card only when the SN read succeeds, the SN starts with 22 and the ICCID equals
     * twenty F's, ignoring case. Any other card is rejected, with a masked SN and ICCID in the
     * message. On success the reader stays registered and the dialog stays up for the next stage.
     * Like the other Bluetooth flows, it has no subscribeOn.
     */
    @NonNull
    @CheckResult
    public Observable<String> rxSrReadSn(final String mac) {
        return Observable.create((ObservableOnSubscribe<String>) emitter -> {
            if (mBlueReaderHelper == null) {
                mBlueReaderHelper = new SRBluetoothCardReader(mContext);
            }
            if (mBlueReaderHelper.registerBlueCard(mac)) {
                String readICCardSN = mBlueReaderHelper.readMobileICCardSN();
                Timber.w("rxSRSimBle readICCardSN：%s", readICCardSN);
                if (WriteSimConstant.hasSRSuccessfully(readICCardSN)) {
                    // Read from readCardInfo on the same registered reader. It is "" when the
                    // reader reports failure.
                    String iccid = getSrIccid();
                    if (InputHelper.startsWith(readICCardSN, "22")) {
                        if (InputHelper.equalsIgnoreCase("FFFFFFFFFFFFFFFFFFFF", iccid)) {
                            Timber.w("rxSRSimBle icCardSn onNext：%s", readICCardSN);
                            emitter.onNext(readICCardSN);
                        } else {
                            this.dismissWaitDialog();
                            unRegSRBle();
                            String info = "该卡已经被写过，请更换白卡后再试！"
                                    + "\nSN码：" + simNoDesensitization(readICCardSN)
                                    + "\nICCID码：" + simNoDesensitization(iccid);
                            emitter.onError(new Throwable(ErrorHelper.parseMessage(info, "森锐/中移在线")));
                        }
                    } else {
                        this.dismissWaitDialog();
                        unRegSRBle();
                        // The error message depends on whether the ICCID starts with 898. Either
                        // way, the reader and the dialog are released first.
                        if (InputHelper.startsWith(iccid, "898")) {
                            emitter.onError(new Throwable(ErrorHelper.parseMessage("亲爱的同事，您使用的白卡未查到序列号信息或卡类型不一致，请更换白卡或检查卡类型是否为22开头后重试！", "森锐/中移在线")));
                        } else {
                            emitter.onError(new Throwable(ErrorHelper.parseMessage("亲爱的同事，您使用的白卡未查到序列号信息，请更换白卡后重试！ [" + readICCardSN + "]", "森锐/中移在线")));
                        }
                    }
                } else {
                    String resultInfo = WriteSimConstant.getResultInfo(readICCardSN, 66);
                    Timber.e("rxSRSimBle：%s", resultInfo);
                    this.dismissWaitDialog();
                    unRegSRBle();
                    emitter.onError(new Throwable(ErrorHelper.parseMessage("读卡失败：" + resultInfo, "森锐/中移在线")));
                }
            } else {
                this.dismissWaitDialog();
                unRegSRBle();
                emitter.onError(new Throwable(ErrorHelper.parseMessage("设备连接或配对失败，请确认设备是否开机", "森锐/中移在线")));
            }
        });
    }

    /**
     * Keeps the first 3 and last 4 chars with 13 asterisks between them, but only for input of 18
     * chars or more. Example: "12345678901234567890" gives "123*************7890". Shorter, empty
     * or null input is returned unchanged.
     */
    private String simNoDesensitization(String simNo) {
        if (!InputHelper.isEmpty(simNo) && simNo.length() >= 18) {
            return simNo.substring(0, 3) + "*************" + simNo.substring(simNo.length() - 4);
        }
        return simNo;
    }

    /**
     * Reads the SN and then the ICCID, and releases the reader and the dialog before emitting in
     * every branch. An empty ICCID is an error. Success emits one SimResult without onComplete.
     */
    @NonNull
    @CheckResult
    public Observable<SimResult> rxSrReadIccid(final String mac) {
        return Observable.create((ObservableOnSubscribe<SimResult>) emitter -> {
            this.dismissWaitDialog();
            this.showWaitDialog("森锐读卡中...");
            if (mBlueReaderHelper == null) {
                mBlueReaderHelper = new SRBluetoothCardReader(mContext);
            }
            if (mBlueReaderHelper.registerBlueCard(mac)) {
                String readICCardSN = mBlueReaderHelper.readMobileICCardSN();
                Timber.w("rxSRSimBle rxSrReadIccid：%s", readICCardSN);
                if (WriteSimConstant.hasSRSuccessfully(readICCardSN)) {
                    String iccid = getSrIccid();
                    Timber.w("rxSRSimBle rxSrReadIccid：%s", iccid);
                    this.dismissWaitDialog();
                    unRegSRBle();
                    if (InputHelper.isEmpty(iccid)) {
                        emitter.onError(new Throwable("读取ICCID失败"));
                    } else {
                        emitter.onNext(new SimResult(iccid, readICCardSN, ""));
                    }
                } else {
                    String resultInfo = WriteSimConstant.getResultInfo(readICCardSN, 66);
                    Timber.e("rxSRSimBle：%s", resultInfo);
                    this.dismissWaitDialog();
                    unRegSRBle();
                    emitter.onError(new Throwable("读卡失败：" + resultInfo));
                }
            } else {
                this.dismissWaitDialog();
                unRegSRBle();
                emitter.onError(new Throwable("设备连接或配对失败，请确认设备是否开机"));
            }
        });
    }

    /**
     * Writes an order supplied by the caller and emits the raw reply without judging it, so the
     * caller decides whether it succeeded. The reader is unregistered after every attempt,
     * including one with an empty order.
     */
    @NonNull
    @CheckResult
    public Observable<String> rxSrWriteSim(final String mac, final String order) {
        return Observable.create((ObservableOnSubscribe<String>) emitter -> {
            if (mBlueReaderHelper == null) {
                mBlueReaderHelper = new SRBluetoothCardReader(mContext);
            }
            if (mBlueReaderHelper.registerBlueCard(mac)) {
                if (InputHelper.isEmpty(order)) {
                    emitter.onError(new Throwable("写入数据为空，请确认！" + order));
                } else {
                    String writeResult = mBlueReaderHelper.writeMobileCardSicuan(order);
                    Timber.w("rxSRSimBle writeResult：%s", writeResult);
                    emitter.onNext(writeResult);
                }
                this.dismissWaitDialog();
                unRegSRBle();
            } else {
                this.dismissWaitDialog();
                unRegSRBle();
                emitter.onError(new Throwable("设备连接或配对失败，请确认设备是否开机"));
            }
        });
    }

    /**
     * Returns "" when no reader exists or when readCardInfo gives a retCode other than
     * RES_CARD_SUCCESS. Otherwise it returns icCardInfo.ICCID as it stands.
     */
    @Nullable
    private String getSrIccid() {
        if (mBlueReaderHelper == null) {
            return "";
        }
        ICCardInfo icCardInfo = mBlueReaderHelper.readCardInfo();
        if (InputHelper.equals(icCardInfo.retCode, ICCardInfo.RES_CARD_SUCCESS)) {
            Timber.w("rxSRSimBle icCardInfo：%s", JsonHelper.toJson(icCardInfo));
            return icCardInfo.ICCID;
        } else {
            return "";
        }
    }

    /**
     * Takes an SN string that was already read and runs the same check and write stages as
     * rxSRSimBle, first validating that string with hasSRSuccessfully. The write uses
     * mBlueReaderHelper, so a reader must already be registered when this stage runs.
     */
    @CheckResult
    @NonNull
    private Observable<JsonObject> srCoreSim(final String result) {
        return Observable.create((ObservableOnSubscribe<String>) emitter -> {
            if (WriteSimConstant.hasSRSuccessfully(result)) {
                emitter.onNext(result);
            } else {
                String resultInfo = WriteSimConstant.getResultInfo(result, 66);
                Timber.e("rxSRSimBle：%s", resultInfo);
                this.dismissWaitDialog();
                unRegSRBle();
                emitter.onError(new Throwable("森锐蓝牙读卡异常：" + resultInfo));
            }
        }).observeOn(Schedulers.newThread()).flatMap((Function<String, ObservableSource<JsonObject>>) sn -> {
            this.dismissWaitDialog();
            this.showWaitDialog("卡校验中...");
            if (InputHelper.isEmpty(sn)) {
                this.dismissWaitDialog();
                unRegSRBle();
                return Observable.error(new Throwable("读卡失败，写卡器返回数据无效！" + sn));
            }
            mICCardSN = InputHelper.formatBlackCardSn(sn);
            return mSimRestImpl.sChkWriteCard(mICCardSN);
        }).observeOn(Schedulers.newThread()).flatMap((Function<JsonObject, ObservableSource<JsonObject>>) object -> {
            this.dismissWaitDialog();
            this.showWaitDialog("森锐写卡中...");
            if (RestConstant.hasRpcSuccessfully(object)) {
                JsonObject OUT_DATA = object.getAsJsonObject("ROOT").getAsJsonObject("OUT_DATA");
                mWriteCardOutData = OUT_DATA;
                String order = JsonHelper.getString(OUT_DATA, "ENCRYPT_SIM_DATA");
                Timber.w("rxSRSimBle ENCRYPT_SIM_DATA：%s", order);
                if (InputHelper.isEmpty(order)) {
                    this.dismissWaitDialog();
                    unRegSRBle();
                    return Observable.error(new Throwable("sApplyDynData返回写卡指令无效！" + object));
                } else {
                    String writeResult = mBlueReaderHelper.writeMobileCardSicuan(order);
                    Timber.w("rxSRSimBle writeResult：%s", writeResult);
                    if (WriteSimConstant.hasSRSuccessfully(writeResult)) {
                        int bufLen = writeResult.length();
                        String mac_sn = writeResult;
                        if (bufLen > 10) {
                            mac_sn = writeResult.substring(bufLen - 10, bufLen);
                        }
                        unRegSRBle();
                        this.dismissWaitDialog();
                        return mSimRestImpl.sWriteCardStatus(mac_sn, mWriteCardOutData, mICCardSN);
                    } else {
                        String resultInfo = WriteSimConstant.getResultInfo(writeResult, 77);
                        this.dismissWaitDialog();
                        unRegSRBle();
                        return Observable.error(new Throwable(resultInfo));
                    }
                }
            } else {
                this.dismissWaitDialog();
                unRegSRBle();
                return Observable.error(new Throwable("获取白卡信息失败！" + WriteSimConstant.formatExp(object)));
            }
        });
    }

    /**
     * OTG variant. Like rxHodSimCore, it prepares a Looper and ends in a loop() that the emitter
     * quits, on a fresh thread of its own.
     */
    @NonNull
    @CheckResult
    public Observable<JsonObject> rxSRSimOtg() {
        // An anonymous ObservableOnSubscribe, so the outer instance is reached through
        // WriteSimImpl.this. The lambdas in the later stages use this directly.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<String> emitter) {
                WriteSimImpl.this.dismissWaitDialog();
                WriteSimImpl.this.showWaitDialog("随身听读卡中...");
                Looper.prepare();
                emitter.setCancellable(Looper.myLooper()::quitSafely);
                if (mOTGReaderHelper == null) {
                    // Bound to this worker thread's Looper, so its messages are handled only once
                    // Looper.loop() runs at the end of this block. Message what 55 shows a toast.
                    // The handler is created only together with a new reader.
                    mOTGReaderHelper = new SRotgCardReader(new Handler(Looper.myLooper()) {
                        @Override
                        public void handleMessage(@NonNull Message msg) {
                            super.handleMessage(msg);
                            if (msg.what == 55) {
                                Toaster.show("检测到IC卡，开始读卡...");
                            }
                        }
                    }, mContext);
                }
                // registerOTGCard must succeed before any read. A failure closes the reader and
                // ends the flow with the USB-permission message.
                if (mOTGReaderHelper.registerOTGCard()) {
                    try {
                        String readICCardSN = mOTGReaderHelper.readMobileICCardSN();
                        if (WriteSimConstant.hasSRSuccessfully(readICCardSN)) {
                            emitter.onNext(readICCardSN);
                            emitter.onComplete();
                        } else {
                            String resultInfo = WriteSimConstant.getResultInfo(readICCardSN, 66);
                            WriteSimImpl.this.dismissWaitDialog();
                            mOTGReaderHelper.closedReader();
                            mOTGReaderHelper = null;
                            emitter.onError(new Throwable("异常：" + resultInfo));
                        }
                    } catch (Exception e) {
                        WriteSimImpl.this.dismissWaitDialog();
                        mOTGReaderHelper.closedReader();
                        mOTGReaderHelper = null;
                        emitter.onError(e);
                    }
                } else {
                    WriteSimImpl.this.dismissWaitDialog();
                    mOTGReaderHelper.closedReader();
                    mOTGReaderHelper = null;
                    emitter.onError(new Throwable("请确认USB设备已经连接并且已授权"));
                }
                Looper.loop();
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.newThread()).flatMap((Function<String, ObservableSource<JsonObject>>) sn -> {
            this.dismissWaitDialog();
            this.showWaitDialog("卡校验中...");
            if (InputHelper.isEmpty(sn)) {
                this.dismissWaitDialog();
                mOTGReaderHelper.closedReader();
                mOTGReaderHelper = null;
                return Observable.error(new Throwable("读卡失败，写卡器返回数据无效！" + sn));
            }
            mICCardSN = InputHelper.formatBlackCardSn(sn);
            return mSimRestImpl.sChkWriteCard(mICCardSN);
        }).observeOn(Schedulers.newThread()).flatMap((Function<JsonObject, ObservableSource<JsonObject>>) object -> {
            this.dismissWaitDialog();
            this.showWaitDialog("随身听写卡中...");
            if (RestConstant.hasRpcSuccessfully(object)) {
                JsonObject OUT_DATA = object.getAsJsonObject("ROOT").getAsJsonObject("OUT_DATA");
                mWriteCardOutData = OUT_DATA;
                String order = JsonHelper.getString(OUT_DATA, "ENCRYPT_SIM_DATA");
                Timber.w("rxSRSimBle ENCRYPT_SIM_DATA：%s", order);
                if (InputHelper.isEmpty(order)) {
                    this.dismissWaitDialog();
                    mOTGReaderHelper.closedReader();
                    mOTGReaderHelper = null;
                    return Observable.error(new Throwable("sApplyDynData返回写卡指令无效！" + object));
                } else {
                    // The card is registered again on this stage's thread before writing. A failed
                    // registration closes the reader and ends with the USB-permission message.
                    if (mOTGReaderHelper.registerOTGCard()) {
                        String writeResult = mOTGReaderHelper.writeMobileCardSicuan(order);
                        Timber.w("rxSRSimBle writeResult：%s", writeResult);
                        if (WriteSimConstant.hasSRSuccessfully(writeResult)) {
                            int bufLen = writeResult.length();
                            String mac_sn = writeResult;
                            // Same trimming as the Bluetooth write: results longer than 10 chars
                            // keep only their last 10.
                            if (bufLen > 10) {
                                mac_sn = writeResult.substring(bufLen - 10, bufLen);
                            }
                            mOTGReaderHelper.closedReader();
                            mOTGReaderHelper = null;
                            return mSimRestImpl.sWriteCardStatus(mac_sn, mWriteCardOutData, mICCardSN);
                        } else {
                            String resultInfo = WriteSimConstant.getResultInfo(writeResult, 77);
                            this.dismissWaitDialog();
                            mOTGReaderHelper.closedReader();
                            mOTGReaderHelper = null;
                            return Observable.error(new Throwable(resultInfo));
                        }

                    } else {
                        this.dismissWaitDialog();
                        mOTGReaderHelper.closedReader();
                        mOTGReaderHelper = null;
                        return Observable.error(new Throwable("请确认USB设备已经连接并且已授权"));
                    }
                }
            } else {
                this.dismissWaitDialog();
                mOTGReaderHelper.closedReader();
                mOTGReaderHelper = null;
                return Observable.error(new Throwable("获取白卡信息失败！" + WriteSimConstant.formatExp(object)));
            }
        });
    }

    /**
     * Read-only OTG variant with the same Looper and handler setup as rxSRSimOtg. After a
     * successful SN read, readCardInfo supplies the ICCID for the emitted SimResult. On success
     * the reader stays in the field, to be reused by the next OTG flow or closed by destroy.
     */
    @NonNull
    @CheckResult
    public Observable<SimResult> rxSRSimIccidOtg() {
        return Observable.create(new ObservableOnSubscribe<SimResult>() {
            @SuppressLint("CheckResult")
            @Override
            public void subscribe(@NonNull ObservableEmitter<SimResult> emitter) throws Exception {
                WriteSimImpl.this.dismissWaitDialog();
                WriteSimImpl.this.showWaitDialog("随身听读卡中...");
                Looper.prepare();
                emitter.setCancellable(Looper.myLooper()::quitSafely);
                if (mOTGReaderHelper == null) {
                    mOTGReaderHelper = new SRotgCardReader(new Handler(Looper.myLooper()) {
                        @Override
                        public void handleMessage(@NonNull Message msg) {
                            super.handleMessage(msg);
                            if (msg.what == 55) {
                                Toaster.show("检测到IC卡，开始读卡...");
                            }
                        }
                    }, mContext);
                }
                if (mOTGReaderHelper.registerOTGCard()) {
                    try {
                        String readICCardSN = mOTGReaderHelper.readMobileICCardSN();
                        if (WriteSimConstant.hasSRSuccessfully(readICCardSN)) {
                            ICCardInfo icCardInfo = mOTGReaderHelper.readCardInfo();
                            if (InputHelper.equals(icCardInfo.retCode, ICCardInfo.RES_CARD_SUCCESS)) {
                                //获取ICCID
                                emitter.onNext(new SimResult(icCardInfo.ICCID, readICCardSN, ""));
                                emitter.onComplete();
                            } else {
                                WriteSimImpl.this.dismissWaitDialog();
                                mOTGReaderHelper.closedReader();
                                mOTGReaderHelper = null;
                                emitter.onError(new Throwable("读取ICCID失败"));
                            }
                        } else {
                            String resultInfo = WriteSimConstant.getResultInfo(readICCardSN, 66);
                            WriteSimImpl.this.dismissWaitDialog();
                            mOTGReaderHelper.closedReader();
                            mOTGReaderHelper = null;
                            emitter.onError(new Throwable("异常：" + resultInfo));
                        }
                    } catch (Exception e) {
                        WriteSimImpl.this.dismissWaitDialog();
                        mOTGReaderHelper.closedReader();
                        mOTGReaderHelper = null;
                        emitter.onError(e);
                    }
                } else {
                    WriteSimImpl.this.dismissWaitDialog();
                    mOTGReaderHelper.closedReader();
                    mOTGReaderHelper = null;
                    emitter.onError(new Throwable("请确认USB设备已经连接并且已授权"));
                }
                Looper.loop();
            }
        }).subscribeOn(Schedulers.newThread());
    }

    /**
     * Allowed only when the upper-cased Build.MODEL contains the model string tested here.
     * initUsbData must return 0. The SN is read only when getATR is non-null, and an empty SN is
     * emitted otherwise. The write, like rxDxhpSimOtg's, drops the first 62 chars of the order and
     * validates the returned MAC through a Lannevex JSON.
     */
    @NonNull
    @CheckResult
    public Observable<JsonObject> rxDtSimOtg() {
        if (!Build.MODEL.toUpperCase().contains("E602")) {
            return io.reactivex.Observable.error(new Throwable("检测到当前设备不是【达闼巨象E602】,无法使用该写卡功能,请重新选择!"));
        }
        return Observable.create((ObservableOnSubscribe<String>) emitter -> {
            this.dismissWaitDialog();
            this.showWaitDialog("达闼读卡中...");
            if (mSwitchTools == null) {
                mSwitchTools = new SimSwitchTools(mContext);
            }
            int result = mSwitchTools.initUsbData();
            if (result == 0) {
                String cardSN;
                if (mSwitchTools.getATR() != null) {
                    cardSN = mSwitchTools.getCardSN();
                } else {
                    cardSN = "";
                }
                // Only this exact SN value is rejected at read time. An empty SN still reaches the
                // check stage, which rejects it as invalid data.
                if (!InputHelper.equals("6FF0", cardSN)) {
                    emitter.onNext(cardSN);
                } else {
                    this.dismissWaitDialog();
                    mSwitchTools.Close();
                    mSwitchTools = null;
                    emitter.onError(new Throwable("读卡错误！" + cardSN));
                }
            } else {
                this.dismissWaitDialog();
                mSwitchTools.Close();
                mSwitchTools = null;
                emitter.onError(new Throwable("USB授权失败！" + result));
            }
        }).observeOn(Schedulers.newThread()).flatMap((Function<String, ObservableSource<JsonObject>>) sn -> {
            this.dismissWaitDialog();
            this.showWaitDialog("卡校验中...");
            if (InputHelper.isEmpty(sn)) {
                this.dismissWaitDialog();
                mSwitchTools.Close();
                mSwitchTools = null;
                return Observable.error(new Throwable("读卡失败，写卡器返回数据无效！" + sn));
            }
            mICCardSN = InputHelper.formatBlackCardSn(sn);
            return mSimRestImpl.sChkWriteCard(mICCardSN);
        }).observeOn(Schedulers.newThread()).flatMap((Function<JsonObject, ObservableSource<JsonObject>>) object -> {
            this.dismissWaitDialog();
            this.showWaitDialog("随身听写卡中...");
            if (RestConstant.hasRpcSuccessfully(object)) {
                JsonObject OUT_DATA = object.getAsJsonObject("ROOT").getAsJsonObject("OUT_DATA");
                mWriteCardOutData = OUT_DATA;
                String order = JsonHelper.getString(OUT_DATA, "ENCRYPT_SIM_DATA");
                Timber.w("rxDtSimOtg ENCRYPT_SIM_DATA：%s", order);
                if (InputHelper.isEmpty(order)) {
                    this.dismissWaitDialog();
                    mSwitchTools.Close();
                    mSwitchTools = null;
                    return Observable.error(new Throwable("sApplyDynData返回写卡指令无效！" + object));
                } else {
                    char[] bufCardSN = new char[128];
                    // substring(62) throws StringIndexOutOfBoundsException for orders shorter than
                    // 62 chars, and RxJava delivers that as onError.
                    int code = mSwitchTools.writeCard(order.substring(62).toCharArray(), bufCardSN);
                    if (code == 0) {
                        String sn = new String(bufCardSN).trim();
                        String json = String.format("{\"RETURN_CODE\":\"0\",\"RETURN_MESSAGE\":\"操作成功\",\"MAC\":\"%s\"}", sn);
                        Lannevex lannevex = JsonHelper.fromJson(json, Lannevex.class);
                        if (lannevex == null
                                || lannevex.getRETURN_CODE() != 0
                                || InputHelper.isEmpty(lannevex.getMAC())) {
                            this.dismissWaitDialog();
                            mSwitchTools.Close();
                            mSwitchTools = null;
                            return Observable.error(new Throwable("写卡错误"));
                        } else {
                            mSwitchTools.Close();
                            mSwitchTools = null;
                            return mSimRestImpl.sWriteCardStatus(lannevex.getMAC(), mWriteCardOutData, mICCardSN);
                        }
                    } else {
                        this.dismissWaitDialog();
                        // The error text is fetched before Close(), because the instance is
                        // released right after.
                        String errorDetailed = mSwitchTools.getErrorDetailed(code);
                        mSwitchTools.Close();
                        mSwitchTools = null;
                        return Observable.error(new Throwable(errorDetailed));
                    }
                }
            } else {
                this.dismissWaitDialog();
                mSwitchTools.Close();
                mSwitchTools = null;
                return Observable.error(new Throwable("获取白卡信息失败！" + WriteSimConstant.formatExp(object)));
            }
        });
    }

    /**
     * Binds the remote SIM service when no driver is held, waits 500 ms for onServiceConnected,
     * then reads the ICCID and SN over AIDL. Only an ICCID whose first fifteen chars are F,
     * ignoring case, counts as blank. The binding is kept through the check stage and is unbound
     * just before the status call or on any failure.
     */
    @NonNull
    @CheckResult
    public Observable<JsonObject> rxCmSim() {
        return Observable.create((ObservableOnSubscribe<String>) emitter -> {
            this.dismissWaitDialog();
            this.showWaitDialog("中移读卡中...");
            if (mSimDriver == null) {
                Intent intent = new Intent();
                // The action is the same for both targets. AppHelper.hasCmosModel decides which of
                // two packages the intent goes to.
                intent.setAction("com.melvera.smrz.sim");
                if (AppHelper.hasCmosModel()) {
                    intent.setPackage("com.melvera.smrzdevice");
                } else {
                    intent.setPackage("com.asiainfo.cm10085");
                }
                // bindService returns at once. The driver is only usable after onServiceConnected
                // runs, which the sleep below waits for.
                isCmBound = mContext.bindService(intent, cmosServiceConnection, Context.BIND_AUTO_CREATE);
            }
            try {
                // The callback arrives on the main thread, so this wait only works when the
                // subscribing thread is not the main thread. An interrupt throws
                // InterruptedException; only RemoteException is caught here, so create delivers it
                // as onError.
                Thread.sleep(500);
                if (mSimDriver == null) {
                    unbindCm();
                    this.dismissWaitDialog();
                    emitter.onError(new Throwable(ErrorHelper.parseMessage("远程组件调用失败", "中移在线设备（H1/H2）")));
                } else {
                    Response readIccidResponse = mSimDriver.readIccid();
                    if (readIccidResponse.isSuccess()) {
                        String iccid = readIccidResponse.getMessage();
                        if (!InputHelper.isEmpty(iccid)) {
                            // substring(0, 15) throws for an ICCID shorter than 15 chars, and
                            // create reports that as onError.
                            if (InputHelper.equalsIgnoreCase(iccid.substring(0, 15), "FFFFFFFFFFFFFFF")) {
                                Response readSnResponse = mSimDriver.readSn();
                                if (readSnResponse.isSuccess()) {
                                    // The SN from readSn is emitted as it stands. The check stage
                                    // then rejects it if it is empty.
                                    emitter.onNext(readSnResponse.getMessage());
                                } else {
                                    unbindCm();
                                    this.dismissWaitDialog();
                                    emitter.onError(new Throwable(ErrorHelper.parseMessage(readSnResponse.getMessage(), "中移在线设备（H1/H2）")));
                                }
                            } else {
                                unbindCm();
                                this.dismissWaitDialog();
                                emitter.onError(new Throwable(ErrorHelper.parseMessage("当前卡片已非空白卡，请更换后重试", "中移在线设备（H1/H2）")));
                            }
                        } else {
                            unbindCm();
                            this.dismissWaitDialog();
                            emitter.onError(new Throwable(ErrorHelper.parseMessage("读取ICCID失败！" + iccid, "中移在线设备（H1/H2）")));
                        }
                    } else {
                        unbindCm();
                        this.dismissWaitDialog();
                        emitter.onError(new Throwable(ErrorHelper.parseMessage(readIccidResponse.getMessage(), "中移在线设备（H1/H2）")));
                    }
                }
            } catch (RemoteException e) {
                unbindCm();
                this.dismissWaitDialog();
                emitter.onError(new Throwable(ErrorHelper.parseMessage(e.getMessage(), "中移在线设备（H1/H2）")));
            }
        }).observeOn(Schedulers.newThread()).flatMap((Function<String, ObservableSource<JsonObject>>) sn -> {
            this.dismissWaitDialog();
            this.showWaitDialog("卡校验中...");
            if (InputHelper.isEmpty(sn)) {
                unbindCm();
                this.dismissWaitDialog();
                return Observable.error(new Throwable("读卡失败，写卡器返回数据无效！" + sn));
            }
            mICCardSN = InputHelper.formatBlackCardSn(sn);
            return mSimRestImpl.sChkWriteCard(mICCardSN);
        }).observeOn(Schedulers.newThread()).flatMap((Function<JsonObject, ObservableSource<JsonObject>>) object -> {
            this.dismissWaitDialog();
            this.showWaitDialog("中移写卡中...");
            if (RestConstant.hasRpcSuccessfully(object)) {
                JsonObject OUT_DATA = object.getAsJsonObject("ROOT").getAsJsonObject("OUT_DATA");
                mWriteCardOutData = OUT_DATA;
                String order = JsonHelper.getString(OUT_DATA, "ENCRYPT_SIM_DATA");
                Timber.w("rxSRSimBle ENCRYPT_SIM_DATA：%s", order);
                if (InputHelper.isEmpty(order)) {
                    unbindCm();
                    this.dismissWaitDialog();
                    return Observable.error(new Throwable("sApplyDynData返回写卡指令无效！" + object));
                } else {
                    try {
                        // mSimDriver is the binding from the read stage and must still be
                        // connected when this stage runs on its new thread.
                        Response response = mSimDriver.write(order);
                        if (response.isSuccess()) {
                            String mac_sn = response.getMessage();
                            if (!InputHelper.isEmpty(mac_sn)) {
                                // Unbound before the status call; only the REST status request
                                // remains.
                                unbindCm();
                                return mSimRestImpl.sWriteCardStatus(mac_sn, mWriteCardOutData, mICCardSN);
                            } else {
                                unbindCm();
                                this.dismissWaitDialog();
                                return Observable.error(new Throwable("设备异常，返回无效结果！" + mac_sn));
                            }
                        } else {
                            unbindCm();
                            this.dismissWaitDialog();
                            return Observable.error(new Throwable(response.getMessage()));
                        }
                    } catch (RemoteException e) {
                        unbindCm();
                        this.dismissWaitDialog();
                        return Observable.error(e);
                    }
                }
            } else {
                unbindCm();
                this.dismissWaitDialog();
                return Observable.error(new Throwable("获取白卡信息失败！" + WriteSimConstant.formatExp(object)));
            }
        });
    }

    /**
     * Same bind-and-wait as rxCmSim but without the blank-card test: any non-empty ICCID is
     * emitted together with the SN. On success the service stays bound and is reused by the next
     * CM flow until unbindCm runs.
     */
    @NonNull
    @CheckResult
    public Observable<SimResult> rxCmSimIccid() {
        return Observable.create((ObservableOnSubscribe<SimResult>) emitter -> {
            this.dismissWaitDialog();
            this.showWaitDialog("中移读卡中...");
            if (mSimDriver == null) {
                Intent intent = new Intent();
                intent.setAction("com.melvera.smrz.sim");
                if (AppHelper.hasCmosModel()) {
                    intent.setPackage("com.melvera.smrzdevice");
                } else {
                    intent.setPackage("com.asiainfo.cm10085");
                }
                isCmBound = mContext.bindService(intent, cmosServiceConnection, Context.BIND_AUTO_CREATE);
            }
            try {
                Thread.sleep(500);
                if (mSimDriver == null) {
                    unbindCm();
                    this.dismissWaitDialog();
                    emitter.onError(new Throwable("远程组件调用失败"));
                } else {
                    Response readIccidResponse = mSimDriver.readIccid();
                    if (readIccidResponse.isSuccess()) {
                        String iccid = readIccidResponse.getMessage();
                        if (!InputHelper.isEmpty(iccid)) {
                            Response readKiResponse = mSimDriver.readSn();
                            if (readKiResponse.isSuccess()) {
                                String sn = readKiResponse.getMessage();
                                emitter.onNext(new SimResult(iccid, sn, ""));
                            } else {
                                unbindCm();
                                this.dismissWaitDialog();
                                emitter.onError(new Throwable(readKiResponse.getMessage()));
                            }
                        } else {
                            unbindCm();
                            this.dismissWaitDialog();
                            emitter.onError(new Throwable("读取ICCID失败！" + iccid));
                        }
                    } else {
                        unbindCm();
                        this.dismissWaitDialog();
                        emitter.onError(new Throwable(readIccidResponse.getMessage()));
                    }
                }
            } catch (RemoteException e) {
                unbindCm();
                this.dismissWaitDialog();
                emitter.onError(new Throwable(e));
            }
        });
    }

    /**
     * Also clears mSimDriver, because Android does not call onServiceDisconnected when the client
     * itself unbinds.
     */
    private void unbindCm() {
        if (isCmBound) {
            mContext.unbindService(cmosServiceConnection);
            isCmBound = false;
            mSimDriver = null;
        }
    }

    /**
     * Creates the dialog on first use, with mContext and false, and reuses it afterwards. Each
     * call passes the new message to show.
     */
    private void showWaitDialog(String message) {
        if (mTipDialog == null) {
            mTipDialog = new MaterialTipDialog(mContext, false);
        }
        mTipDialog.show(message);
    }

    /**
     * Does nothing before the first showWaitDialog. Otherwise it hides the dialog but keeps it for
     * reuse.
     */
    public void dismissWaitDialog() {
        if (mTipDialog == null) return;
        mTipDialog.hide();
    }

    /**
     * Hides both the SimRestImpl dialog and this class's dialog, and leaves readers and bindings
     * untouched.
     */
    public void dismissAllWait() {
        mSimRestImpl.dismissWaitDialog();
        this.dismissWaitDialog();
    }
}
