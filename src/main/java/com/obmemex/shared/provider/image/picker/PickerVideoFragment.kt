/*
 * Shows the device's videos in a grid and lets the user pick some or record a new one, reporting
 * every choice through an activity-scoped SharedViewModel. onCreate reads the options that
 * newInstance stored in the arguments. onViewCreated then wires the adapter, listeners and
 * observers, and requests storage permission; a grant calls MediaViewModel.loadVideos, whose
 * result replaces the adapter data. An item flagged as header starts recording: a short click
 * opens CameraCaptureActivity, a long click fires a system camera intent aimed at lastCameraFile.
 * mTakeVideoLauncher tells the two paths apart by whether lastCameraFile is null, and doResult
 * hands the recorded file on.
 */
package com.obmemex.shared.provider.image.picker

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels

import by.kirich1409.viewbindingdelegate.viewBinding

import com.bumptech.glide.Glide
import com.lorritia.shared.R
import com.lorritia.shared.databinding.FragmentPickVideoBinding
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.hjq.toast.Toaster
import com.obmemex.shared.helper.FileHelper
import com.obmemex.shared.helper.ext.hide
import com.obmemex.shared.helper.ext.hideLoading
import com.obmemex.shared.helper.ext.loading
import com.obmemex.shared.helper.ext.setThrottleClickListener
import com.obmemex.shared.helper.ext.show
import com.obmemex.shared.ui.CameraCaptureActivity
import com.obmemex.shared.ui.SharedFragment

import java.io.File

import timber.log.Timber

class PickerVideoFragment : SharedFragment(R.layout.fragment_pick_video) {
    /**
     * Bound from the view inflated from the layout given to the SharedFragment constructor, so it
     * is usable only while that view exists.
     */
    private val binding by viewBinding(FragmentPickVideoBinding::bind)

    /**
     * 最大选中数量
     */
    var maxCount = -1

    /**
     * 是否多选
     */
    var allowMultiple = false

    /**
     * 图片和视频是否互斥(只能选择一种素材)
     */
    var exclusive = false

    /**
     * 录像视频是否拷贝到公共相册
     */
    var copyToPublicGallery = false

    /**
     * Created in onViewCreated; the listeners, observers and the insert posted by doResult all
     * rely on it being set by then.
     */
    private lateinit var adapter: VideoPickAdapter

    /**
     * Scoped to the host activity, so selections and notifyItem events are shared with anything
     * else in that activity using this ViewModel.
     */
    private val sharedViewModel: SharedViewModel by activityViewModels()

    /**
     * Scoped to this fragment and assigned once in onCreate.
     */
    private lateinit var viewModel: MediaViewModel

    /**
     * Non-null only while the long-click system camera path is pending; null means a result must
     * come from CameraCaptureActivity.
     */
    var lastCameraFile: MediaFile? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The viewModels() delegate is lazy; reading it on the next line creates or fetches the
        // fragment-scoped instance.
        val mediaViewModel: MediaViewModel by viewModels()
        viewModel = mediaViewModel
        // Without arguments the fields keep their defaults: maxCount -1 and all flags false.
        arguments?.apply {
            maxCount = getInt("selected_max_count", -1)
            allowMultiple = getBoolean("allow_multiple", false)
            exclusive = getBoolean("exclusive", false)
            copyToPublicGallery = getBoolean("copy_to_public_gallery", false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // exclusive and allowMultiple are read here, so they must be final before the view is
        // created.
        adapter = VideoPickAdapter(Glide.with(this), exclusive, allowMultiple)
        adapter.setDiffCallback(MediaItem.diffCallback)
        // Only these two child views trigger the child-click listener below.
        adapter.addChildClickViewIds(R.id.circle_layout, R.id.fullscreen_btn)
        binding.recyclerView.adapter = adapter

        adapter.setOnItemChildClickListener { baseAdapter, view, position ->
            val selectMediaItem = baseAdapter.getItem(position) as MediaItem
            if (view.id == R.id.circle_layout) {
                if (exclusive) {
                    // In exclusive mode any selected image blocks videos; the ViewModel is told
                    // through exclusive(true) and nothing is toggled.
                    if (selectedImages.size > 0) {
                        sharedViewModel.exclusive(true)
                        return@setOnItemChildClickListener
                    } else {
                        // A disabled item can still be unselected, so the user can step back from
                        // the limit, but an unselected one is refused.
                        if (selectMediaItem.disableVideo && !selectMediaItem.selected) {
                            Toaster.show("已达素材添加上限")
                            return@setOnItemChildClickListener
                        }
                    }
                } else {
                    if (selectMediaItem.disable && !selectMediaItem.selected) {
                        Toaster.show("已达素材添加上限")
                        return@setOnItemChildClickListener
                    }
                }
                // The flag is flipped locally before it is reported; the notifyItem observer then
                // renumbers and redraws the rows.
                selectMediaItem.selected = !selectMediaItem.selected
                if (selectMediaItem.selected) {
                    sharedViewModel.selectItem(selectMediaItem)
                } else {
                    sharedViewModel.unSelectedItem(selectMediaItem)
                }
            } else if (view.id == R.id.fullscreen_btn) {
                // The URI travels as a string in the extras under preview_uri.
                val intent = Intent(mContext, MediaPreviewActivity::class.java)
                val bundle = bundleOf(Pair("preview_video", true), Pair("preview_uri", selectMediaItem.uri.toString()))
                intent.putExtras(bundle)
                mContext.startActivity(intent)
            }
        }

        adapter.setOnItemClickListener { baseAdapter, view, position ->
            val selectMediaItem = baseAdapter.getItem(position) as MediaItem
            // The header item acts as the record tile, not as a video.
            if (selectMediaItem.header) {
                // Which flag means the limit is reached depends on exclusive: disableVideo when
                // exclusive, disable otherwise.
                if (if (exclusive) selectMediaItem.disableVideo else selectMediaItem.disable) {
                    Toaster.show("已达素材添加上限")
                } else {
                    startCameraForVideo(false)
                }
            } else {
                // In multiple mode tapping the body opens a preview, and selection happens only
                // through circle_layout; in single mode a tap selects at once.
                if (allowMultiple) {
                    val intent = Intent(mContext, MediaPreviewActivity::class.java)
                    val bundle = bundleOf(Pair("preview_video", true), Pair("preview_uri", selectMediaItem.uri.toString()))
                    intent.putExtras(bundle)
                    mContext.startActivity(intent)
                } else {
                    sharedViewModel.selectItem(selectMediaItem)
                }
            }
        }

        // Returning the header flag consumes long presses only on the header, which records
        // through the system camera.
        adapter.setOnItemLongClickListener { baseAdapter, view, position ->
            val selectMediaItem = baseAdapter.getItem(position) as MediaItem
            if (selectMediaItem.header) {
                if (!(if (exclusive) selectMediaItem.disableVideo else selectMediaItem.disable)) {
                    startCameraForVideo(true)
                }
            }
            selectMediaItem.header
        }

        // Every row is recomputed in multiple mode only. Example: maxCount 3 and selectedVideos
        // holding a, b, c: every row gets disableVideo true because 3 >= 3, row b gets
        // selectedIndex 2, and rows not in the list get 0 (indexOf -1 plus 1).
        sharedViewModel.notifyItem.observe(viewLifecycleOwner) { selectMediaItem: MediaItem? ->
            if (allowMultiple) {
                adapter.data.forEachIndexed { index, mediaItem ->
                    if (exclusive) {
                        mediaItem.disableVideo = selectedVideos.size >= maxCount
                        mediaItem.selectedIndex = selectedVideos.indexOf(mediaItem.uri) + 1
                    } else {
                        mediaItem.disable = selectedUris.size >= maxCount
                        mediaItem.selectedIndex = selectedUris.indexOf(mediaItem.uri) + 1
                    }
                    // The payload asks for a partial rebind of each row rather than a full one.
                    adapter.notifyItemChanged(index, MediaPicker.ITEM_PAYLOAD)
                }
            }
        }

        // Opens the system settings page so the user can grant storage access after denying it.
        binding.goPermissions.setThrottleClickListener {
            XXPermissions.startPermissionActivity(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)
        }

        // Replaces all adapter data and ends the loading shown in reqPermissions.
        viewModel.videos.observe(viewLifecycleOwner) { medias: List<MediaItem> ->
            adapter.setNewInstance(medias.toMutableList())
            hideLoading()
        }

        // Runs on every view creation, so the list is reloaded each time the view is rebuilt.
        reqPermissions()
    }

    private fun reqPermissions() {
        XXPermissions.with(this)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                        // A partial grant is treated like a denial: the denied text and settings
                        // button stay visible.
                        if (allGranted) {
                            binding.deniedTxt.hide()
                            binding.goPermissions.hide()
                            loading("读取中...")
                            viewModel.loadVideos()
                        } else {
                            binding.deniedTxt.show()
                            binding.goPermissions.show()
                        }
                    }

                    override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
                        binding.deniedTxt.show()
                        binding.goPermissions.show()
                    }
                })
    }

    companion object {
        /**
         * The keys written here must match those read in onCreate.
         */
        @JvmStatic
        fun newInstance(maxCount: Int, multiple: Boolean, exclusive: Boolean, copyToPublicGallery: Boolean): PickerVideoFragment {
            return PickerVideoFragment().apply {
                arguments = Bundle().apply {
                    putInt("selected_max_count", maxCount)
                    putBoolean("allow_multiple", multiple)
                    putBoolean("exclusive", exclusive)
                    putBoolean("copy_to_public_gallery", copyToPublicGallery)
                }
            }
        }
    }

    /**
     * lastCameraFile is cleared first so a stale file cannot be taken for the current recording.
     */
    private fun startCameraForVideo(longClick: Boolean) {
        lastCameraFile = null
        XXPermissions.with(this)
                .permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                        if (allGranted) {
                            if (longClick) {
                                // The camera app is told to write into this file's URI, which the
                                // result handler then reads back.
                                lastCameraFile = Files.createCameraVideoFile(mContext)
                                val intent: Intent = Intents.createCameraForVideoIntent(mContext, lastCameraFile!!.uri)
                                val resolveActivity = intent.resolveActivity(mContext.packageManager)
                                resolveActivity?.let { mTakeVideoLauncher.launch(intent) }
                                // When no app can handle the intent, nothing is launched and the
                                // pending file is dropped.
                                if (resolveActivity == null) {
                                    Timber.e("No app capable of handling camera intent")
                                    lastCameraFile = null
                                }
                            } else {
                                // The in-app capture path leaves lastCameraFile null, which the
                                // result handler uses to read the path from the returned extra.
                                val intent = Intent(mContext, CameraCaptureActivity::class.java)
                                intent.putExtra("capture_video", true)
                                mTakeVideoLauncher.launch(intent)
                            }
                        } else {
                            Toaster.show("未允许相机或麦克风权限，无法录像")
                        }
                    }

                    override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
                        // On a permanent denial the user is sent to the settings page, as asking
                        // again would not show a dialog.
                        if (doNotAskAgain) {
                            Toaster.show("被永久拒绝授权，请手动授予相机或麦克风")
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(mContext, permissions)
                        } else {
                            Toaster.show("获取相机或麦克风权限失败")
                        }
                    }
                })
    }

    /**
     * registerForActivityResult 需在 Fragment 初始化时注册，不能在方法里面注册
     */
    internal val mTakeVideoLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        Timber.d("Video returned from camera：$result")
        // In single mode a cancel is reported through pickerExp so the host can react; in multiple
        // mode only a toast is shown.
        if (result.resultCode == Activity.RESULT_CANCELED) {
            if (allowMultiple) {
                Toaster.show("录像取消")
            } else {
                sharedViewModel.pickerExp(Throwable("录像取消"))
            }
            lastCameraFile = null
            return@registerForActivityResult
        }
        // CameraCaptureActivity returns the file path as a string extra named extra; without it a
        // toast is shown and nothing is selected.
        if (lastCameraFile == null) {//CameraCaptureActivity
            result.data?.let { data ->
                data.getStringExtra("extra")?.let { path ->
                    val file = File(path)
                    Timber.e("file:$path")
                    doResult(MediaFile(Uri.fromFile(file), file))
                    return@registerForActivityResult
                }
            }
            Toaster.show("异常")
            return@registerForActivityResult
        }
        lastCameraFile?.let {
            try {
                if (it.uri.toString().isNotEmpty()) {
                    // Takes back the write access the camera app was given on this URI before the
                    // file is used.
                    Intents.revokeWritePermission(mContext, it.uri)
                }
                val newFileList = mutableListOf(it)
                // Copying happens only when asked and only on Android 10 or later.
                if (copyToPublicGallery && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Files.copyVideosToPublicGallery(mContext, "Dispensers", newFileList.map { it.file })
                }
                doResult(it)
            } catch (e: Throwable) {
                Timber.e(e)
                val msg = e.message ?: "无法从相机返回视频"
                if (allowMultiple) {
                    Toaster.show(msg)
                } else {
                    sharedViewModel.pickerExp(Throwable(msg))
                }
            }
        }
        // Cleared after every handled result so the next recording starts clean.
        lastCameraFile = null
    }

    private fun doResult(takeFile: MediaFile) {
        val mediaItem = MediaItem().createTakeItem(takeFile, true)

        if (allowMultiple) {
            // In multiple mode the file is media-scanned first, and the new item is posted through
            // uiHandler to index 1, leaving position 0 in place.
            FileHelper.scanFile(mContext, takeFile.file.absolutePath, "video/mp4") {
                Timber.i("ScanFile-video:$it")
                uiHandler.post {
                    adapter.addData(1, mediaItem)
                }
            }
        } else {
            // Single mode skips the scan and selects the recorded item at once.
            sharedViewModel.selectItem(mediaItem)
        }
    }

}
