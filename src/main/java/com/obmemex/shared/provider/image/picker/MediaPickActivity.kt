/*
 * Runs a full-screen media picker: it reads MediaPickerOptions from the launching intent, shows
 * video and/or image picker fragments in tabs, and keeps a bottom strip of current picks. Pick and
 * unpick events arrive as LiveData on the activity-scoped SharedViewModel. The activity updates
 * the selection collections, the remaining-count label and the strip, then calls notifyItem so the
 * item's new state is pushed back through the view model. Exclusive mode records images and videos
 * in separate collections, while other modes use selectedUris alone. Completion goes through
 * doCallback, which either launches the crop contract or builds the result intent directly.
 */
package com.obmemex.shared.provider.image.picker

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.Slide
import androidx.transition.TransitionManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.bumptech.glide.Glide
import com.lorritia.shared.R
import com.lorritia.shared.databinding.ActivityMediaPickBinding
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.gyf.immersionbar.ImmersionBar
import com.obmemex.shared.helper.AdaptiveSpacingItemDecoration
import com.obmemex.shared.helper.SharedViewPage2Adapter
import com.obmemex.shared.helper.ext.hide
import com.obmemex.shared.helper.ext.setThrottleClickListener
import com.obmemex.shared.helper.ext.show
import com.obmemex.shared.helper.ext.showOrHide
import com.obmemex.shared.helper.ext.slideClose
import com.obmemex.shared.helper.ext.slideOpen
import com.obmemex.shared.helper.ext.vibrateShot
import com.obmemex.shared.helper.ext.vibrateWave
import com.obmemex.shared.provider.image.crop.CropImageContract
import com.obmemex.shared.provider.image.crop.CropImageContractOptions
import com.obmemex.shared.provider.image.crop.CropImageOptions
import com.obmemex.shared.provider.image.crop.CropImageView
import com.obmemex.shared.ui.SharedActivity

internal class MediaPickActivity : SharedActivity(R.layout.activity_media_pick) {

    /**
     * Binds against the view with id container, the same view used as the scene root for the
     * bottom-strip slide transition.
     */
    private val binding by viewBinding(ActivityMediaPickBinding::bind, R.id.container)
    /**
     * Its LiveData streams (selectedItem, unSelectedItem, pickerExp, exclusive) drive all
     * selection handling in onCreate.
     */
    private val viewModel by viewModels<SharedViewModel>()

    private lateinit var pickerOptions: MediaPickerOptions
    private lateinit var selectedAdapter: SelectedAdapter

    /**
     * Remaining pick count shown in maxCountText: decremented per multi-pick, incremented per
     * removal, and reset by calculateMaxCount.
     */
    private var maxCount: Int = 0
    /**
     * A successful crop with a uri makes that uri the only entry of selectedUris; setResult reads
     * selectedUris whenever isImageCrop is set, so the caller receives just the cropped uri. A
     * null uri cancels, and a failed crop finishes with the crop error.
     */
    private val mCropLauncher = registerForActivityResult(CropImageContract()) {
        if (it.isSuccessful) {
            val uri = it.uriContent
            if (null != uri) {
                //使用内部ProviderUri/File替换裁剪后可访问的Uri/File
                selectedImages.add(uri)
                selectedUris.clear()
                selectedUris.add(uri)
                setResult(null)
            } else {
                setResultCancel()
            }
        } else {
            setResult(it.error)
        }
    }

    /**
     * Exclusive example: imageMaxCount 9 and videoMaxCount 1 give 9 + 1 - 1 = 9; otherwise the
     * single mediaMax limit applies.
     */
    private fun calculateMaxCount() {
        if (pickerOptions.exclusive) {
            maxCount = pickerOptions.imageMaxCount + pickerOptions.videoMaxCount - 1
        } else {
            maxCount = pickerOptions.mediaMax
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Transparent status and navigation bars with light icons, drawn over the dark picker.
        ImmersionBar.with(this, false).apply {
            transparentBar()
            statusBarDarkFont(false)
            navigationBarDarkIcon(false)
            init()
        }

        slideOpen()

        // Cleared before anything else, so a new launch starts with no picks carried over from an
        // earlier one.
        selectedUris.clear()
        selectedImages.clear()
        selectedVideos.clear()

        // API 33+ uses the typed getParcelable and older versions cast the untyped result; a
        // missing bundle or a value of another type falls back to default options.
        pickerOptions = intent.getBundleExtra("PICKER_EXTRA")?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable(
                    "PICKER_EXTRA_OPTIONS", MediaPickerOptions::class.java
                )
            } else {
                it.getParcelable<Parcelable>("PICKER_EXTRA_OPTIONS") as? MediaPickerOptions
            }
        } ?: MediaPickerOptions()

        binding.closeBtn.setOnClickListener {
            supportFinishAfterTransition()
        }

        binding.tipsText.showOrHide(pickerOptions.exclusive)
        binding.tipsText.text = pickerOptions.exclusiveTxt
        binding.nextBtn.text = pickerOptions.buttonText

        calculateMaxCount()

        // With a video limit the label shows both maxCount and videoMaxCount, otherwise only
        // maxCount.
        if (0 < pickerOptions.videoMaxCount) {
            binding.maxCountText.text = getString(
                R.string.media_max_text1, maxCount, pickerOptions.videoMaxCount
            )
        } else {
            binding.maxCountText.text = getString(R.string.media_max_text2, maxCount)
        }

        binding.tabs.tabGravity = TabLayout.GRAVITY_CENTER
        binding.tabs.tabMode = TabLayout.MODE_SCROLLABLE

        val fragmentAdapter = SharedViewPage2Adapter(supportFragmentManager, lifecycle)
        // In exclusive mode each fragment gets its own limit, otherwise both share mediaMax; both
        // are created even when only one tab is added.
        val videoFragment = PickerVideoFragment.newInstance(
            if (pickerOptions.exclusive) pickerOptions.videoMaxCount else pickerOptions.mediaMax,
            pickerOptions.allowMultiple,
            pickerOptions.exclusive,
            pickerOptions.copyToPublicGallery
        )
        val imageFragment = PickerImageFragment.newInstance(
            if (pickerOptions.exclusive) pickerOptions.imageMaxCount else pickerOptions.mediaMax,
            pickerOptions.allowMultiple,
            pickerOptions.exclusive,
            pickerOptions.copyToPublicGallery
        )
        // Tab order follows add order, so ALL puts videos first and images second.
        if (pickerOptions.pickerMode == PickerMode.ALL) {
            fragmentAdapter.add(videoFragment, getString(R.string.media_video))
            fragmentAdapter.add(imageFragment, getString(R.string.media_image))
        } else {
            if (pickerOptions.pickerMode == PickerMode.VIDEO) {
                fragmentAdapter.add(videoFragment, getString(R.string.media_video))
            }
            if (pickerOptions.pickerMode == PickerMode.IMAGE) {
                fragmentAdapter.add(imageFragment, getString(R.string.media_image))
            }
        }
        binding.viewPager.adapter = fragmentAdapter
        if (pickerOptions.pickerMode == PickerMode.ALL) {
            // Keeps both pages attached in ALL mode so neither fragment is recreated when swiping
            // between tabs.
            binding.viewPager.offscreenPageLimit = 2
        }

        // Each tab's title is the title stored with the fragment at the same adapter position.
        TabLayoutMediator(
            binding.tabs, binding.viewPager
        ) { tab, position ->
            tab.text = fragmentAdapter.getItemTitle(position)
        }.attach()

        selectedAdapter = SelectedAdapter(Glide.with(this@MediaPickActivity))
        // Registers the remove button so taps on it reach the child-click listener instead of the
        // item-click listener.
        selectedAdapter.addChildClickViewIds(R.id.remove)

        binding.selectList.adapter = selectedAdapter
        binding.selectList.addItemDecoration(AdaptiveSpacingItemDecoration(24))
        binding.selectList.layoutManager =
            LinearLayoutManager(this@MediaPickActivity, LinearLayoutManager.HORIZONTAL, false)
        // Reverses a pick from the strip: drops it from the collection its mode uses, clears its
        // selected flag, notifies the view model, gives back one slot to maxCount and collapses
        // the strip when it empties.
        selectedAdapter.setOnItemChildClickListener { adapter, _, position ->
            val selectedPart = adapter.getItem(position) as MediaItem
            selectedAdapter.remove(selectedPart)
            if (pickerOptions.exclusive) {
                if (selectedPart.isVideo) {
                    selectedVideos.remove(selectedPart.uri)
                } else {
                    selectedImages.remove(selectedPart.uri)
                }
            } else {
                selectedUris.remove(selectedPart.uri)
            }
            selectedPart.selected = false
            viewModel.notifyItem(selectedPart)
            maxCount++
            if (0 < pickerOptions.videoMaxCount) {
                binding.maxCountText.text = getString(
                    R.string.media_max_text1,
                    maxCount,
                    pickerOptions.videoMaxCount
                )
            } else {
                binding.maxCountText.text = getString(R.string.media_max_text2, maxCount)
            }
            this.showOrHideSelectedView()
        }

        // Opens MediaPreviewActivity for the tapped item, passing its uri as a string and
        // preview_video as false.
        selectedAdapter.setOnItemClickListener { adapter, _, position ->
            val selectedPart = adapter.getItem(position) as MediaItem
            val context = mContext
            val previewIntent = Intent(context, MediaPreviewActivity::class.java)
            previewIntent.putExtras(
                bundleOf(
                    "preview_video" to false,
                    "preview_uri" to selectedPart.uri.toString()
                )
            )
            context.startActivity(previewIntent)
        }

        // Records a new pick in the mode's collection after a short vibration.
        viewModel.selectedItem.observe(this) {
            vibrateShot(28)
            if (pickerOptions.exclusive) {
                if (it.isVideo) {
                    selectedVideos.add(it.uri)
                } else {
                    selectedImages.add(it.uri)
                }
            } else {
                selectedUris.add(it.uri)
            }
            // Multi-pick appends to the strip and scrolls only once the new item sits at index 4
            // or later, where it may be out of view.
            if (pickerOptions.allowMultiple) {
                selectedAdapter.addData(it)
                viewModel.notifyItem(it)
                val pos = selectedAdapter.getItemPosition(it)
                if (3 < pos) {
                    binding.selectList.smoothScrollToPosition(pos)
                }

                maxCount--
                if (maxCount <= 0) {
                    binding.maxCountText.text = getString(R.string.media_max_text2, maxCount)
                } else if (0 < pickerOptions.videoMaxCount) {
                    binding.maxCountText.text = getString(
                        R.string.media_max_text1,
                        maxCount,
                        pickerOptions.videoMaxCount
                    )
                } else {
                    binding.maxCountText.text = getString(R.string.media_max_text2, maxCount)
                }

                this.showOrHideSelectedView()

            } else {
                // A single pick finishes at once; in exclusive mode the uri is also copied into
                // selectedUris because doCallback and setResult read that collection when
                // allowMultiple is off.
                if (pickerOptions.exclusive) {
                    selectedUris.add(it.uri)
                }
                this.doCallback(pickerOptions.isImageCrop)
            }
        }

        // Mirrors the selection handler but scrolls the strip to the item first; a position of -1
        // or less means it is not in the strip and no scroll happens.
        viewModel.unSelectedItem.observe(this) {
            vibrateShot(28)
            if (pickerOptions.exclusive) {
                if (it.isVideo) {
                    selectedVideos.remove(it.uri)
                } else {
                    selectedImages.remove(it.uri)
                }
            } else {
                selectedUris.remove(it.uri)
            }
            viewModel.notifyItem(it)
            val pos = selectedAdapter.getItemPosition(it)
            if (-1 < pos) {
                binding.selectList.smoothScrollToPosition(pos)
            }
            // Removal waits 300 ms so the scroll to the item can run before it leaves the list.
            uiHandler.postDelayed({
                selectedAdapter.remove(it)
            }, 300)
            maxCount++

            if (0 < pickerOptions.videoMaxCount) {
                binding.maxCountText.text = getString(
                    R.string.media_max_text1,
                    maxCount,
                    pickerOptions.videoMaxCount
                )
            } else {
                binding.maxCountText.text = getString(R.string.media_max_text2, maxCount)
            }
            this.showOrHideSelectedView()
        }

        viewModel.pickerExp.observe(this) {
            // Only the message is carried over into a new Exception, which finishes the picker
            // with the error result code.
            setResult(Exception(it.message))
        }

        // Feedback for the view model's exclusive event: a vibration pattern plus a shake of
        // tipsText, shown only when exclusive mode is on.
        viewModel.exclusive.observe(this) {
            if (pickerOptions.exclusive) {
                vibrateWave(longArrayOf(200, 80, 200, 30, 200, 30, 200, 30))
                binding.tipsText.startAnimation(
                    AnimationUtils.loadAnimation(this, R.anim.tips_shake)
                )
            }
        }
        // An empty selection cancels instead of returning an empty list; the throttled listener
        // guards against repeated taps starting doCallback twice.
        binding.nextBtn.setThrottleClickListener {
            if (pickerOptions.exclusive) {
                if (selectedVideos.isEmpty() && selectedImages.isEmpty()) {
                    setResultCancel()
                } else {
                    doCallback(pickerOptions.isImageCrop)
                }
            } else {
                if (selectedUris.isEmpty()) {
                    setResultCancel()
                } else {
                    doCallback(pickerOptions.isImageCrop)
                }
            }
        }
    }

    //有已选项时展开底部已选列表，否则收起视图
    private fun showOrHideSelectedView() {
        // A 600 ms slide from the bottom targeted at bottomGroup; it is begun only when visibility
        // actually changes, so repeated calls with an unchanged count do not replay it.
        val transition = Slide(Gravity.BOTTOM)
        transition.duration = 600
        transition.addTarget(binding.bottomGroup)
        if (pickerOptions.exclusive) {
            if (0 < selectedVideos.size + selectedImages.size) {
                if (binding.bottomGroup.visibility != View.VISIBLE) {
                    TransitionManager.beginDelayedTransition(binding.container, transition)
                    binding.bottomGroup.show()
                }
            } else {
                if (binding.bottomGroup.visibility == View.VISIBLE) {
                    TransitionManager.beginDelayedTransition(binding.container, transition)
                    binding.bottomGroup.hide()
                }
            }
        } else {
            if (0 < selectedUris.size) {
                if (binding.bottomGroup.visibility != View.VISIBLE) {
                    TransitionManager.beginDelayedTransition(binding.container, transition)
                    binding.bottomGroup.show()
                }
            } else {
                if (binding.bottomGroup.visibility == View.VISIBLE) {
                    TransitionManager.beginDelayedTransition(binding.container, transition)
                    binding.bottomGroup.hide()
                }
            }
        }
    }

    /**
     * The crop input is the first element of selectedImages when multiple picks are allowed in
     * exclusive mode, otherwise of selectedUris. That collection must be non-empty, because indexing an empty list
     * throws.
     */
    private fun doCallback(imageCrop: Boolean) {
        if (imageCrop) {
            // Fixed aspect ratio with guidelines and a 0.2 initial window padding; the crop screen
            // reuses the picker's button text.
            val cropOptions = CropImageOptions().apply {
                showProgressBar = true
                guidelines = CropImageView.Guidelines.ON
                fixAspectRatio = true
                initialCropWindowPaddingRatio = 0.2f
                buttonText = pickerOptions.buttonText
            }
            mCropLauncher.launch(
                CropImageContractOptions(
                    if (pickerOptions.allowMultiple && pickerOptions.exclusive) {
                        selectedImages.toMutableList()[0]
                    } else {
                        selectedUris.toMutableList()[0]
                    }, cropOptions
                )
            )
        } else {
            //直接返回原始选择对象
            setResult(null)
        }
    }

    /**
     * Multiple picks without crop are returned in the order shown in the bottom list. Single picks
     * and cropped results come from selectedUris.
     */
    private fun setResult(error: Exception?) {
        // Collects the uris to return before the result code is chosen.
        val uris = mutableListOf<Uri>()
        if (pickerOptions.allowMultiple && !pickerOptions.isImageCrop) {
            for (item in selectedAdapter.data) {
                uris.add(item.uri)
            }
        } else {
            for (uri in selectedUris) {
                uris.add(uri)
            }
        }
        // 出错时结果码为 204
        setResult(if (error != null) 204 else RESULT_OK, getResultIntent(uris, error))
        finish()
    }

    private fun setResultCancel() {
        // Cancelling sets only the result code and attaches no data intent.
        setResult(RESULT_CANCELED)
        finish()
    }

    private fun getResultIntent(uris: List<Uri>, error: Exception?): Intent {
        val result = MediaPicker.ActivityResult(error, uris)
        return Intent().apply {
            // Copies every extra of the launching intent into the result, so the caller gets its
            // request options back alongside the result stored under PICKER_EXTRA_RESULT.
            this@MediaPickActivity.intent.extras?.let {
                putExtras(it)
            }
            putExtra("PICKER_EXTRA_RESULT", result)
        }
    }

    /**
     * The first back press with picks clears them all and returns false; once the strip is empty
     * it returns true. The return value is handed back to SharedActivity.
     */
    override fun handleBackPress(): Boolean {
        if (0 < selectedAdapter.itemCount) {
            // Items are removed through the iterator because the loop edits the adapter's own data
            // list, and every collection is cleaned whatever the mode.
            val iterator = selectedAdapter.data.iterator()
            while (iterator.hasNext()) {
                val part = iterator.next()
                if (part.isVideo) {
                    selectedVideos.remove(part.uri)
                } else {
                    selectedImages.remove(part.uri)
                }
                selectedUris.remove(part.uri)
                part.selected = false
                viewModel.notifyItem(part)
                iterator.remove()
            }
            // A full refresh is needed since the items were removed from the backing list
            // directly, bypassing per-item adapter notifications.
            selectedAdapter.notifyDataSetChanged()
            // The slot count is recomputed from the options rather than incremented per cleared
            // item.
            calculateMaxCount()
            if (0 < pickerOptions.videoMaxCount) {
                binding.maxCountText.text = getString(
                    R.string.media_max_text1, maxCount, pickerOptions.videoMaxCount
                )
            } else {
                binding.maxCountText.text = getString(R.string.media_max_text2, maxCount)
            }
            this.showOrHideSelectedView()
            return false
        } else {
            return true
        }
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish so the slide-out exit animation applies to every path that
        // finishes the picker.
        slideClose()
    }

}
