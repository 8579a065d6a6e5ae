/*
 * Shows device images in a grid where the user can pick images, take a new photo or open one full
 * screen, and reports picks to an activity-scoped SharedViewModel. Arguments from newInstance are
 * read in onCreate. onViewCreated wires the adapter and observers, then asks for storage access so
 * MediaViewModel.loadImages can fill the grid through its images LiveData. A photo capture sets or
 * clears lastCameraFile before launching mTakePictureLauncher. The result callback uses that field
 * to tell the two capture paths apart, hands the file to doResult and then resets it.
 */
package com.obmemex.shared.provider.image.picker

import android.app.Activity.RESULT_CANCELED
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import by.kirich1409.viewbindingdelegate.viewBinding
import com.bumptech.glide.Glide
import com.lorritia.shared.R
import com.lorritia.shared.databinding.FragmentPickImageBinding
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.hjq.toast.Toaster
import com.obmemex.shared.helper.FileHelper
import com.obmemex.shared.helper.ext.hideLoading
import com.obmemex.shared.helper.ext.hide
import com.obmemex.shared.helper.ext.show
import com.obmemex.shared.helper.ext.setThrottleClickListener
import com.obmemex.shared.ui.CameraCaptureActivity
import com.obmemex.shared.ui.SharedFragment
import timber.log.Timber
import java.io.File

class PickerImageFragment : SharedFragment(R.layout.fragment_pick_image) {
    private val binding by viewBinding(FragmentPickImageBinding::bind)
    private lateinit var adapter: ImagePickAdapter
    private lateinit var viewModel: MediaViewModel
    private val sharedViewModel: SharedViewModel by activityViewModels()
    /**
     * Filled from arguments in onCreate; -1 is also the fallback when the argument key is absent.
     */
    var maxCount: Int = -1
    var allowMultiple: Boolean = false
    /**
     * When true, the image limit is tracked through disableImage and selectedImages, and any
     * already selected video blocks picking images.
     */
    var exclusive: Boolean = false
    var copyToPublicGallery: Boolean = false

    companion object {
        @JvmStatic
        fun newInstance(
            maxCount: Int, multiple: Boolean, exclusive: Boolean, copyToPublicGallery: Boolean
        ): PickerImageFragment {
            val fragment = PickerImageFragment()
            val bundle = Bundle()
            // These keys must match the ones read back in onCreate, or the defaults are used
            // instead.
            bundle.putInt("selected_max_count", maxCount)
            bundle.putBoolean("allow_multiple", multiple)
            bundle.putBoolean("exclusive", exclusive)
            bundle.putBoolean("copy_to_public_gallery", copyToPublicGallery)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, while sharedViewModel is scoped to the activity so the
        // selection is shared beyond this fragment.
        val model: MediaViewModel by viewModels()
        viewModel = model
        // With no arguments, the field defaults above stay in place.
        arguments?.let {
            maxCount = it.getInt("selected_max_count", -1)
            allowMultiple = it.getBoolean("allow_multiple", false)
            exclusive = it.getBoolean("exclusive", false)
            copyToPublicGallery = it.getBoolean("copy_to_public_gallery", false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Built here rather than at declaration because it needs exclusive and allowMultiple,
        // which are only set in onCreate.
        adapter = ImagePickAdapter(Glide.with(this), exclusive, allowMultiple).apply {
            setDiffCallback(MediaItem.diffCallback)
            // Child click callbacks fire only for views whose ids are registered here.
            addChildClickViewIds(R.id.circle_layout, R.id.fullscreen_btn)
        }
        binding.recyclerView.adapter = adapter.also {
            it.setOnItemChildClickListener { adapter, itemView, position ->
                val item = adapter.getItem(position) as MediaItem
                when (itemView.id) {
                    R.id.circle_layout -> {
                        if (exclusive) {
                            // While any video is selected, tapping an image in exclusive mode does
                            // not toggle it; the shared model is told through exclusive(true)
                            // instead.
                            if (selectedVideos.size > 0) {
                                sharedViewModel.exclusive(true)
                                return@setOnItemChildClickListener
                            }
                            // The limit only blocks adding: an already selected item can still be
                            // deselected even while it is flagged as disabled.
                            if (item.disableImage && !item.selected) {
                                Toaster.show("已达素材添加上限")
                                return@setOnItemChildClickListener
                            }
                        } else {
                            if (item.disable && !item.selected) {
                                Toaster.show("已达素材添加上限")
                                return@setOnItemChildClickListener
                            }
                        }
                        //修改UI状态
                        item.selected = !item.selected
                        if (item.selected) {    // 选中
                            sharedViewModel.selectItem(item)
                        } else {    //取消
                            sharedViewModel.unSelectedItem(item)
                        }
                    }

                    R.id.fullscreen_btn -> {
                        val intent = Intent(mContext, MediaPreviewActivity::class.java)
                        intent.putExtras(
                            bundleOf(
                                "preview_video" to false,
                                "preview_uri" to item.uri.toString()
                            )
                        )
                        mContext.startActivity(intent)
                    }

                    else -> {}
                }
            }
        }.also {
            it.setOnItemClickListener { adapter, _, position ->
                val mediaItem = adapter.getItem(position) as MediaItem
                // The header row is the camera tile. It honours the same per-mode limit flag as a
                // normal row and uses the external camera path.
                if (mediaItem.header) {
                    if (if (exclusive) mediaItem.disableImage else mediaItem.disable) {
                        Toaster.show("已达素材添加上限")
                    } else {
                        startCameraForImage(true)
                    }
                } else if (allowMultiple) {
                    val intent = Intent(mContext, MediaPreviewActivity::class.java)
                    intent.putExtras(
                        bundleOf(
                            "preview_video" to false,
                            "preview_uri" to mediaItem.uri.toString()
                        )
                    )
                    mContext.startActivity(intent)
                } else {
                    sharedViewModel.selectItem(mediaItem)
                }
            }
        }

        //监听状态同步刷新
        sharedViewModel.getNotifyItem().observe(viewLifecycleOwner) { mediaItem: MediaItem? ->
            if (allowMultiple) {
                // Recomputes every row on each notification. For example, with maxCount 3 and
                // three selected uris, every row gets disable = true. An item second in the
                // selection list gets selectedIndex 2, and an unselected item gets 0 because
                // indexOf returns -1.
                adapter.data.forEachIndexed { index, item ->
                    if (exclusive) {
                        item.disableImage = selectedImages.size >= maxCount
                        item.selectedIndex = selectedImages.indexOf(item.uri) + 1
                    } else {
                        item.disable = selectedUris.size >= maxCount
                        item.selectedIndex = selectedUris.indexOf(item.uri) + 1
                    }
                    // Passing a payload lets the adapter rebind only the changed parts instead of
                    // the whole row.
                    adapter.notifyItemChanged(index, MediaPicker.ITEM_PAYLOAD)
                }
            }
        }


        // Opens the app's permission settings page so the user can grant storage access after
        // refusing it.
        binding.goPermissions.setThrottleClickListener({
            XXPermissions.startPermissionActivity(
                mContext, Permission.READ_EXTERNAL_STORAGE
            )
        })

        // 观察图片数据变化
        viewModel.images.observe(viewLifecycleOwner) {
            // Replaces the whole list with a mutable copy, which also clears any rows added
            // earlier through doResult.
            adapter.setNewInstance(it.toMutableList())
            // 关键：隐藏加载动画
            hideLoading()
        }
        // 初始化权限状态
        reqPermissions()
    }

    /**
     * Runs on every view creation. Only a full grant hides the denial message and starts loading,
     * and any other outcome shows the message and the settings button.
     */
    private fun reqPermissions() {
        XXPermissions.with(this).permission(Permission.READ_EXTERNAL_STORAGE)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: List<String?>, allGranted: Boolean) {
                    if (allGranted) {
                        binding.deniedTxt.hide()
                        binding.goPermissions.hide()
                        viewModel.loadImages()
                    } else {
                        binding.deniedTxt.show()
                        binding.goPermissions.show()
                    }
                }

                override fun onDenied(permissions: List<String?>, doNotAskAgain: Boolean) {
                    binding.deniedTxt.show()
                    binding.goPermissions.show()
                }
            })
    }

    /**
     * 多次选择自己拍照
     */
    private fun startCameraForImage(longClick: Boolean) {
        // Cleared first so a file left over from an earlier capture cannot send the next result
        // down the wrong branch.
        lastCameraFile = null
        XXPermissions.with(this).permission(Permission.CAMERA)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: List<String?>, allGranted: Boolean) {
                    if (allGranted) {
                        // longClick true creates a target file and hands its uri to an external
                        // camera app. False starts the in-app CameraCaptureActivity and leaves
                        // lastCameraFile null, so the result is then read from the "extra" string.
                        if (longClick) {
                            lastCameraFile = Files.createCameraPictureFile(mContext)
                            val intent = Intents.createCameraForImageIntent(
                                mContext, lastCameraFile!!.uri
                            )
                            // If no activity can handle the intent, nothing is launched and the
                            // file reference is dropped.
                            if (intent.resolveActivity(mContext.packageManager) != null) {
                                mTakePictureLauncher.launch(intent)
                            } else {
                                Timber.e("No app capable of handling camera intent")
                                lastCameraFile = null
                            }
                        } else {
                            val intent = Intent(mContext, CameraCaptureActivity::class.java)
                            intent.putExtra("capture_video", false)
                            mTakePictureLauncher.launch(intent)
                        }
                    } else {
                        Toaster.show("未允许相机权限，无法拍照")
                    }
                }

                override fun onDenied(permissions: List<String?>, doNotAskAgain: Boolean) {
                    // After a permanent refusal, the user is sent to the system settings page for
                    // the refused permissions.
                    if (doNotAskAgain) {
                        Toaster.show("被永久拒绝授权，请手动授予相机权限")
                        // 如果是被永久拒绝就跳转到应用权限系统设置页面
                        XXPermissions.startPermissionActivity(mContext, permissions)
                    } else {
                        Toaster.show("获取相机权限失败")
                    }
                }
            })
    }

    private fun doResult(takeFile: MediaFile) {
        val item = MediaItem().createTakeItem(takeFile, false)
        // Multiple mode adds the photo to the grid, while single mode reports it straight away as
        // the pick.
        if (allowMultiple) {
            val takeFileAbsolutePath = takeFile.file.absolutePath
            // The file is scanned into the media store first. Once the uri comes back, the insert
            // is posted to uiHandler at position 1, right after the camera header at position 0.
            FileHelper.scanFile(
                mContext, takeFileAbsolutePath, "image/jpg"
            ) { uri ->
                Timber.i("ScanFile-image:" + uri)
                uiHandler.post {
                    adapter.addData(1, item)
                }
            }
        } else {
            sharedViewModel.selectItem(item)
        }
    }

    /**
     * Non-null only between an external camera launch and its result; null marks the in-app camera
     * path.
     */
    var lastCameraFile: MediaFile? = null

    // 处理相机拍照返回的结果
    val mTakePictureLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult() //相机
    ) { result ->
        Timber.d("Picture returned from camera：$result")
        // A cancelled capture is only a toast in multiple mode, but in single mode it is reported
        // to the shared model as an error.
        if (result.resultCode == RESULT_CANCELED) {
            if (allowMultiple) {
                Toaster.show("拍照取消")
            } else {
                sharedViewModel.pickerExp(Throwable("拍照取消"))
            }
        } else {
            // The in-app camera returns the saved file's path in the "extra" extra; a missing path
            // only shows a toast.
            if (lastCameraFile == null) { //v1自定义相机返回
                result.data?.getStringExtra("extra")
                    ?.let { path ->
                        val file = File(path)
                        doResult(MediaFile(Uri.fromFile(file), file))
                    }
                    ?: run {
                        Toaster.show("异常")
                    }
            } else {
                //相机返回
                lastCameraFile?.let { takeFile: MediaFile ->
                    try {
                        if (takeFile.uri.toString().isNotEmpty()) {
                            // Drops the write access that was granted to the camera app for this
                            // uri.
                            Intents.revokeWritePermission(mContext, takeFile.uri)
                        }
                        val files: MutableList<MediaFile> = ArrayList(1)
                        files.add(takeFile)
                        // The copy to the public gallery runs only when requested and only on
                        // Android Q or later.
                        if (copyToPublicGallery && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            Files.copyImagesToPublicGallery(mContext,
                                "Dispensers",
                                ArrayList<File>(files.size).apply {
                                    files.forEach {
                                        add(it.file)
                                    }
                                })
                        }
                        doResult(takeFile)
                    } catch (throwable: Throwable) {
                        Timber.e(throwable)
                        val msg = throwable.message ?: "无法从相机返回照片"
                        if (allowMultiple) {
                            Toaster.show(msg)
                        } else {
                            sharedViewModel.pickerExp(Throwable(msg))
                        }
                    }
                }
            }
        }
        // Reset after every result, including cancels and failures, so each capture starts from a
        // known state.
        lastCameraFile = null
    }
}
