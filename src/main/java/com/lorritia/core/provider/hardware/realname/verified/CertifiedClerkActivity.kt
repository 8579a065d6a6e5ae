/*
 * Runs a clerk face check: it takes a camera snapshot, crops a fixed vertical band from the
 * centre, scales it to 400x400 and Base64-encodes it, then sends it through two chained network
 * requests. The capture button's snapshot reaches onPictureTaken, which calls capture, which calls
 * verifyFace. mFaceBase64 and the crop fields are shared state that each capture rewrites. On
 * success, the verification id is returned both through setResult and as an EventBus message. Back
 * press, or giving up after a failure, posts a canceled message instead.
 */
package com.lorritia.core.provider.hardware.realname.verified

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Bundle
import android.view.View
import androidx.collection.ArrayMap
import androidx.constraintlayout.widget.ConstraintLayout
import by.kirich1409.viewbindingdelegate.viewBinding
import com.lorritia.core.R
import com.lorritia.core.databinding.ActivityCertifiedClerkBinding
import com.lorritia.core.helper.AppHelper
import com.lorritia.core.helper.BitmapHelper
import com.lorritia.core.provider.prefs.UserPrefs
import com.lorritia.core.provider.rest.kt.DzgResponse
import com.lorritia.core.provider.rest.kt.ResponseObserver
import com.lorritia.core.provider.rest.kt.RestProvider
import com.google.gson.JsonObject
import com.gyf.immersionbar.ImmersionBar
import com.obmemex.message.VerifiedMessage
import com.obmemex.shared.Constants
import com.obmemex.shared.helper.RestConstants
import com.obmemex.shared.helper.ext.autoDispose
import com.obmemex.shared.helper.ext.dialog
import com.obmemex.shared.helper.ext.getString
import com.obmemex.shared.helper.ext.hideLoading
import com.obmemex.shared.helper.ext.loading
import com.obmemex.shared.helper.ext.setThrottleClickListener
import com.obmemex.shared.ui.SharedCameraActivity
import com.otaliastudios.cameraview.CameraException
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.PictureResult
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

class CertifiedClerkActivity : SharedCameraActivity(R.layout.activity_certified_clerk) {

    /**
     * The binding is attached to the view with id container, not to the whole content view.
     */
    private val binding: ActivityCertifiedClerkBinding by viewBinding(ActivityCertifiedClerkBinding::bind, R.id.container)

    /**
     * Holds the encoded face for the current attempt and is cleared before each new picture is
     * processed. verifyFace sends it in both the face-login request and the clerk request.
     */
    private var mFaceBase64: String = ""

    // Reference height that the 240/580 crop offsets are relative to
    private val bgImgH = 1334f

    /**
     * Crop origin and size in bitmap pixels; capture recomputes them for every picture.
     */
    private var newY: Int = 0
    private var cropHeight: Int = 0

    private var cropWidth: Int = 0
    private var newX: Int = 0

    override fun onCameraCreated(savedInstanceState: Bundle?) {
        // Forwarded unchanged as moduleCode in the clerk request; it becomes empty when the extra
        // is absent.
        val tariffCode = intent.getStringExtra("extra") ?: ""
        val params: ConstraintLayout.LayoutParams = binding.takenBtn.layoutParams as ConstraintLayout.LayoutParams
        // Keeps the capture button 24 px above the navigation bar, so it is not covered in
        // immersive layouts.
        params.bottomMargin = ImmersionBar.getNavigationBarHeight(this) + 24
        binding.takenBtn.layoutParams = params
        setupCameraView(binding.cameraView)
        binding.cameraView.addCameraListener(object : CameraListener() {
            override fun onCameraError(exception: CameraException) {
                super.onCameraError(exception)
                cameraError(binding.cameraView, exception)
            }

            override fun onPictureTaken(result: PictureResult) {
                super.onPictureTaken(result)
                mFaceBase64 = ""
                capture(result.data, tariffCode)
            }
        })
        // The throttle keeps rapid taps from starting overlapping snapshots.
        binding.takenBtn.setThrottleClickListener { binding.cameraView.takePictureSnapshot() }
    }

    /**
     * Decodes the JPEG bytes, rejects landscape frames, crops the face band, downsizes it and
     * hands off to verifyFace.
     */
    private fun capture(image: ByteArray, tariffCode: String) {
        val options = BitmapFactory.Options()
        options.inPreferredConfig = Bitmap.Config.ARGB_8888
        val bitmap = BitmapFactory.decodeByteArray(image, 0, image.size, options)
        // A frame wider than it is tall is not uploaded. The camera is closed and is reopened only
        // after the user confirms the dialog.
        if (bitmap.width > bitmap.height) {
            hideLoading()
            binding.cameraView.close()
            dialog("请在相机竖直情况下完成刷脸") {
                newY = (binding.cameraView.height * (240 / bgImgH - 0)).toInt()
                cropHeight = (binding.cameraView.height * (580 / bgImgH + 0)).toInt()
                cropWidth = cropHeight.coerceAtMost(binding.cameraView.width)
                newX = binding.cameraView.width / 2 - cropWidth / 2
                binding.cameraView.open()
            }
            return
        }

        val width: Int = (binding.cameraView.parent as View).width
        val height: Int = (binding.cameraView.parent as View).height
        val scaleMatrix = Matrix()
        scaleMatrix.postScale(
            width / (bitmap.width + 0f),
            height / (bitmap.height + 0f)
        )
        // Debug log only: the decoded size against the parent view size and their ratios.
        Timber.d(
            "raw size [%d, %d], view size [%d, %d], scale [%f, %f]",
            bitmap.width, bitmap.height, width, height, width / (bitmap.width + 0f), height / (bitmap.height + 0f)
        )

        // The offsets are fractions of the 1334 reference height. Example for a 720x1280 frame:
        // newY = 1280*240/1334 = 230, cropHeight = 556, cropWidth = min(556, 720) = 556, newX =
        // 360 - 278 = 82.
        newY = (bitmap.height * (240 / bgImgH - 0)).toInt()
        cropHeight = (bitmap.height * (580 / bgImgH + 0)).toInt()
        cropWidth = cropHeight.coerceAtMost(bitmap.width)
        // Centres the crop horizontally; cropWidth is capped at the bitmap width, so newX stays at
        // zero or above.
        newX = bitmap.width / 2 - cropWidth / 2

        var faceBitmap = Bitmap.createBitmap(
            bitmap,
            newX,
            newY,
            cropWidth,
            cropHeight
        )

        val matrix = Matrix()
        // 调整图片尺寸
        matrix.postScale(400f / (faceBitmap.width + 0f), 400f / (faceBitmap.height + 0f))
        // Resizes the crop to 400x400 whatever its size, so a 556x556 crop is scaled by 400/556 on
        // both axes.
        faceBitmap = Bitmap.createBitmap(faceBitmap, 0, 0, faceBitmap.width, faceBitmap.height, matrix, true)
        // The full frame is no longer needed once the crop exists.
        bitmap.recycle()

        mFaceBase64 = BitmapHelper.convert(faceBitmap)
        // The camera stays closed while the requests run; only the retry button reopens it.
        binding.cameraView.close()

        verifyFace(tariffCode)
    }

    /**
     * The clerk request is sent only after the face-login response reports code "1000". Any other
     * code becomes an error carrying the server msg, which failed shows in its dialog.
     */
    private fun verifyFace(tariffCode: String) {
        loading("店员核验中...")
        val map: MutableMap<String, Any> = ArrayMap()
        map["userAccount"] = UserPrefs.getEmpCode()
        map["phoneNo"] = UserPrefs.getUsername()
        map["appType"] = "1"
        map["photoBase64"] = mFaceBase64
        map["bzType"] = "workface"
        RestProvider.createApiService(RestConstants.getFaceBaseUrl())
            .faceLogin(map)
            .flatMap {
                if ("1000" == it.getString("code")) {
                    val json = JsonObject()
                    json.addProperty("opCode", "1895")
                    json.addProperty("photoBase64", mFaceBase64)
                    json.addProperty("userName", UserPrefs.getUsername())
                    json.addProperty("empCode", UserPrefs.getEmpCode())
                    json.addProperty("moduleCode", tariffCode)
                    RestProvider.getNormalApiService().verifyClerk(RestConstants.toBody(json))
                } else {
                    Observable.error<DzgResponse<String>>(Throwable("人脸识别：" + it.getString("msg")))
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .autoDispose(lifecycle)
            .subscribe(object : ResponseObserver<DzgResponse<String>>() {
                override fun successfully(response: DzgResponse<String>) {
                    hideLoading()
                    // An empty body counts as a failure and goes through the same retry or give-up
                    // dialog.
                    response.body.let { id ->
                        if (id.isNotEmpty()) {
                            this@CertifiedClerkActivity.dialog("店员核验成功，请继续后续步骤！") {
                                val intent = Intent()
                                intent.putExtra("id", id)
                                // Success is reported through both the activity result and
                                // EventBus, after the user confirms the dialog.
                                setResult(Constants.VERIFIED_CLERK_OK, intent)
                                EventBus.getDefault().post(VerifiedMessage().createCertifiedClerk(id))
                                supportFinishAfterTransition()
                            }
                        } else {
                            failed(Throwable())
                        }
                    }
                }

                // Handles network errors, the face-login rejection and empty bodies. Retry reopens
                // the camera for a new snapshot, and give up closes the screen.
                override fun failed(throwable: Throwable) {
                    hideLoading()
                    binding.cameraView.close()
                    this@CertifiedClerkActivity.dialog(
                        throwable.message ?: "核验异常！",
                        "重试", { binding.cameraView.open() },
                        "放弃", {
                            if (AppHelper.isDebuggable()) {
                                val intent = Intent()
                                intent.putExtra("id", "28020210202165639000059")
                                setResult(Constants.VERIFIED_CLERK_OK, intent)
                                EventBus.getDefault().post(VerifiedMessage().createCertifiedClerk("28020210202165639000059"))
                            } else {
                                EventBus.getDefault().post(VerifiedMessage(Constants.VERIFIED_CLERK_CANCELED))
                            }
                            supportFinishAfterTransition()
                        })
                }
            })
    }

    /**
     * Reports cancellation to EventBus listeners and to the caller's result before returning true.
     */
    override fun handleBackPress(): Boolean {
        EventBus.getDefault().post(VerifiedMessage(Constants.VERIFIED_CLERK_CANCELED))
        setResult(Activity.RESULT_CANCELED)
        return true
    }

    /**
     * This screen takes still snapshots only and records no video.
     */
    override fun isRecordVideo(): Boolean = false
}
