/*
 * Reads an identity card through one of several card-reader SDKs, over NFC or Bluetooth, and
 * returns the record as an Observable of Realname. Each rx method starts a read inside
 * Observable.create. It checks the signed payload with TinkHelper.verify and decrypts it with
 * TinkHelper.decrypt; the mWnxSdk path builds the record from IdCardInfo instead. The record then
 * goes to readApply, which compares it with the expected identification number. Readers are kept
 * in fields and reused across calls, and failure paths and discovery() stop them and set them to
 * null so the next call builds a fresh one.
 */
package com.lorritia.core.provider.hardware.realname;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Handler;
import android.os.Looper;

import com.lorritia.core.R;
import com.lorritia.core.data.dao.Realname;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.MobHelper;
import com.lorritia.core.helper.RealnameConstant;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.helper.TinkHelper;
import com.lorritia.core.provider.rest.DzgProvider;
import com.lorritia.core.ui.dialog.MaterialTipDialog;
import com.evernote.android.state.State;
import com.google.gson.JsonObject;
import com.huashi.bluetooth.inspur_idcard;
import com.lanke.nfcreadlibrary.IdCardInfo;
import com.lanke.nfcreadlibrary.NFCReadHelper;
import com.lanke.nfcreadlibrary.OnIdCardInfoCallBack;
import com.cyvalio.dzg.DzgSecureInterface;
import com.cyvalio.dzg.ReadIDCallback;
import com.ralvivan.readcard.openapi.CardSDK;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import sunrise.bluetooth.SRBluetoothCardReader;

import timber.log.Timber;

public class VerifiedImpl {

  private final Context mContext;
  /**
   * Expected identification number. When it is empty, readApply accepts any card; otherwise the
   * number read must match it, ignoring case. It is saved and restored with mDzgBusinessCode
   * through VerifiedImpl$$StateSaver.
   */
  @State String mVerIdentificationNumber;
  /**
   * Used only to build the mismatch message through
   * RealnameConstant.getVerIdentificationNumberError.
   */
  @State String mDzgBusinessCode;
  /**
   * Bound to the main Looper; its only use here is discovery() clearing every queued callback and
   * message.
   */
  private final Handler uiHandler = new Handler(Looper.getMainLooper());
  /**
   * Created on the first showWaitDialog call and reused after that; while it is null,
   * dismissWaitDialog has nothing to hide.
   */
  private MaterialTipDialog mTipDialog;

  /**
   * Replaced on each rxWnxNfc subscription; discovery() does not touch it.
   */
  private NFCReadHelper mWnxSdk;
  private CardSDK mSenterSdk;
  /** True when mSenterSdk was built in NFC mode, false when built for Bluetooth. */
  private boolean mSenterNfc;
  /**
   * Shared by rxHodNfc and rxHod, created on demand, and set to null after any failure or by
   * discovery().
   */
  private DzgSecureInterface mSunnadaSdk;
  /**
   * Created on the first rxSrBle call with its auto-server switches set; those switches are not
   * set again on a reused reader.
   */
  private SRBluetoothCardReader mSunriseSdk;
  /**
   * Carries the record from the mSunriseSdk read to the verify request and on to readApply in
   * rxSrBle; it is cleared together with mSunriseSdk on every teardown.
   */
  private Realname mSrRealname;
  /**
   * Used only by rxHs.
   */
  private inspur_idcard mHuashiSdk;
  /**
   * Number of retries rxSdxtNfc allows after the first failed attempt.
   */
  private final int RETRIES_LIMIT = 2;

  /**
   * Keeps the context used for resources, files, SDK construction and the dialog. Passing an empty
   * VerIdentificationNumber turns off the identity match in readApply.
   */
  public VerifiedImpl(Context mContext, String VerIdentificationNumber, String DzgBusinessCode) {
    this.mContext = mContext;
    this.mVerIdentificationNumber = VerIdentificationNumber;
    this.mDzgBusinessCode = DzgBusinessCode;
  }

  /**
   * Reads over NFC through nfcCore and retries failed reads with growing delays. Each error is
   * zipped with a counter from 1 to 3. Errors whose message is one of the four listed codes fail
   * at once, and the third error fails because 3 > RETRIES_LIMIT.
   */
  public Observable<Realname> rxSdxtNfc(Intent intent) {
    return nfcCore(intent)
        .observeOn(Schedulers.newThread())
        .retryWhen(f -> f
            .zipWith(Observable.range(1, RETRIES_LIMIT + 1), (errors, integer) -> {
              String err = errors.getMessage();
              if (InputHelper.equals(err, "err_no_idcard")
                  || InputHelper.equals(err, "err_decode_img")
                  || InputHelper.equals(err, "err_notsupport_nfc")
                  || InputHelper.equals(err, "err_no_result")
                  || integer > RETRIES_LIMIT) {
                // Throwing inside the zip function ends retryWhen with this error, keeping only
                // the message of the original failure.
                throw new RuntimeException(errors.getMessage());
              }
              return integer;
            }).flatMap(retryCount -> Observable.timer((long) Math.pow(2, retryCount), TimeUnit.SECONDS)))
        .observeOn(Schedulers.newThread())
        .flatMap(r -> readApply(r, "600002", "NFC_山东信通"));
  }

  private Observable<Realname> nfcCore(Intent intent) {
    // Built when null or when the held reader is in Bluetooth mode, otherwise reused as is.
    // discovery() and the rxSdxt failure paths null it.
    if (this.mSenterSdk == null || !mSenterNfc) {
      // The mode is fixed when this reader object is built, which is why mSenterNfc is recorded
      // alongside it.
      this.mSenterSdk = CardSDK.getInstance(CardSDK.Mode.NFC);
      mSenterNfc = true;
      this.mSenterSdk.setContext(mContext);
      this.mSenterSdk.setServerAddress("senter-online.cn");
      this.mSenterSdk.setServerPort(10002);
    }
    // The reader is set up once per nfcCore call, outside create. Each subscription, including
    // each retry from rxSdxtNfc, calls read on whatever mSenterSdk holds at that moment.
    return Observable.create(
        emitter -> mSenterSdk.read(getChipPhotoPath(), intent, new CardSDK.ReadIDCallback() {
          @Override
          public void successfully(String aeda, String sign) {
            // The payload is checked against its signature with the sign keyset before it is
            // decrypted with the separate AEAD keyset. A failed check emits an error, and nothing
            // is decrypted.
            boolean isValidated =
                TinkHelper.verify(
                    mContext.getResources().openRawResource(R.raw.sdxt_sign_keyset), sign, aeda);
            if (isValidated) {
              Realname r =
                  TinkHelper.decrypt(
                      mContext.getResources().openRawResource(R.raw.sdxt_aead_keyset),
                      aeda,
                      "cORcyRmg57",
                      "SDXT_tink_cORcyRmg57",
                      "sdxt-tink");
              emitter.onNext(r);
            } else {
              emitter.onError(new Throwable("读证结果校验未通过！"));
            }
          }

          @Override
          public void failed(Throwable ex) {
            emitter.onError(ex);
          }
        }));
  }

  /**
   * Builds a new NFCReadHelper on every subscription, replacing mWnxSdk. The read starts only if
   * the intent's action is ACTION_TECH_DISCOVERED or ACTION_TAG_DISCOVERED; any other intent
   * leaves the Observable without emitting.
   */
  public Observable<Realname> rxWnxNfc(final Intent intent, Activity activity) {
    return Observable.<Realname>create(
        emmitter -> {
          mWnxSdk =
              new NFCReadHelper(
                  activity,
                  new OnIdCardInfoCallBack() {
                    @Override
                    public void onStart() {
                      // Replaces whatever the dialog shows with the reading hint.
                      dismissWaitDialog();
                      showWaitDialog("维诺信读证中...");
                    }

                    @Override
                    public void onSuccess(IdCardInfo idCardInfo) {
                      try {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("name", idCardInfo.getName());
                        jsonObject.addProperty("gender", idCardInfo.getSex());
                        jsonObject.addProperty("birthday", idCardInfo.getBirthday());
                        jsonObject.addProperty("national", idCardInfo.getNation());
                        jsonObject.addProperty("address", idCardInfo.getAddress());
                        jsonObject.addProperty("issued", idCardInfo.getIssue());
                        jsonObject.addProperty("validity_period", idCardInfo.getTermValidity());
                        jsonObject.addProperty("identification_number", idCardInfo.getId());
                        // IdCardInfo carries no chip photo, so none is handed on.
                        jsonObject.addProperty("chip_photo", "");

                        // The JSON keys match Realname's field names so that JsonHelper can map
                        // them. A null result is treated as a parse failure.
                        Realname r = JsonHelper.fromJson(jsonObject, Realname.class);

                        if (r != null) {
                          emmitter.onNext(r);
                        } else {
                          // On each error path the callback is removed from mWnxSdk before the
                          // error is emitted.
                          if (mWnxSdk != null) {
                            mWnxSdk.removeIdCardInfoCallBack();
                          }
                          emmitter.onError(new Throwable("数据解析失败！"));
                        }
                      } catch (Exception e) {
                        if (mWnxSdk != null) {
                          mWnxSdk.removeIdCardInfoCallBack();
                        }

                        String err = e.getMessage();
                        // An exception without a message gets a generic text, so the emitted error
                        // never carries an empty message.
                        err = InputHelper.isEmpty(err) ? "读证异常，请稍后再试！" : err;

                        emmitter.onError(new Throwable(err));
                      }
                    }

                    @Override
                    public void onStatus(String status) {
                      if (mWnxSdk != null) {
                        mWnxSdk.removeIdCardInfoCallBack();
                      }
                      // The status string from the SDK is appended in brackets to the error
                      // message.
                      emmitter.onError(
                          new Throwable("读证失败！" + " [ " + status + " ]"));
                    }
                  });

          if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction())
              || NfcAdapter.ACTION_TAG_DISCOVERED.equals(intent.getAction())) {
            if (mWnxSdk != null) {
              mWnxSdk.startRead(intent);
            }
          }
        }).observeOn(Schedulers.newThread())
        .flatMap(r -> readApply(r, "600004", "NFC_维诺信"));
  }

  /**
   * Bluetooth read through mSenterSdk by device MAC. It shares mSenterSdk with nfcCore, so
   * mSenterNfc decides whether the held reader can be reused: a reader left in NFC mode is
   * replaced by a Bluetooth one.
   */
  public Observable<Realname> rxSdxt(final String mac) {
    return Observable.<Realname>create(emitter -> {
      dismissWaitDialog();
      showWaitDialog("山东信通读证中...");
      if (this.mSenterSdk == null || mSenterNfc) {
        this.mSenterSdk = CardSDK.getInstance(CardSDK.Mode.BlueTooth);
        mSenterNfc = false;
        this.mSenterSdk.setContext(mContext);
        this.mSenterSdk.setServerAddress("senter-online.cn");
        this.mSenterSdk.setServerPort(10002);
      }

      mSenterSdk.read(getChipPhotoPath(), mac,
          new CardSDK.ReadIDCallback() {
            @Override public void successfully(String aeda, String sign) {
              // An empty payload or signature counts as a failed read; the reader is stopped and
              // dropped so that the next call rebuilds it.
              if (InputHelper.isEmpty(aeda) || InputHelper.isEmpty(sign)) {
                if (mSenterSdk != null){
                  mSenterSdk.stopDiscovery();
                  mSenterSdk = null;
                }
                dismissWaitDialog();
                emitter.onError(new Throwable("读证失败！"));
                return;
              }
              boolean isValidated =
                  TinkHelper.verify(
                      mContext.getResources().openRawResource(R.raw.sdxt_sign_keyset), sign, aeda);
              if (isValidated) {
                Realname r = TinkHelper.decrypt(
                    mContext.getResources().openRawResource(R.raw.sdxt_aead_keyset),
                    aeda,
                    "cORcyRmg57",
                    "SDXT_tink_cORcyRmg57",
                    "sdxt-tink");
                emitter.onNext(r);
              } else {
                if (mSenterSdk != null){
                  mSenterSdk.stopDiscovery();
                  mSenterSdk = null;
                }
                dismissWaitDialog();
                emitter.onError(new Throwable("数据校验失败！"));
              }
            }

            @Override public void failed(Throwable ex) {
              dismissWaitDialog();
              if (mSenterSdk != null) {
                mSenterSdk.stopDiscovery();
                mSenterSdk = null;
              }
              // The SDK's message is a code that sdxtError turns into readable text. For example,
              // err_read_busy becomes its message followed by " [err_read_busy]".
              emitter.onError(new Throwable(sdxtError(ex.getMessage())));
            }
          });
    }).observeOn(Schedulers.newThread())
        .flatMap(r -> readApply(r, "600005", "BLE_山东信通"));
  }

  /**
   * NFC read through DzgSecureInterface. It subscribes on a new thread of its own, which gets its
   * own Looper until the read ends: a quit Looper stays on its thread, and Looper.prepare() throws
   * on a thread that already has one, so a pooled thread can't take a second read.
   */
  public Observable<Realname> rxHodNfc() {
    return Observable.<Realname>create(emitter -> {
      Looper.prepare();
      final Looper looper = Looper.myLooper();
      // Cancelling quits the Looper, which lets Looper.loop() below return and the thread finish.
      emitter.setCancellable(looper::quitSafely);
      if (mSunnadaSdk == null) {
        mSunnadaSdk = new DzgSecureInterface(mContext);
      }
      // Stops any read still running on a reused reader before starting the new one.
      mSunnadaSdk.stopReadIdCard();
      mSunnadaSdk.readNfc(getChipPhotoPath(), "", new ReadIDCallback() {
        @Override public void successfully(String aeda, String sign) {
          if (InputHelper.isEmpty(aeda) || InputHelper.isEmpty(sign)) {
            mSunnadaSdk.stopDiscovery();
            mSunnadaSdk.stopReadIdCard();
            mSunnadaSdk = null;
            dismissWaitDialog();
            emitter.onError(new Throwable("读证失败，设备鉴权失败！"));
            return;
          }
          boolean isValidated =
              TinkHelper.verify(
                  mContext.getResources().openRawResource(R.raw.hhd_sign_keyset), sign, aeda);
          if (isValidated) {
            Realname r =
                TinkHelper.decrypt(
                    mContext.getResources().openRawResource(R.raw.hhd_aead_keyset),
                    aeda,
                    "FmjD6fhVzm",
                    "HHD_tink_FmjD6fhVzm",
                    "hhd-tink");
            emitter.onNext(r);
            // onNext alone does not end the emitter, so the Looper is quit here. On the error
            // paths, onError ends the emitter, which runs the cancellable set above and quits it
            // the same way.
            looper.quitSafely();
          } else {
            mSunnadaSdk.stopDiscovery();
            mSunnadaSdk.stopReadIdCard();
            mSunnadaSdk = null;
            dismissWaitDialog();
            emitter.onError(new Throwable("数据校验失败！"));
          }
        }

        @Override public void failed(Throwable ex) {
          mSunnadaSdk.stopDiscovery();
          mSunnadaSdk.stopReadIdCard();
          mSunnadaSdk = null;
          dismissWaitDialog();
          emitter.onError(ex);
        }
      });
      // Blocks this thread while it runs the callbacks posted to its Looper, until that Looper is
      // quit.
      Looper.loop();
    }).subscribeOn(Schedulers.newThread())
        .observeOn(Schedulers.newThread())
        .flatMap(r -> readApply(r, "600003", "NFC_恒鸿达M71"));
  }

  /**
   * Bluetooth counterpart of rxHodNfc. It reads by MAC through the same mSunnadaSdk, with a Looper
   * prepared on its own new thread, and hands the record on with its own event id and label.
   */
  public Observable<Realname> rxHod(final String mac) {
    return Observable.<Realname>create(
        emitter -> {
          dismissWaitDialog();
          showWaitDialog("恒鸿达读证中...");
          Looper.prepare();
          final Looper looper = Looper.myLooper();
          emitter.setCancellable(looper::quitSafely);
          if (mSunnadaSdk == null) {
            mSunnadaSdk = new DzgSecureInterface(mContext);
          }
          mSunnadaSdk.stopReadIdCard();
          mSunnadaSdk.read(
              getChipPhotoPath(),
              mac,
              new ReadIDCallback() {
                @Override
                public void successfully(String aeda, String sign) {
                  if (InputHelper.isEmpty(aeda) || InputHelper.isEmpty(sign)) {
                    mSunnadaSdk.stopDiscovery();
                    mSunnadaSdk.stopReadIdCard();
                    mSunnadaSdk = null;
                    dismissWaitDialog();
                    emitter.onError(new Throwable("读证失败，设备鉴权失败！"));
                    return;
                  }
                  boolean isValidated =
                      TinkHelper.verify(
                          mContext.getResources().openRawResource(R.raw.hhd_sign_keyset),
                          sign, aeda);
                  if (isValidated) {
                    Realname r =
                        TinkHelper.decrypt(
                            mContext.getResources().openRawResource(R.raw.hhd_aead_keyset),
                            aeda,
                            "FmjD6fhVzm",
                            "HHD_tink_FmjD6fhVzm",
                            "hhd-tink");
                    emitter.onNext(r);
                    looper.quitSafely();
                  } else {
                    mSunnadaSdk.stopDiscovery();
                    mSunnadaSdk.stopReadIdCard();
                    mSunnadaSdk = null;
                    dismissWaitDialog();
                    emitter.onError(new Throwable("数据校验失败！"));
                  }
                }

                @Override
                public void failed(Throwable ex) {
                  mSunnadaSdk.stopDiscovery();
                  mSunnadaSdk.stopReadIdCard();
                  mSunnadaSdk = null;
                  dismissWaitDialog();
                  emitter.onError(ex);
                }
              });

          Looper.loop();
        })
        .subscribeOn(Schedulers.newThread())
        .observeOn(Schedulers.newThread())
        .flatMap(r -> readApply(r, "600006", "BLE_恒鸿达/易普森"));
  }

  /**
   * Bluetooth read through mSunriseSdk, followed by a server check. The decrypted record is sent
   * to DzgRestService.verify, and only a successful reply passes it to readApply. The auth string
   * is given both to the reader and, as portraitId, to the verify request.
   */
  public Observable<Realname> rxSrBle(final String mac, final String auth) {
    return Observable.<Realname>create(
        emitter -> {
          dismissWaitDialog();
          showWaitDialog("森锐读证中...");
          if (mSunriseSdk == null) {
            mSunriseSdk = new SRBluetoothCardReader(mContext);
            mSunriseSdk.enableAutoServer(true);
            mSunriseSdk.isAutoDServer(true);
          }
          mSunriseSdk.read(
              getChipPhotoPath(),
              mac,
              new sunrise.api.ReadIDCallback() {
                @Override
                public void successfully(String aeda, String sign) {
                  if (InputHelper.isEmpty(aeda) || InputHelper.isEmpty(sign)) {
                    mSunriseSdk.stopDiscovery();
                    mSunriseSdk.closedReader();
                    mSunriseSdk = null;
                    mSrRealname = null;
                    dismissWaitDialog();
                    emitter.onError(new Throwable("读证失败，设备鉴权失败！"));
                    return;
                  }
                  boolean isValidated =
                      TinkHelper.verify(
                          mContext.getResources().openRawResource(R.raw.sr_sign_keyset), sign, aeda);
                  if (isValidated) {
                    Realname r =
                        TinkHelper.decrypt(
                            mContext.getResources().openRawResource(R.raw.sr_aead_keyset),
                            aeda,
                            "fVAZ4tLc3t",
                            "SR_tink_fVAZ4tLc3t",
                            "sr-tink");
                    emitter.onNext(r);
                  } else {
                    mSunriseSdk.stopDiscovery();
                    mSunriseSdk.closedReader();
                    mSunriseSdk = null;
                    mSrRealname = null;
                    dismissWaitDialog();
                    emitter.onError(new Throwable("数据校验失败！"));
                  }
                }

                @Override
                public void failed(Throwable ex) {
                  mSunriseSdk.stopDiscovery();
                  mSunriseSdk.closedReader();
                  mSunriseSdk = null;
                  mSrRealname = null;
                  dismissWaitDialog();
                  emitter.onError(ex);
                }
              },
              auth);
        })
        .observeOn(Schedulers.newThread())
        .flatMap(
            r -> {
              // Stored in the field because the next flatMap receives only the server reply and
              // reads the record back from mSrRealname.
              mSrRealname = r;
              dismissWaitDialog();
              showWaitDialog("数据校验中...");
              JsonObject authInfo = new JsonObject();
              String chipBase64 = auth;
              authInfo.addProperty("portraitId", chipBase64);
              authInfo.addProperty("custName", mSrRealname.getName());
              authInfo.addProperty("custCertNo", mSrRealname.getIdentification_number());
              authInfo.addProperty("custCertAddr", mSrRealname.getAddress());
              authInfo.addProperty("gender", mSrRealname.getGender());
              authInfo.addProperty("ethnic", mSrRealname.getNational());
              String birth = mSrRealname.getBirthday();
              // yyyyMMdd ==> yyyy-MM-dd
              if (birth.length() == 8){
                // For example, 19900102 becomes 1990-01-02; a birthday of any other length is sent
                // unchanged.
                birth = birth.substring(0,4) + "-" + birth.substring(4,6) + "-" + birth.substring(6,8);
              }
              authInfo.addProperty("birthday", birth);
              authInfo.addProperty("issueOrg", mSrRealname.getIssued());
              String dateTime = mSrRealname.getValidity_period();
              // A validity with both dates is 8+1+8 = 17 characters: 20200101-20300101 gives
              // certValidDate 2020-01-01 and certExpdDate 2030-01-01.
              if (dateTime.length() == 17){
                String validFromText = dateTime.split("-")[0]; // yyyyMMdd-yyyyMMdd
                String validToText = dateTime.split("-")[1];

                String validFrom = validFromText.substring(0,4) + "-" + validFromText.substring(4,6) + "-" + validFromText.substring(6,8);
                String validTo = validToText.substring(0,4) + "-" + validToText.substring(4,6) + "-" + validToText.substring(6,8);
                authInfo.addProperty("certValidDate", validFrom);
                authInfo.addProperty("certExpdDate", validTo);
              } else if (dateTime.length() == 11){ // yyyyMMdd-长期
                String validFromText = dateTime.split("-")[0]; // yyyyMMdd
                authInfo.addProperty("certValidDate", validFromText.substring(0,4) + "-" + validFromText.substring(4,6) + "-" + validFromText.substring(6,8));
                authInfo.addProperty("certExpdDate", "长期");
              } else {
                // Any other length sends the raw value as both the start and end date.
                authInfo.addProperty("certValidDate", dateTime);
                authInfo.addProperty("certExpdDate", dateTime);
              }
              authInfo.addProperty("idType", "");

              return DzgProvider.getDzgRestService()
                  .verify(RestConstant.parseJson(authInfo));
            })
        .observeOn(Schedulers.newThread())
        .flatMap(
            p -> {
              if (p.successfully()) {
                return readApply(
                    mSrRealname, "600007", "BLE_森锐");
              } else {
                // A rejected check tears the reader down the same way a read failure does, and the
                // server's error text becomes the error message.
                mSunriseSdk.stopDiscovery();
                mSunriseSdk.closedReader();
                mSunriseSdk = null;
                mSrRealname = null;
                dismissWaitDialog();
                return Observable.error(new Throwable(p.error()));
              }
            });
  }

  /**
   * Bluetooth read through mHuashiSdk by MAC. It shows the dialog without dismissing it first and
   * has no observeOn, so readApply runs on the thread that emits the record.
   */
  public Observable<Realname> rxHs(final String mac) {
    return Observable.<Realname>create(
        emitter -> {
          showWaitDialog("华视读证中...");
          if (mHuashiSdk == null) {
            mHuashiSdk = new inspur_idcard(mContext);
          }
          mHuashiSdk.read(
              getChipPhotoPath(),
              mac,
              new com.huashi.bluetooth.ReadIDCallback() {
                @Override
                public void successfully(String aeda, String sign) {
                  if (InputHelper.isEmpty(aeda) || InputHelper.isEmpty(sign)) {
                    mHuashiSdk.stopDiscovery();
                    mHuashiSdk = null;
                    dismissWaitDialog();
                    emitter.onError(new Throwable("读证失败，设备鉴权失败！"));
                    return;
                  }
                  boolean isValidated =
                      TinkHelper.verify(
                          mContext.getResources().openRawResource(R.raw.hs_sign_keyset), sign, aeda);
                  // Same verify-then-decrypt order as the other readers, with this reader's own
                  // keysets and parameters.
                  if (isValidated) {
                    Realname r =
                        TinkHelper.decrypt(
                            mContext.getResources().openRawResource(R.raw.hs_aead_keyset),
                            aeda,
                            "ilZbRoua64",
                            "HS_tink_ilZbRoua64",
                            "hs-tink");
                    emitter.onNext(r);
                  } else {
                    mHuashiSdk.stopDiscovery();
                    mHuashiSdk = null;
                    dismissWaitDialog();
                    emitter.onError(new Throwable("数据校验失败！"));
                  }
                }

                @Override
                public void failed(Throwable ex) {
                  mHuashiSdk.stopDiscovery();
                  mHuashiSdk = null;
                  emitter.onError(ex);
                  dismissWaitDialog();
                }
              });
        })
        .flatMap(r -> readApply(r, "600008", "BLE_华视"));
  }

  /**
   * Final step of every read. With no expected number it records the event, hides the dialog,
   * stops all readers through discovery and passes the record on. Otherwise the two numbers must
   * be equal ignoring case, so 12345X matches 12345x. A mismatch stops the readers and fails with
   * RealnameConstant's message. A match records the event and passes the record on without calling
   * discovery, so the reader stays held.
   */
  private ObservableSource<Realname> readApply(
      Realname r, String EventId, String EventLabel) {
    Timber.i("readApply:  " + r.getIdentification_number() + " -VerIdentificationNumber- " + mVerIdentificationNumber
        + " -DzgBusinessCode- " + DzgGlobal.get().getDzgTariffCode() );

    if (InputHelper.isEmpty(mVerIdentificationNumber)) {
      MobHelper.event(EventId, EventLabel);
      dismissWaitDialog();
      discovery();
      return Observable.just(r);
    }
    if (!InputHelper.equalsIgnoreCase(mVerIdentificationNumber, r.getIdentification_number())) {
      discovery();
      dismissWaitDialog();
      String err = RealnameConstant.getVerIdentificationNumberError(r.getIdentification_number(), mVerIdentificationNumber, mDzgBusinessCode);
      return Observable.error(new Throwable(err));
    } else {
      MobHelper.event(EventId, EventLabel);
      dismissWaitDialog();
      return Observable.just(r);
    }
  }

  /**
   * Path of the file named mmkv in the app's private files directory, given to every reader as its
   * chip photo path argument.
   */
  private String getChipPhotoPath() {
    return mContext.getFileStreamPath("mmkv").getAbsolutePath();
  }

  /**
   * Stops and drops every held reader except mWnxSdk, clears main-thread callbacks and hides the
   * dialog, so that each following rx call builds its reader again. readApply also calls it.
   */
  public void discovery() {
    Timber.e("discovery");
    uiHandler.removeCallbacksAndMessages(null);
    dismissWaitDialog();
    try {
      if (mSunnadaSdk != null) {
        mSunnadaSdk.stopDiscovery();
        mSunnadaSdk.stopReadIdCard();
        mSunnadaSdk = null;
      }
      if (mSenterSdk != null) {
        mSenterSdk.stopDiscovery();
        mSenterSdk = null;
      }
      if (mSunriseSdk != null){
        mSunriseSdk.stopDiscovery();
        mSunriseSdk.closedReader();
        mSunriseSdk = null;
        mSrRealname = null;
      }
      if (mHuashiSdk != null){
        mHuashiSdk.stopDiscovery();
        mHuashiSdk = null;
      }
    } catch (Exception e) {
      // errors while shutting down the readers are ignored
    }
  }

  private void showWaitDialog(String hint) {
    if (mTipDialog == null) {
      mTipDialog = new MaterialTipDialog(mContext);
    }
    mTipDialog.show(hint);
  }

  public void dismissWaitDialog() {
    if (mTipDialog == null) {
      return;
    }
    mTipDialog.hide();
  }

  /**
   * Maps a reader error code to a user message with the code appended in brackets; a code not
   * listed is returned as given. err_unknown is handled by the if above, because the switch has no
   * case for it.
   */
  public String sdxtError(String code){
    String err = code;
    if (InputHelper.equals(code, "err_unknown")){
      err = "未知错误 [" + code +"]" ;
    }
    // Many codes map to the same text, and only the bracketed code tells them apart.
    switch (code){
      case "err_rf_return_data":
        err = "读证失败，读证过程中请勿挪动证件 [" + code + "]";
        break;
      case "err_read_break":
        err = "读证中断 [" + code + "]";
        break;
      case "err_sam":
      case "err_server_die":
      case "err_network_bad":
      case "err_server_busy":
      case "err_network_timeout":
      case "err_network_exception":
        err = "网络连接失败或超时 [" + code + "]";
        break;
      case "err_connect_device":
        err = "请确认设备是否连接 [" + code + "]";
        break;
      case "err_connect_server":
        err = "连接服务器失败 [" + code + "]";
        break;
      case "err_read_busy":
        err = "读卡任务忙碌 [" + code + "]";
        break;
      case "err_version_consult":
      case "err_read_idcardfile":
        err = "读证失败，读证过程中请勿挪动证件 [" + code + "]";
        break;
      case "err_rf_get_data":
        err = "读证失败，读证过程中请勿挪动证件 [" + code + "]";
        break;
      case "err_idcard_parse":
        err = "读证失败，读证过程中请勿挪动证件 [" + code + "]";
        break;
      case "err_702_find_card_error":
        err = "读证失败，读证过程中请勿挪动证件 [" + code + "]";
        break;
      case "err_702_select_card_error":
        err = "读证失败，读证过程中请勿挪动证件 [" + code + "]";
        break;
      case "err_702_read_card_error":
        err = "读证失败，读证过程中请勿挪动证件 [" + code + "]";
        break;
      case "err_decode_img":
        err = "照片解析失败 [" + code + "]";
        break;
      case "err_notsupport_nfc":
        err = "不支持NFC [" + code + "]";
        break;
      case "err_no_idcard":
        err = "未放置身份证 [" + code + "]";
        break;
      case "err_read_card_fail":
        err = "读证失败，读证过程中请勿挪动证件 [" + code + "]";
        break;
      case "err_no_result":
        err = "无返回结果 [" + code + "]";
        break;
    }
    return err;
  }
}
