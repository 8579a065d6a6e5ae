/*
 * Shows one promotion image for a MainQuestionItem and sends a tap on it to a web page or a
 * questionnaire check. The item arrives as a Parcelable argument under "extra" and is read in
 * onCreate. It drives the Glide load in onViewCreated, and its fields go to goDetails on click.
 * For jump code "1", goDetails calls checkSubmit, which asks the server before deciding whether to
 * open the questionnaire page.
 */
package com.elnevel.sell.ui.modules.main.question

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.elnevel.sell.R
import com.elnevel.sell.databinding.FragmentMainImageBinding
import com.elnevel.sell.ui.base.ActivityHelper
import com.elnevel.sell.ui.base.Base2Fragment
import com.lorritia.core.helper.H5Helper
import com.lorritia.core.helper.InputHelper
import com.lorritia.core.helper.RestConstant
import com.lorritia.core.provider.prefs.UserPrefs
import com.lorritia.core.provider.rest.kt.DzgResponse
import com.lorritia.core.provider.rest.kt.ResponseObserver
import com.lorritia.core.provider.rest.kt.RestProvider
import com.obmemex.shared.helper.RestConstants
import com.obmemex.shared.helper.ext.setThrottleClickListener
import com.obmemex.shared.helper.ext.autoDispose

class MainImageFragment : Base2Fragment() {

    /**
     * Set only between onCreateView and onDestroyView, and cleared in onDestroyView so the
     * fragment holds no destroyed view.
     */
    private var _binding: FragmentMainImageBinding? = null

    /**
     * Throws outside that window, so read it only from view-lifecycle callbacks.
     */
    private val binding: FragmentMainImageBinding get() = _binding!!

    private var mQuestionItem: MainQuestionItem? = null

    /**
     * Resolved once when the fragment is constructed, not on each image load.
     */
    private var mFileBaseUrl = RestConstants.replaceModePath()

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The no-arg newInstance sets no arguments, so mQuestionItem stays null and the click
        // handler does nothing.
        arguments?.let {
            // API 33 and above use the typed getParcelable overload; older versions use the
            // deprecated untyped one, hence the suppression.
            mQuestionItem = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable("extra", MainQuestionItem::class.java)
            } else {
                it.getParcelable("extra")
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentMainImageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The URL is the base prefix followed by the item's imageUrl; one drawable serves as both
        // the loading placeholder and the error fallback.
        Glide.with(mContext)
            .load(mFileBaseUrl + mQuestionItem?.imageUrl)
            .centerCrop()
            .placeholder(R.drawable.ic_glide_banner)
            .error(R.drawable.ic_glide_banner)
            .into(binding.imageView)

        binding.imageView.setThrottleClickListener {
            mQuestionItem?.let {
                goDetails(
                    it.jumpType,
                    it.url,
                    it.bannerUrl,
                    it.relevanceId,
                    it.questionnaireId
                )
            }
        }
    }

    private fun goDetails(
        jumpType: Int?,
        url: String? = "",
        bannerUrl: String? = "",
        relevanceId: String? = "",
        questionnaireId: String? = ""
    ) {
        RestConstant.generateRestBusinessString()
        // Matches the jump code against string codes through InputHelper.equals; an unmatched code
        // does nothing. For example, jumpType 3 with relevanceId "42" opens the page parsed from
        // "/courseDetail?coursewareId=42".
        when {
            InputHelper.equals("1", jumpType) -> checkSubmit(questionnaireId)
            InputHelper.equals("2", jumpType) -> ActivityHelper.goWeb(
                mActivity,
                H5Helper.parseWebUrl(url)
            )
            InputHelper.equals("3", jumpType) -> ActivityHelper.goWeb(
                mActivity,
                H5Helper.parseWebUrl("/courseDetail?coursewareId=$relevanceId")
            )
            InputHelper.equals("4", jumpType) -> ActivityHelper.goWeb(
                mActivity,
                H5Helper.parseWebUrl("/courseGameMap?passTaskId=$relevanceId")
            )
            InputHelper.equals("5", jumpType) -> ActivityHelper.goWeb(
                mActivity,
                H5Helper.parseWebUrl("/talentShow")
            )
            InputHelper.equals("6", jumpType) -> ActivityHelper.goWeb(
                mActivity,
                H5Helper.parseWebUrl(bannerUrl)
            )
            InputHelper.equals("99", jumpType) -> ActivityHelper.goWeb(
                mActivity,
                H5Helper.parseWebUrl("/noticeandvideo?tab=-1&title=业务培训")
            )
        }
    }

    private fun checkSubmit(questionnaireId: String?) {
        // A null or empty questionnaireId skips the request, so no dialog appears.
        if (questionnaireId?.isNotEmpty() == true) {
            showWaitDialog()
            // Checks the questionnaire against the current employee code, with the subscription
            // tied to the fragment lifecycle; success and failure both dismiss the dialog shown
            // above.
            RestProvider.getNormalApiService()
                .checkSubmit(questionnaireId, UserPrefs.getEmpCode())
                .autoDispose(lifecycle)
                .subscribe(object : ResponseObserver<DzgResponse<Boolean?>>() {
                    override fun successfully(response: DzgResponse<Boolean?>) {
                        dismissWaitDialog()
                        // Only a false result opens the questionnaire page; a true result just
                        // closes the dialog.
                        if (!response.body!!) {
                            ActivityHelper.goWeb(
                                mActivity,
                                H5Helper.parseWebUrl("/EvaluationQuestionnaire?questionnaireId=$questionnaireId")
                            )
                        }
                    }

                    override fun failed(throwable: Throwable) {
                        dismissWaitDialog()
                    }
                })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {

        fun newInstance() = MainImageFragment()

        @JvmStatic
        fun newInstance(extra: MainQuestionItem) = MainImageFragment().apply {
            arguments = Bundle().apply {
                putParcelable("extra", extra)
            }
        }
    }
}
