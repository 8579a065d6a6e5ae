/*
 * Shows one quiz question, or a run of exam questions, from a parcelable passed in the arguments,
 * and lets the user pick options and check them against the stored answer. onCreate reads the
 * item, and onViewCreated calls setupView, which fills the text views and builds adapter rows
 * through createQuestion or createMultipleQuestion. Row clicks update the checked flags and
 * mSelectOptions. submitQuestion grades those, shows the result and, for daily exams, posts it
 * through syncQuestion. The next button clears the answer state and advances
 * mMultipleQuestionIndex, which replaces mQuestionItem, so later calls read the current exam
 * question.
 */
package com.elnevel.sell.ui.modules.main.question

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.elnevel.sell.R
import com.elnevel.sell.databinding.FragmentMainQuestionBinding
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

class MainQuestionFragment : Base2Fragment() {
    private var _binding: FragmentMainQuestionBinding? = null
    /**
     * Throws if read before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!

    /**
     * Bound to the same root as binding, so the include's views are looked up inside this
     * fragment's layout; nulled in onDestroyView, after which every ?. call on it does nothing.
     */
    private var mMergeQuestionBinding: IncludeMainQuestionBinding? = null
    /**
     * Set by submitQuestion to block further row clicks and resubmission; only the next button
     * clears it.
     */
    private var isQuestionAnswered = false

    /**
     * Prefix joined to imageUrl before Glide loads the question image.
     */
    private var mFileBaseUrl: String = RestConstants.replaceModePath()
    val adapter = QuestionAdapter()
    var mQuestionItem: MainQuestionItem? = null
    /**
     * Holds the options value of the last clicked row only, even when that click unchecked it; for
     * mode 2 it serves just as a non-empty marker, and the real picks come from the rows' checked
     * flags.
     */
    private var mSelectOptions: String = ""
    private var isMultipleQuestion = false
    /**
     * Index into mExamMultipleQuestionList; starts at 0 in setupView and is advanced by the next
     * button.
     */
    private var mMultipleQuestionIndex = 0
    private var mExamMultipleQuestionList: List<MainQuestionItem> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without arguments, for example via newInstance() with no extra, this stays null and the
        // fragment shows no question.
        mQuestionItem = arguments?.run {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getParcelable("extra", MainQuestionItem::class.java)
            } else {
                getParcelable<MainQuestionItem>("extra")
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentMainQuestionBinding.inflate(inflater)
        mMergeQuestionBinding = IncludeMainQuestionBinding.bind(binding.root)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupView()

        mQuestionItem?.imageUrl?.apply {
            Glide.with(mContext)
                .load(mFileBaseUrl + this)
                .centerCrop()
                .placeholder(R.drawable.ic_glide_banner)
                .error(R.drawable.ic_glide_banner)
                .into(binding.questionImage)
        }

        mMergeQuestionBinding?.recyclerView?.adapter = adapter
        adapter.setOnItemClickListener { adapter, _, position ->
            val questionItem = adapter.getItem(position) as QuestionItem
            // Once answered, clicks leave the rows untouched until the next question is loaded.
            if (isQuestionAnswered) {
                return@setOnItemClickListener
            }
            mSelectOptions = InputHelper.toEmpty(questionItem.options)
            when (questionItem.questionMode) {
                2 -> {
                    // 多选题保留其他已选项
                }
                else -> {
                    // Outside mode 2, every row is unchecked before the toggle below, so at most
                    // one row stays checked; clicking the already-checked row clears it here and
                    // the toggle sets it back to true.
                    val questionTypeList = adapter.data as MutableList<QuestionItem>
                    for (index in questionTypeList.indices) {
                        questionTypeList[index].checked = false
                        adapter.notifyItemChanged(index)
                    }
                }
            }
            // In mode 2 this flips only the clicked row, so a second click deselects it, while
            // mSelectOptions still keeps that row's value.
            questionItem.checked = !questionItem.checked
            adapter.notifyItemChanged(position)
        }
    }

    private fun setupView() {
        mMergeQuestionBinding?.run {
            submitBtn.setThrottleClickListener({ submitQuestion() })

            // Button visibility is set from isMultipleQuestion before the index advances, the
            // reverse of the pair set at the end of submitQuestion.
            nextBtn.setThrottleClickListener({
                ViewHelper.setViewVisible(mMergeQuestionBinding?.submitBtn, !isMultipleQuestion)
                ViewHelper.setViewVisible(mMergeQuestionBinding?.nextBtn, isMultipleQuestion)

                // 初始化答题信息
                mSelectOptions = ""
                isQuestionAnswered = false
                mMergeQuestionBinding?.answerResult?.text = null
                mMergeQuestionBinding?.answerTips?.text = null
                mMergeQuestionBinding?.answerAnalysis?.text = null

                // 生成多题的下一道题目
                createMultipleQuestion(++mMultipleQuestionIndex)
            })
        }

        // 关联课程：某某课程
        val coursewareTitleText = "关联课程：" + mQuestionItem?.coursewareTitle + "\t点击学习"
        // The two spans cover the last 4 characters of coursewareTitleText, the trailing link
        // label, so that label must stay exactly 4 characters; a null coursewareTitle is
        // concatenated as the text "null".
        val spannableFactory: Spannable.Factory = object : Spannable.Factory() {
            override fun newSpannable(source: CharSequence?): Spannable {
                val spannableString = SpannableString.valueOf(source!!)
                spannableString.setSpan(ForegroundColorSpan(resources.getColor(R.color.accent)),
                    coursewareTitleText.length - 4,
                    coursewareTitleText.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableString.setSpan(object : ClickableSpan() {
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = resources.getColor(R.color.accent)
                        ds.isUnderlineText = false
                    }

                    // relevanceId is passed as the coursewareId query value of the web page
                    // opened.
                    override fun onClick(widget: View) {
                        val courseDetailPath = "/courseDetail?coursewareId=${mQuestionItem?.relevanceId}"
                        ActivityHelper.goWeb(mActivity as Activity, H5Helper.parseWebUrl(courseDetailPath))
                    }
                },
                    coursewareTitleText.length - 4,
                    coursewareTitleText.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                return spannableString
            }
        }

        // The factory must be installed before the text is set, because the spans are added only
        // when the TextView builds its Spannable from new text.
        mMergeQuestionBinding?.coursewareTitle?.setSpannableFactory(spannableFactory)
        mMergeQuestionBinding?.coursewareTitle?.text = coursewareTitleText
        // LinkMovementMethod is what makes the ClickableSpan receive taps.
        mMergeQuestionBinding?.coursewareTitle?.movementMethod = LinkMovementMethod.getInstance()

        ViewHelper.setViewVisible(mMergeQuestionBinding?.coursewareTitle, InputHelper.isEmpty(mQuestionItem?.coursewareTitle))

        // 我的每日读书
        mMergeQuestionBinding?.readTitle?.text = mQuestionItem?.dailyRead
        ViewHelper.setViewVisible(mMergeQuestionBinding?.readTitle, InputHelper.isEmpty(mQuestionItem?.dailyRead))
        ViewHelper.setViewVisible(mMergeQuestionBinding?.icRead, InputHelper.isEmpty(mQuestionItem?.dailyRead))

        // 标题
        mMergeQuestionBinding?.questionTitle?.text = mQuestionItem?.title
        val questionTitle = mMergeQuestionBinding?.questionTitle

        // 答案选项
        when (mQuestionItem?.questionMode) {
            // Mode 1 rows act as single choice, mode 2 keeps other picks, and mode 3 gets fixed Y
            // and N rows.
            1 -> {
                createQuestion(1)
                ViewHelper.setDrawableStart(questionTitle, R.drawable.ic_question_danx)
            }
            2 -> {
                createQuestion(2)
                ViewHelper.setDrawableStart(questionTitle, R.drawable.ic_question_duox)
            }
            3 -> {
                createQuestion(3)
                ViewHelper.setDrawableStart(questionTitle, R.drawable.ic_question_pd)
            }
            else -> {
                ViewHelper.clearCompoundDrawables(questionTitle)
                // Exam mode always starts from the first item of examList.
                mMultipleQuestionIndex = 0
                // Any questionMode other than 1–3 is treated as a multi-question exam. A null
                // examList leaves the list empty.
                mExamMultipleQuestionList = mQuestionItem?.examList ?: ArrayList()
                createMultipleQuestion(mMultipleQuestionIndex)
            }
        }
    }

    private fun createMultipleQuestion(multipleQuestionIndex: Int) {
        // Example: with 3 exam items, index 3 gives false, and the method returns with the
        // previous question still on screen.
        isMultipleQuestion = mExamMultipleQuestionList.isNotEmpty() && multipleQuestionIndex < mExamMultipleQuestionList.size
        if (!isMultipleQuestion) return
        // Replacing mQuestionItem makes submitQuestion and syncQuestion use this exam item's
        // answer and ids.
        mQuestionItem = mExamMultipleQuestionList[multipleQuestionIndex]
        // 题目编号
        val questionNumbering = "${multipleQuestionIndex + 1}/${mExamMultipleQuestionList.size}"
        mMergeQuestionBinding?.questionNumbering?.text = questionNumbering

        // 标题
        mMergeQuestionBinding?.questionTitle?.text = mQuestionItem?.title

        // 题库来源
        val questionSource = "题库来源：" + (mQuestionItem?.source ?: "")
        mMergeQuestionBinding?.questionSource?.text = questionSource
        // The prefix "题库来源：" is 5 characters, so this is true only when source is empty or null.
        // A null source is treated as an empty string.
        ViewHelper.setViewVisible(mMergeQuestionBinding?.questionSource, questionSource.length < 6)

        val questionTitle = mMergeQuestionBinding?.questionTitle

        // 答案选项
        when (mQuestionItem?.questionMode) {
            1 -> {
                createQuestion(1)
                ViewHelper.setDrawableStart(questionTitle, R.drawable.ic_question_danx)
            }
            2 -> {
                createQuestion(2)
                ViewHelper.setDrawableStart(questionTitle, R.drawable.ic_question_duox)
            }
            3 -> {
                createQuestion(3)
                ViewHelper.setDrawableStart(questionTitle, R.drawable.ic_question_pd)
            }
        }
    }

    private fun createQuestion(questionMode: Int) {
        val questionList = ArrayList<QuestionItem>()
        val answer = mQuestionItem?.answer
        when (questionMode) {
            1, 2 -> {
                val subContent = mQuestionItem?.subContent
                // Options are stored in one string separated by "#%#"; "a#%#b#%#c" yields three
                // rows whose values are the first three entries of DzgConstant.ALPHABETS.
                val contentList = subContent?.split("#%#")
                // A null or empty subContent returns before the adapter is touched, leaving
                // earlier rows in place.
                if (contentList.isNullOrEmpty()) {
                    return
                }
                // Options beyond the size of ALPHABETS are dropped, since each row needs a value
                // from it.
                val minSize = Math.min(DzgConstant.ALPHABETS.size, contentList.size)
                for (index in 0 until minSize) {
                    questionList.add(QuestionItem(contentList[index],
                        answer,
                        DzgConstant.ALPHABETS[index],
                        false,
                        questionMode))
                }
            }
            3 -> {
                // True/false rows carry the values "Y" and "N", which are compared with answer as
                // plain strings.
                questionList.add(QuestionItem("正确", answer, "Y", false, questionMode))
                questionList.add(QuestionItem("错误", answer, "N", false, questionMode))
            }
        }

        // An empty list never replaces the adapter's current rows.
        if (questionList.isNotEmpty()) {
            adapter.setNewInstance(questionList)
        }
    }

    private fun submitQuestion() {
        // In mode 2, a non-empty mSelectOptions is not enough, because the last click may have
        // unchecked the row, so at least one checked row is also required.
        if (mSelectOptions.isEmpty() || (mQuestionItem?.questionMode == 2 && adapter.data.none { it.checked })) {
            Toaster.show("请选择后再答题！")
            return
        }
        if (isQuestionAnswered) {
            // A second submit of the same question only shows a dialog and neither regrades nor
            // posts again.
            showAlertDialog("本题已答，请选择其他题进行作答！")
            return
        }
        var isAnswerCorrect: Boolean
        val answer = mQuestionItem?.answer
        val questionMode = mQuestionItem?.questionMode
        Timber.d("submitQuestion=" + mSelectOptions + " answer=" + answer)
        if (questionMode != 2) {
            isAnswerCorrect = InputHelper.equals(mSelectOptions, mQuestionItem?.answer)
        } else {
            val questionTypeList = adapter.data
            val standardAnswerSet: MutableSet<String> = HashSet()
            // Each character of answer becomes one expected value; for example "AC" gives {A, C},
            // which equals the set of checked rows A and C whatever the click order.
            answer?.forEach {
                standardAnswerSet.add(it.toString())
            }

            val selectAnswerSet: MutableSet<String> = HashSet()
            questionTypeList.forEach {
                if (it.checked) {
                    selectAnswerSet.add(it.options.toString())
                }
            }
            // Joined in the HashSet's iteration order, not click order; this string is what gets
            // posted as member_answer.
            val selectAnswerStr = StringBuilder()
            for (selectAnswer in selectAnswerSet) {
                selectAnswerStr.append(selectAnswer)
            }
            if (answer != null) {
                syncQuestion(answer, selectAnswerStr.toString())
            }
            isAnswerCorrect = selectAnswerSet == standardAnswerSet
        }
        // Modes other than 2 post the single selected value; mode 2 posted its joined string
        // above.
        if (answer != null && questionMode != 2) {
            syncQuestion(answer, mSelectOptions)
        }
        // Blue text for a correct answer and red for a wrong one.
        val isCorrectText: String = if (isAnswerCorrect) "#0089C8" else "#FF3E3E"
        mMergeQuestionBinding?.answerResult?.setTextColor(Color.parseColor(isCorrectText))
        mMergeQuestionBinding?.answerResult?.text = if (isAnswerCorrect) {
            "恭喜，该题回答正确！"
        } else {
            "对不起，该题回答错误！"
        }
        // For mode 3 the stored "Y" or "N" answer is shown as the matching label instead of the
        // raw value.
        val formatAnswer: String = if (questionMode != 3) {
            "正确答案：$answer"
        } else {
            "正确答案：" + (if (answer.equals("Y")) "正确" else "错误")
        }
        mMergeQuestionBinding?.answerTips?.text = formatAnswer
        val answerAnalysis = "答案解析：${mQuestionItem?.questionAnalysis}"
        mMergeQuestionBinding?.answerAnalysis?.text = answerAnalysis
        ViewHelper.setViewVisible(mMergeQuestionBinding?.answerAnalysis, InputHelper.isEmpty(mQuestionItem?.questionAnalysis))

        isQuestionAnswered = true

        // With no exam list (0 + 1 >= 0), or on its last question, the buttons stay as they are
        // and no next step is offered.
        if (mMultipleQuestionIndex + 1 >= mExamMultipleQuestionList.size) {
            return
        }

        // 重新设置多题测试按钮
        ViewHelper.setViewVisible(mMergeQuestionBinding?.submitBtn, isMultipleQuestion)
        ViewHelper.setViewVisible(mMergeQuestionBinding?.nextBtn, !isMultipleQuestion)
    }

    private fun syncQuestion(standardAnswerStr: String, selectAnswerStr: String) {
        // Only items with a positive dailyExamId are posted; other questions are graded locally
        // only.
        if (mQuestionItem?.dailyExamId == null || mQuestionItem!!.dailyExamId!! <= 0) {
            return
        }
        showWaitDialog()
        val question = JsonObject()
        question.addProperty("member_answer", selectAnswerStr)
        question.addProperty("standard_answer", standardAnswerStr)
        question.addProperty("daily_exam_id", mQuestionItem?.dailyExamId)
        question.addProperty("question_id", mQuestionItem?.questionId)
        val body = RestConstant.parseJson(question)
        // Success and error both just close the wait dialog, so a failed save is not shown to the
        // user; autoDispose ties the request to the fragment lifecycle.
        RestProvider.getShowApiService().saveDailyExam(body).autoDispose(lifecycle).subscribe({ dismissWaitDialog() }) { dismissWaitDialog() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the include binding is cleared here; _binding keeps its last value.
        mMergeQuestionBinding = null
    }

    companion object {
        /**
         * Creates the fragment without arguments, leaving mQuestionItem null.
         */
        fun newInstance(): MainQuestionFragment {
            return MainQuestionFragment()
        }

        @JvmStatic
        fun newInstance(extra: MainQuestionItem): MainQuestionFragment {
            val mainQuestionActivity = MainQuestionFragment()
            val bundle = Bundle()
            bundle.putParcelable("extra", extra)
            mainQuestionActivity.arguments = bundle
            return mainQuestionActivity
        }
    }
}
