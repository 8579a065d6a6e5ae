/*
 * Shows one practice question under a video: it reads a MainQuestionItem from the arguments, plays
 * that item's video in an ExoPlayer and renders the question's options into QuestionAdapter. Items
 * with mode 1, 2 or 3 are rendered directly; any other mode treats the item's examList as a
 * sequence that the next button walks through by index. Option taps update the checked flags and
 * mSelectOptions, and the submit button grades them against answer, shows the result, tip and
 * analysis, and posts the answer to the server for items with a positive dailyExamId. The player
 * is created in onResume when absent, paused in onPause and released in onDestroyView, where both
 * bindings are also cleared.
 */
package com.elnevel.sell.ui.modules.main.question

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.elnevel.sell.R
import com.elnevel.sell.databinding.FragmentQuestionVideoBinding
import com.elnevel.sell.databinding.IncludeMainQuestionBinding
import com.elnevel.sell.ui.base.ActivityHelper
import com.elnevel.sell.ui.base.Base2Fragment
import com.lorritia.core.helper.DzgConstant
import com.lorritia.core.helper.H5Helper
import com.lorritia.core.helper.InputHelper
import com.lorritia.core.helper.RestConstant
import com.lorritia.core.helper.ViewHelper
import com.lorritia.core.provider.rest.kt.RestProvider
import com.google.gson.JsonObject
import com.hjq.toast.Toaster
import com.obmemex.shared.helper.RestConstants
import com.obmemex.shared.helper.ext.autoDispose
import com.obmemex.shared.helper.ext.setThrottleClickListener
import timber.log.Timber

class MainQuestionVideoFragment : Base2Fragment() {
    private var _binding: FragmentQuestionVideoBinding? = null

    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!
    private var mExoPlayer: ExoPlayer? = null
    private var playbackPosition = 0L
    /**
     * Copied from the player in releasePlayer and handed to the next player in initializePlayer.
     */
    private var playWhenReady = false

    /**
     * Prefix joined with the item's url to build the video URI in initializePlayer.
     */
    private var mFileBaseUrl: String =
        RestConstants.replaceModePath()

    /**
     * Starts as the argument item, then is replaced by the current examList entry while a sequence
     * is shown, so grading and syncing read whichever question is on screen.
     */
    internal var mQuestionItem: MainQuestionItem? = null

    private var mMergeQuestionBinding: IncludeMainQuestionBinding? = null

    val adapter = QuestionAdapter()

    /**
     * Set once a submission is graded; it blocks option taps and repeat submits until the next
     * button resets it.
     */
    private var isQuestionAnswered = false

    /**
     * For modes other than 2 this holds the options value of the tapped item and is what gets
     * graded; for mode 2 it only signals that something is checked.
     */
    private var mSelectOptions: String = ""

    // 连续做题列表
    private var mExamMultipleQuestionList: List<MainQuestionItem> = emptyList()
    // 连续做题下标
    private var mMultipleQuestionIndex: Int = 0
    // 是否连续做题
    private var isMultipleQuestion = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // API 33 and above use the typed getParcelable overload; older releases fall back to
            // the untyped one.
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
    ): View {
        _binding = FragmentQuestionVideoBinding.inflate(inflater)
        // The included question layout is bound onto the same root view, so it shares the lifetime
        // of binding.
        mMergeQuestionBinding =
            IncludeMainQuestionBinding.bind(binding.root)
        return binding.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()

        mMergeQuestionBinding?.recyclerView?.apply {
            adapter = this@MainQuestionVideoFragment.adapter
        }

        // After a submission taps are ignored. For modes other than 2 every item is unchecked
        // before the toggle, so re-tapping the selected option leaves it checked, since it is
        // reset to false and then flipped to true. In mode 2 the tap flips only that item.
        adapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as QuestionItem
            if (isQuestionAnswered) return@setOnItemClickListener
            mSelectOptions = InputHelper.toEmpty(item.options)
            if (item.questionMode != 2) {
                adapter.data.forEachIndexed { index, it ->
                    (it as QuestionItem).checked = false
                    adapter.notifyItemChanged(index)
                }
            }
            item.checked = !item.checked
            // Clears the selection flag when the tap unchecked the last checked item, so submit
            // asks for a choice again.
            if (adapter.data.none { (it as QuestionItem).checked }) mSelectOptions = ""
            adapter.notifyItemChanged(position)
        }
    }

    private fun setupView() {

        mMergeQuestionBinding?.submitBtn?.setThrottleClickListener {
            submitQuestion()
        }
        // Restores the pre-answer button pair and clears the previous result texts before moving
        // to the next index. The visibility flags use isMultipleQuestion from before the index
        // moves.
        mMergeQuestionBinding?.nextBtn?.setThrottleClickListener {
            ViewHelper.setViewVisible(mMergeQuestionBinding?.submitBtn, !isMultipleQuestion)
            ViewHelper.setViewVisible(mMergeQuestionBinding?.nextBtn, isMultipleQuestion)

            // 重置答案
            mSelectOptions = ""
            isQuestionAnswered = false

            mMergeQuestionBinding?.answerResult?.text = null
            mMergeQuestionBinding?.answerTips?.text = null
            mMergeQuestionBinding?.answerAnalysis?.text = null
            // Past the last entry createMultipleQuestion returns early and leaves
            // isMultipleQuestion false.
            mMultipleQuestionIndex++
            createMultipleQuestion(mMultipleQuestionIndex)
        }


        // The clickable part is the fixed 4-character suffix. With coursewareTitle "ABC" the text
        // is 13 characters, so the spans cover 9 to 13. A null title is written as the text
        // "null".
        val title =
            "关联课程：${mQuestionItem?.coursewareTitle}\t" +
                    "点击学习"
        // The factory applies spans to whatever text the view receives, but positions come from
        // title's length, so the view should only ever be given title.
        val spannableFactory = object : Spannable.Factory() {
            override fun newSpannable(source: CharSequence?): Spannable {
                val spannable: Spannable = SpannableString.valueOf(source!!)
                spannable.setSpan(
                    ForegroundColorSpan(resources.getColor(R.color.accent)),
                    title.length - 4, title.length,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )

                spannable.setSpan(
                    object : ClickableSpan() {
                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.color = resources.getColor(R.color.accent) //设置文字颜色
                            ds.isUnderlineText = false //去掉下划线
                        }

                        // Opens the course detail web page for relevanceId in the activity.
                        override fun onClick(view: View) {
                            ActivityHelper.goWeb(
                                this@MainQuestionVideoFragment.mActivity,
                                H5Helper.parseWebUrl("/courseDetail?coursewareId=${mQuestionItem?.relevanceId}")
                            )

                        }
                    },
                    title.length - 4, title.length,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )

                return spannable
            }
        }
        // The factory is installed before the text is set so that the text passes through it.
        mMergeQuestionBinding?.coursewareTitle?.setSpannableFactory(spannableFactory)
        mMergeQuestionBinding?.coursewareTitle?.text = title
        // LinkMovementMethod is what routes taps on the text to the ClickableSpan.
        mMergeQuestionBinding?.coursewareTitle?.movementMethod = LinkMovementMethod.getInstance()

        ViewHelper.setViewVisible(
            mMergeQuestionBinding?.coursewareTitle,
            InputHelper.isEmpty(mQuestionItem?.coursewareTitle)
        )

        mMergeQuestionBinding?.readTitle?.text = mQuestionItem?.dailyRead

        ViewHelper.setViewVisible(
            mMergeQuestionBinding?.readTitle,
            InputHelper.isEmpty(mQuestionItem?.dailyRead)
        )
        ViewHelper.setViewVisible(
            mMergeQuestionBinding?.icRead,
            InputHelper.isEmpty(mQuestionItem?.dailyRead)
        )
        mMergeQuestionBinding?.questionTitle?.text = mQuestionItem?.title

        with(mMergeQuestionBinding?.questionTitle) {
            when (mQuestionItem?.questionMode) {
                1 -> {
                    createQuestion(1)
                    ViewHelper.setDrawableStart(this, R.drawable.ic_question_danx)
                }
                2 -> {
                    createQuestion(2)
                    ViewHelper.setDrawableStart(this, R.drawable.ic_question_duox)
                }
                3 -> {
                    //判断
                    createQuestion(3)
                    ViewHelper.setDrawableStart(this, R.drawable.ic_question_pd)
                }
                else -> {
                    // Modes other than 1 to 3 have no icon, and the sequence restarts at index 0.
                    ViewHelper.clearCompoundDrawables(this)
                    mMultipleQuestionIndex = 0
                    // Modes other than 1 to 3 are treated as a set of questions; a null examList
                    // leaves the set empty.
                    mExamMultipleQuestionList = mQuestionItem?.examList ?: emptyList()
                    createMultipleQuestion(mMultipleQuestionIndex)
                }
            }
        }
    }

    /**
     * Shows examList entry index: numbering such as "2/5" for index 1 of five, the source line,
     * and the options for its mode. An entry whose mode is not 1 to 3 gets a title but no new
     * options, so the adapter keeps its previous list.
     */
    private fun createMultipleQuestion(index: Int) {

        // An empty list or an index at or past the end leaves isMultipleQuestion false and changes
        // nothing on screen.
        isMultipleQuestion = mExamMultipleQuestionList.isNotEmpty() && index < mExamMultipleQuestionList.size
        if (!isMultipleQuestion) return
        mQuestionItem = mExamMultipleQuestionList[index]
        val questionNumbering = "${index + 1}/${mExamMultipleQuestionList.size}"
        mMergeQuestionBinding?.questionNumbering?.text = questionNumbering
        mMergeQuestionBinding?.questionTitle?.text = mQuestionItem?.title

        // A null source becomes an empty suffix.
        val questionSource = "题库来源：${mQuestionItem?.source ?: ""}"
        mMergeQuestionBinding?.questionSource?.text =
            questionSource
        ViewHelper.setViewVisible(
            mMergeQuestionBinding?.questionSource, questionSource.length < 6
        )
        with(mMergeQuestionBinding?.questionTitle) {
            when (mQuestionItem?.questionMode) {
                1 -> {
                    createQuestion(1)
                    ViewHelper.setDrawableStart(this, R.drawable.ic_question_danx)
                }
                2 -> {
                    createQuestion(2)
                    ViewHelper.setDrawableStart(this, R.drawable.ic_question_duox)
                }
                3 -> {
                    //判断
                    createQuestion(3)
                    ViewHelper.setDrawableStart(this, R.drawable.ic_question_pd)
                }
            }
        }

    }

    /**
     * Builds option rows for the current item and replaces the adapter data. Modes 1 and 2 split
     * subContent on "#%#" and pair option i with ALPHABETS[i], stopping at the shorter of the two,
     * so five options against four labels give four rows. Mode 3 always gives the Y and N rows.
     */
    private fun createQuestion(mode: Int) {
        val lists: MutableList<QuestionItem> = ArrayList()
        val answer = mQuestionItem?.answer
        if (mode == 1 || mode == 2) {
            val options = mQuestionItem?.subContent?.split("#%#")
            // With no options the method returns before setNewInstance, so the adapter keeps
            // showing the previous question's rows.
            if (options.isNullOrEmpty()) return

            for (i in 0 until kotlin.math.min(DzgConstant.ALPHABETS.size, options.size)) {
                val it = options[i]
                val mItem = QuestionItem(it, answer, DzgConstant.ALPHABETS[i], false, mode)
                lists.add(mItem)
            }
        } else if (mode == 3) {
            //判断
            lists.add(QuestionItem("正确", answer, "Y", false, mode))
            lists.add(QuestionItem("错误", answer, "N", false, mode))
        }


        // An empty list, for example from an unknown mode, also leaves the old rows in place.
        if (lists.isNotEmpty()) adapter.setNewInstance(lists)

    }

    /**
     * The empty-selection check runs before the already-answered check. Afterwards the result, tip
     * and analysis are written, and the button pair is swapped only when a later question exists
     * in the sequence.
     */
    private fun submitQuestion() {
        if (mSelectOptions.isEmpty()) {
            Toaster.show("请选择后再答题！")
            return
        }
        if (isQuestionAnswered) {
            showAlertDialog("本题已答，请选择其他题进行作答！")
            return
        }

        val answer = mQuestionItem?.answer
        val questionMode = mQuestionItem?.questionMode
        var isCorrect: Boolean

        Timber.d("submitQuestion=$mSelectOptions answer=$answer")
        // Single-choice and true/false compare the one selected value with answer through
        // InputHelper.equals.
        if (questionMode != 2) {
            isCorrect = InputHelper.equals(mSelectOptions, mQuestionItem?.answer)
        } else {
            // Multiple choice compares sets: answer "AC" becomes {"A","C"}, and it matches only
            // when exactly the items whose options are A and C are checked, in any order.
            val lists = adapter.data
            val correctAnswers: MutableSet<String> = HashSet()
            if (answer != null) {
                for (i in 0 until answer.length) {
                    correctAnswers.add(answer[i].toString())
                }
            }

            val userAnswers: MutableSet<String?> = HashSet()
            for (q in lists) {
                if (q.checked) {
                    userAnswers.add("${q.options}")
                }
            }

            // The synced answer joins the checked options in HashSet iteration order.
            var optionsBuilder = StringBuilder()

            userAnswers.forEach {
                optionsBuilder.append(it)
            }

            if (answer != null) {
                syncQuestion(answer, optionsBuilder.toString())
            }

            isCorrect = userAnswers == correctAnswers
        }

        // Non-multiple modes sync the single selection here; mode 2 synced its joined set above.
        if (answer != null && questionMode != 2) {
            syncQuestion(answer, mSelectOptions)
        }

        val color = if (isCorrect) "#0089C8" else "#FF3E3E"
        mMergeQuestionBinding?.answerResult?.setTextColor(Color.parseColor(color))
        mMergeQuestionBinding?.answerResult?.text = if (isCorrect) "恭喜，该题回答正确！" else "对不起，该题回答错误！"

        // True/false shows the word for Y and otherwise the word for N; other modes show answer as
        // is, and a null answer is written as "null".
        val tips = when (questionMode) {
            3 -> {
                ("正确答案：").plus(if (answer == "Y") "正确" else "错误")
            }
            else -> {
                "正确答案：".plus(answer)
            }
        }

        mMergeQuestionBinding?.answerTips?.text = tips

        mMergeQuestionBinding?.answerAnalysis?.text = "答案解析：".plus(mQuestionItem?.questionAnalysis)

        ViewHelper.setViewVisible(
            mMergeQuestionBinding?.answerAnalysis,
            InputHelper.isEmpty(mQuestionItem?.questionAnalysis)
        )

        isQuestionAnswered = true
        // Returns on the last entry of a sequence, for example index 2 of three, and whenever no
        // sequence is loaded, because 0 + 1 >= 0 holds for an empty list. In those cases the
        // button pair stays as it is.
        if (this.mMultipleQuestionIndex + 1 >= mExamMultipleQuestionList.size) return
        // Uses the flags in the reverse order from the next-button handler, so the two handlers
        // swap the pair back and forth.
        ViewHelper.setViewVisible(mMergeQuestionBinding?.submitBtn, isMultipleQuestion)
        ViewHelper.setViewVisible(mMergeQuestionBinding?.nextBtn,!isMultipleQuestion)
    }

    /**
     * Runs only when the current item has a dailyExamId above zero. It posts the member's and the
     * standard answer with the exam and question ids, and hides the wait dialog on success and on
     * error alike. autoDispose ties the request to the fragment lifecycle.
     */
    private fun syncQuestion(answer: String, userAnswer: String) {
        val dailyExamId = mQuestionItem?.dailyExamId
        if (dailyExamId != null && dailyExamId > 0) {
            showWaitDialog()
            val obj = JsonObject()
            obj.addProperty("member_answer", userAnswer)
            obj.addProperty("standard_answer", answer)
            obj.addProperty("daily_exam_id", dailyExamId)
            obj.addProperty("question_id", mQuestionItem?.questionId)
            RestProvider.getShowApiService().saveDailyExam(RestConstant.parseJson(obj))
                .autoDispose(lifecycle)
                .subscribe(
                    {
                        dismissWaitDialog()
                    }, {
                        dismissWaitDialog()
                    })
        }

    }


    override fun onResume() {
        super.onResume()
        Timber.e("onResume=$mExoPlayer")
        // The null check keeps a player from being created twice when the fragment resumes without
        // having released its player.
        if (mExoPlayer == null) {
            initializePlayer()
        }
    }

    override fun onPause() {
        super.onPause()
        Timber.e("onPause")
        mExoPlayer?.apply {
            // Only a player that is playing is paused, and it is marked not to resume on its own.
            if (isPlaying) {
                pause()
                this.playWhenReady = false
            }
        }
    }


    /**
     * setMediaItem with resetPosition true starts from the default position. The player starts on
     * its own only if the saved playWhenReady flag is set.
     */
    private fun initializePlayer() {
        val player = ExoPlayer.Builder(mContext)
            .build()

        binding.playerView.player = player
        val mediaItem =
            MediaItem.Builder().setUri(mFileBaseUrl + mQuestionItem?.url).build()
        player.setMediaItem(mediaItem, true)
        player.playWhenReady = playWhenReady
        player.repeatMode = Player.REPEAT_MODE_OFF
        player.prepare()

        mExoPlayer = player
    }

    private fun releasePlayer() {
        mExoPlayer?.apply {
            playbackPosition = this.currentPosition
            // The label is needed because inside apply a bare playWhenReady would refer to the
            // player's property.
            this@MainQuestionVideoFragment.playWhenReady = this.playWhenReady
            release()
            // Setting the field to null lets onResume build a new player after the view is
            // recreated.
            mExoPlayer = null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.e("onDestroyView")
        releasePlayer()
        // Both bindings are dropped after the player is released, so no view references outlive
        // the view.
        mMergeQuestionBinding = null
        _binding = null
    }

    companion object {
        @JvmStatic
        fun newInstance(extra: MainQuestionItem) =
            MainQuestionVideoFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("extra", extra)
                }
            }

        /**
         * This overload sets no arguments, so mQuestionItem stays null and the question texts and
         * video URL are built from null values.
         */
        fun newInstance() = MainQuestionVideoFragment()
    }

}
