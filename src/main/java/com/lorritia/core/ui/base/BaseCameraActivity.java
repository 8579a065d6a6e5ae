/*
 * Base for camera screens. On create it makes the system bars transparent and asks for camera
 * permission, plus microphone when isRecordVideo is true. It calls the subclass's onCameraCreated
 * only once all permissions are granted; otherwise it posts a canceled VerifiedMessage, sets
 * RESULT_CANCELED and finishes. Subclasses then call setupCameraView, which in video mode also
 * starts asynchronous creation of the face detector that toFaceDetection uses and onDestroy
 * releases. cameraError turns camera failures into a dialog and an exit decision, and
 * getPortraitRequestBody assembles a request from encoded request, order and customer blocks.
 */
package com.lorritia.core.ui.base;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.alibaba.android.mnnkit.actor.FaceDetector;
import com.alibaba.android.mnnkit.entity.FaceDetectionReport;
import com.alibaba.android.mnnkit.entity.MNNCVImageFormat;
import com.alibaba.android.mnnkit.entity.MNNFlipType;
import com.alibaba.android.mnnkit.intf.InstanceCreatedListener;
import com.lorritia.core.helper.Base64Helper;
import com.lorritia.core.helper.DESASHelper;
import com.lorritia.core.helper.DzgConstant;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.RealnameConstant;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.helper.SunDes;
import com.lorritia.core.provider.hardware.realname.VerifiedConstant;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.Toaster;
import com.obmemex.message.VerifiedMessage;
import com.obmemex.shared.Constants;
import com.obmemex.model.IdentityCard;
import com.obmemex.model.VerifiedExtra;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.Audio;
import com.otaliastudios.cameraview.controls.Mode;
import com.otaliastudios.cameraview.controls.VideoCodec;
import com.otaliastudios.cameraview.frame.Frame;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public abstract class BaseCameraActivity extends CoreActivity {
    /**
     * Null until the asynchronous creation started by setupCameraView in video mode succeeds.
     * toFaceDetection uses it without a check, so it may only run after that.
     */
    public FaceDetector mFaceDetector;

    /**
     * Called from within super.onCreate, so it must not depend on state a subclass sets up after
     * calling super.onCreate.
     */
    protected abstract boolean isRecordVideo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全面屏适配
        ImmersionBar.with(this)
                .transparentStatusBar()
                .transparentNavigationBar()
                .statusBarDarkFont(false)
                .navigationBarDarkIcon(false)
                .init();

        // Asked on every creation, including recreation; the saved state is handed on to
        // onCameraCreated.
        requestCameraPermission(savedInstanceState);
    }

    private void requestCameraPermission(Bundle savedInstanceState) {
        XXPermissions permissions = XXPermissions.with(this);
        if (isRecordVideo()) {
            permissions.permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        } else {
            permissions.permission(Manifest.permission.CAMERA);
        }
        // Any denied permission takes the cancel path: a toast, a canceled VerifiedMessage on the
        // EventBus, RESULT_CANCELED and finishing.
        permissions.request((list, allGranted) -> {
            if (allGranted) {
                onCameraCreated(savedInstanceState);
            } else {
                Toaster.show("未授予相机或麦克风权限，无法使用此功能");
                EventBus.getDefault().post(new VerifiedMessage(Constants.VERIFIED_CANCELED));
                setResult(RESULT_CANCELED);
                supportFinishAfterTransition();
            }
        });
    }

    /**
     * Runs only after every requested permission is granted.
     */
    protected abstract void onCameraCreated(Bundle savedInstanceState);

    /**
     * A null view does nothing. Frames are processed on two executor threads with a pool of three
     * frames. Video mode records H.264 with audio and creates the face detector. Picture mode
     * turns audio off and is the only mode where this method binds the view to the activity's
     * lifecycle.
     */
    public void setupCameraView(CameraView cameraView) {
        if (cameraView == null) {
            return;
        }

        final int frameProcessingThreads = 2;
        cameraView.setFrameProcessingExecutors(frameProcessingThreads);
        cameraView.setFrameProcessingPoolSize(3);
        cameraView.setUseDeviceOrientation(true);
        if (isRecordVideo()) {
            cameraView.setMode(Mode.VIDEO);
            cameraView.setAudio(Audio.ON);
            cameraView.setVideoCodec(VideoCodec.H_264);

            createKitInstance();
        } else {
            cameraView.setLifecycleOwner(this);
            cameraView.setMode(Mode.PICTURE);
            cameraView.setAudio(Audio.OFF);
        }
    }

    /**
     * On success the detector is stored in mFaceDetector; on failure it is only logged and the
     * field stays null.
     */
    private void createKitInstance() {
        FaceDetector.FaceDetectorCreateConfig config = new FaceDetector.FaceDetectorCreateConfig();
        config.mode = FaceDetector.FaceDetectMode.MOBILE_DETECT_MODE_VIDEO;

        FaceDetector.createInstanceAsync(this, config, new InstanceCreatedListener<FaceDetector>() {
            @Override
            public void onSucceeded(FaceDetector detectorInstance) {
                mFaceDetector = detectorInstance;
            }

            @Override
            public void onFailed(int error, Error errorMsg) {
                Timber.e(errorMsg, "create face detetector failed: ");
            }
        });
    }

    /**
     * Expects the frame data as an NV21 byte array. It passes the frame's width, its height and
     * its rotation to user for both rotation arguments, with no flip.
     */
    public FaceDetectionReport[] toFaceDetection(Frame frame) {
        byte[] data = (byte[]) frame.getData();
        return mFaceDetector.inference(data,
                frame.getSize().getWidth(),
                frame.getSize().getHeight(),
                MNNCVImageFormat.YUV_NV21,
                62L,
                frame.getRotationToUser(),
                frame.getRotationToUser(),
                MNNFlipType.FLIP_NONE);
    }

    /**
     * Same as the three-argument form with the dialog shown.
     */
    public boolean cameraError(CameraView cameraView, CameraException exception) {
        return cameraError(cameraView, exception, true);
    }

    /**
     * Returns whether the screen should exit. A null view returns true and does nothing else.
     * Failing to connect, failing to start the preview and a forced disconnect also return true;
     * every other reason returns false. Listed reasons replace the exception message with a fixed
     * text, while unlisted reasons keep the exception's own message, and an empty message shows no
     * dialog. With showAlert false, the caller must act on the return value.
     */
    public boolean cameraError(CameraView cameraView, CameraException exception, boolean showAlert) {
        if (cameraView == null) {
            return true;
        }

        boolean exit = false;
        String err = exception.getMessage();
        if (exception.getReason() == CameraException.REASON_UNKNOWN) {
            err = "相机运行失败，未知错误！";
        } else if (exception.getReason() == CameraException.REASON_FAILED_TO_CONNECT) {
            err = "无法连接到相机服务，即将退出！";
            exit = true;
        } else if (exception.getReason() == CameraException.REASON_FAILED_TO_START_PREVIEW) {
            err = "无法启动相机预览，即将退出！";
            exit = true;
        } else if (exception.getReason() == CameraException.REASON_DISCONNECTED) {
            err = "相机被系统强制断开连接，即将退出！";
            exit = true;
        } else if (exception.getReason() == CameraException.REASON_PICTURE_FAILED) {
            err = "无法拍摄照片或照片快照！";
        } else if (exception.getReason() == CameraException.REASON_VIDEO_FAILED) {
            err = "无法拍摄视频或视频快照！";
        } else if (exception.getReason() == CameraException.REASON_NO_CAMERA) {
            // A missing camera switches facing at once, whether or not a dialog follows.
            cameraView.toggleFacing();
            err = "找不到对应摄像头，正尝试切换！";
        }

        if (!InputHelper.isEmpty(err) && showAlert) {
            // Copied into an effectively final variable because the lambda captures it.
            boolean finalExit = exit;
            // The dialog action ends the screen the same way a denied permission does, or, for
            // non-exit errors, reopens the camera.
            showAlertDialog(err, () -> {
                if (finalExit) {
                    EventBus.getDefault().post(new VerifiedMessage(Constants.VERIFIED_CANCELED));
                    setResult(RESULT_CANCELED);
                    supportFinishAfterTransition();
                } else {
                    //重新打开相机
                    cameraView.open();
                }
            });
        }
        return exit;
    }

    /**
     * Nests reqInfo and images under requestData, and ORDER_INFO, CUST_INFO and optional images
     * under paperlessReqData, then converts the result with RestConstant.parseJson. requestData
     * images use the identity card's chip photo, not chipBase64. The paperless images are added
     * only when chipImageBase64 and chipBase64 are both non-empty. A failure inside an encoded
     * block leaves that field an empty string instead of failing the request.
     */
    public RequestBody getPortraitRequestBody(boolean useReqInfo, VerifiedExtra verifiedExtra, String picBase64String, String chipImageBase64, String chipBase64) {
        IdentityCard identityCard = verifiedExtra.getIdentityCard();
        JsonObject reqData = new JsonObject();

        JsonObject requestData = new JsonObject();
        requestData.addProperty("reqInfo", getReqInfo(useReqInfo, verifiedExtra));
        requestData.add("images", getImageInfo(picBase64String, identityCard.getChipPhoto()));
        reqData.add("requestData", requestData);

        JsonObject pagerData = new JsonObject();
        pagerData.addProperty("ORDER_INFO", getOrderInfo(verifiedExtra));
        pagerData.addProperty("CUST_INFO", getCustInfo(identityCard, verifiedExtra.getBusinessExtra().getUseSmallPer()));
        if (!InputHelper.isEmpty(chipImageBase64) && !InputHelper.isEmpty(chipBase64)) {
            JsonObject images = new JsonObject();
            images.addProperty("b64PicZ", chipImageBase64);
            images.addProperty("b64PicF", chipBase64);
            pagerData.add("images", images);
        }
        reqData.add("paperlessReqData", pagerData);
        return RestConstant.parseJson(reqData);
    }

    /**
     * picNameR is the given portrait string as is. picNameT is Base64Helper.encode of the chip
     * photo, or the literal 1111 when the chip photo is empty.
     */
    private JsonObject getImageInfo(String picBase64String, String chipPhoto) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("picNameR", picBase64String);

        Timber.d("ChipPhoto:%s", chipPhoto);
        if (InputHelper.isEmpty(chipPhoto)) {
            jsonObject.addProperty("picNameT", "1111");
        } else {
            jsonObject.addProperty("picNameT", Base64Helper.encode(chipPhoto));
        }
        return jsonObject;
    }

    /**
     * With useReqInfo false, login, phone, name and ID number fields come first; with true, only
     * the fixed fields below are sent. busiType is 2 for the BUSINESS_CODE_SMBDJ tariff code and 1
     * otherwise. The JSON text goes through InputHelper.clearSpace and is encrypted with SunDes,
     * and any exception yields an empty string.
     */
    private String getReqInfo(boolean useReqInfo, VerifiedExtra verifiedExtra) {
        JsonObject reqInfo = new JsonObject();
        if (!useReqInfo) {
            reqInfo.addProperty("userName", "USER_NAME_PLACEHOLDER");
            reqInfo.addProperty("password", "PASSWORD_PLACEHOLDER");
            reqInfo.addProperty("billId", RestConstant.parseRegPhone(verifiedExtra.getRegPhone(), true));// billId
            reqInfo.addProperty("custName", verifiedExtra.getName());
            reqInfo.addProperty("custCertNo", verifiedExtra.getIdentityNumber());
        }
        reqInfo.addProperty("isHandleCard", "0");
        reqInfo.addProperty("busiType", InputHelper.equals(DzgConstant.BUSINESS_CODE_SMBDJ, verifiedExtra.getTariffCode()) ? "2" : "1");
        reqInfo.addProperty("BASE64_FTP", "N");
        reqInfo.addProperty("NFC_SNO", "");

        // 日志中不输出密码
        JsonObject logInfo = reqInfo.deepCopy();
        logInfo.remove("password");
        Timber.d("reqInfo:\n%s", logInfo);
        try {
            SunDes sunDes = new SunDes();
            String data = InputHelper.clearSpace(reqInfo.toString());
            return sunDes.encrypt(data);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * CUSTENAME is DzgConstant.getPinYin of the name, upper-cased. ISSUEDATE and BVALIDDATE both
     * take getValidityPeriod with true, and EVALIDDATE takes the false variant. The JSON is
     * encoded with DESASHelper and upper-cased, and any exception yields an empty string.
     */
    private String getCustInfo(IdentityCard identityCard, String useSmallPer) {
        JsonObject custInfo = new JsonObject();
        custInfo.addProperty("CUSTNAME", identityCard.getName());
        custInfo.addProperty("CUSTENAME", DzgConstant.getPinYin(identityCard.getName()).toUpperCase());
        custInfo.addProperty("SEX", identityCard.getGender());
        custInfo.addProperty("NATION", identityCard.getNationality());
        custInfo.addProperty("ETHNIC", identityCard.getEthnic());
        custInfo.addProperty("BIRTHDAY", RealnameConstant.getBirthday(identityCard.getIdentityNumber(), identityCard.getBirthday()));
        custInfo.addProperty("ADDRESS", identityCard.getAddress());
        custInfo.addProperty("CARDNO", identityCard.getIdentityNumber());
        custInfo.addProperty("ISSUEORG", identityCard.getIssued());
        custInfo.addProperty("ISSUEDATE", VerifiedConstant.getValidityPeriod(true, identityCard.getValidityPeriod()));
        custInfo.addProperty("BVALIDDATE", VerifiedConstant.getValidityPeriod(true, identityCard.getValidityPeriod()));
        custInfo.addProperty("EVALIDDATE", VerifiedConstant.getValidityPeriod(false, identityCard.getValidityPeriod()));
        custInfo.addProperty("IDTYPE", identityCard.getIdType());
        custInfo.addProperty("USE_SMALL_PER", useSmallPer);

        Timber.d("CUST_INFO:\n%s", custInfo);
        try {
            String data = DESASHelper.encode(InputHelper.clearSpace(custInfo.toString()), "DES_KEY_PLACEHOLDER");
            return InputHelper.toUpperCase(data);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Operator fields come from UserPrefs. OPCODE is chosen from the tariff code, with the first
     * matching branch winning and 1895 as the fallback; for example, BUSINESS_CODE_TFJ gives 1726.
     * Only the two BZSD codes also add PERUSALFLAG Y. Encoding and failure handling match
     * getCustInfo.
     */
    private String getOrderInfo(VerifiedExtra verifiedExtra) {
        JsonObject orderInfo = new JsonObject();
        orderInfo.addProperty("WORKNO", UserPrefs.getEmpCode());
        orderInfo.addProperty("WORKNAME", UserPrefs.getName());
        orderInfo.addProperty("ORGINFO", UserPrefs.cityChannelId());
        orderInfo.addProperty("PHONENO", RestConstant.parseRegPhone(verifiedExtra.getRegPhone(), true));
        String tariffCode = verifiedExtra.getTariffCode();
        if (InputHelper.equals(DzgConstant.BUSINESS_CODE_GHSM, tariffCode)
                || InputHelper.equals(DzgConstant.BUSINESS_CODE_KSGHSQ, tariffCode)
                || InputHelper.equals(DzgConstant.BUSINESS_CODE_GHSM_SELF, tariffCode)
        ) {
            orderInfo.addProperty("OPCODE", "2984");
        } else if (InputHelper.equals(DzgConstant.BUSINESS_CODE_TFJ, tariffCode)) {
            orderInfo.addProperty("OPCODE", "1726");
        } else if (InputHelper.equals(DzgConstant.BUSINESS_CODE_H5_YXHD, tariffCode)
                || InputHelper.equals(DzgConstant.BUSINESS_CODE_H5_ZDXS, tariffCode)
        ) {
            orderInfo.addProperty("OPCODE", "4035");
        } else if (InputHelper.equals(DzgConstant.BUSINESS_CODE_H5_KDSM, tariffCode)) {
            orderInfo.addProperty("OPCODE", "4585");
        } else if (InputHelper.equals(DzgConstant.BUSINESS_CODE_H5_YXH, tariffCode)) {
            orderInfo.addProperty("OPCODE", "1052");
        } else if (InputHelper.equals(DzgConstant.BUSINESS_CODE_H5_YXHHF, tariffCode)) {
            orderInfo.addProperty("OPCODE", "1053");
        } else if (InputHelper.equals(DzgConstant.BUSINESS_CODE_BZSD_PT, tariffCode) ||
                InputHelper.equals(DzgConstant.BUSINESS_CODE_BZSD_DB, tariffCode)
        ) {
            orderInfo.addProperty("OPCODE", "1006");
            orderInfo.addProperty("PERUSALFLAG", "Y");
        } else {
            orderInfo.addProperty("OPCODE", "1895");
        }
        orderInfo.addProperty("BUINFO", "");
        orderInfo.addProperty("BUSINESSDETAIL", verifiedExtra.getBusinessExtra().getBusinessDetail());
        orderInfo.addProperty("PWD_AUTHENTICATION", "");
        orderInfo.addProperty("LOGIN_ROLE", "A");
        orderInfo.addProperty("TYPE", String.valueOf(DzgGlobal.get().toElectronicSignType(verifiedExtra.getTariffCode())));
        orderInfo.addProperty("WORKNOPORTRAITID", verifiedExtra.getBusinessExtra().getWorkNoPortraitId());
        orderInfo.addProperty("moduleCode", verifiedExtra.getTariffCode());
        orderInfo.addProperty("draftsOrderId", verifiedExtra.getDraftBoxSerialNumber());

        Timber.d("ORDER_INFO:\n%s", orderInfo);
        try {
            String data = DESASHelper.encode(InputHelper.clearSpace(orderInfo.toString()), "DES_KEY_PLACEHOLDER");
            return InputHelper.toUpperCase(data);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Encodes the bitmap with Base64Helper and delegates.
     */
    public RequestBody getPortraitRequestBody(VerifiedExtra verifiedExtra, Bitmap bitmap) {
        return getPortraitRequestBody(verifiedExtra, Base64Helper.encode(bitmap));
    }

    /**
     * Uses useReqInfo true and empty chip images, so reqInfo carries no login or customer fields
     * and paperlessReqData has no images.
     */
    public RequestBody getPortraitRequestBody(VerifiedExtra verifiedExtra, String picBase64String) {
        return getPortraitRequestBody(true, verifiedExtra, picBase64String, "", "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The detector exists only if video-mode creation succeeded, hence the null check.
        if (mFaceDetector != null) {
            mFaceDetector.release();
        }
    }
}
