/*
 * Shows a full-screen pager of promotion cards built from a cached JSON list. onCreate wires the
 * skip and hide buttons, then parses the stored slider list on an IO thread into MainQuestionItem
 * objects that carry their nested questions as children. On the main thread, each item becomes one
 * fragment chosen by its mode and is added to mQuestionItems, which QuestionPagerAdapter reads
 * directly, so the list is filled before the adapter is attached. Back presses step backward
 * through the pages before leaving.
 */
package com.elnevel.sell.ui.modules.main.question

import android.os.Bundle
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import by.kirich1409.viewbindingdelegate.viewBinding
import com.elnevel.sell.R
import com.elnevel.sell.databinding.ActivityMainQuestionBinding
import com.lorritia.core.helper.DzgGlobal
import com.lorritia.core.helper.ViewHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hjq.toast.Toaster
import com.obmemex.model.MainSliderItem
import com.obmemex.shared.helper.DateHelper
import com.obmemex.shared.helper.ext.disableTransition
import com.obmemex.shared.helper.ext.insetsMargin
import com.obmemex.shared.helper.ext.isJson
import com.obmemex.shared.helper.ext.setThrottleClickListener
import com.obmemex.shared.helper.ext.autoDispose
import com.obmemex.shared.helper.prefs.SpHelper
import com.obmemex.shared.ui.SharedActivity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

class MainQuestionActivity : SharedActivity(R.layout.activity_main_question) {

    private val binding by viewBinding(ActivityMainQuestionBinding::bind, R.id.container)

    /**
     * Holds the page fragments in display order; they are added once in the load callback and read
     * by position.
     */
    private val mQuestionItems: MutableList<Fragment> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so content draws edge to edge; the insetsMargin calls below
        // offset the buttons at top and end.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        super.onCreate(savedInstanceState)

        disableTransition()

        binding.skipBtn.insetsMargin(top = true, end = true)
        binding.notShowBtn.insetsMargin(top = true, end = true)

        binding.skipBtn.setThrottleClickListener { finish() }
        binding.notShowBtn.setThrottleClickListener {
            Toaster.show("一天内不再显示")
            // The key is "home_pages" plus the linkage mode, so each mode gets its own key.
            DateHelper.upOneDayLoc("home_pages" + DzgGlobal.get().getLinkageMode())
            finish()
        }

        Single.create<List<MainQuestionItem>> {
            val items = mutableListOf<MainQuestionItem>()
            val gson = Gson()
            val promotionJson = SpHelper.getString("home_promotion")
            val mainSliderItems: List<MainSliderItem> =
                when {
                    // Anything isJson rejects gives an empty list instead of a parse error,
                    // leaving the pager without pages.
                    !promotionJson.isJson() -> {
                        ArrayList()
                    }
                    else -> gson.fromJson(promotionJson, object : TypeToken<ArrayList<MainSliderItem>>() {}.type)
                }
            // Each slider becomes one top-level item. Its multipleQuestion entries become children
            // that take question fields from the question, but imageUrl, url, bannerUrl,
            // dailyExamId and relevanceId from the slider, and they get empty child lists. A
            // slider with two questions yields one item holding two children.
            mainSliderItems.forEach { main: MainSliderItem ->
                val mCheckQuestionItems: MutableList<MainQuestionItem> = mutableListOf()
                main.multipleQuestion?.forEach { question ->
                    mCheckQuestionItems.add(
                        MainQuestionItem(
                            question.showType,
                            question.questionQuestionType,
                            main.imageUrl,
                            main.url,
                            main.bannerUrl,
                            question.questionMainContent,
                            question.questionStandardAnswer,
                            question.questionSubContent,
                            question.dailyRead,
                            question.coursewareTitle,
                            ArrayList(),
                            question.questionId,
                            main.dailyExamId,
                            question.bankName,
                            question.questionnaireId,
                            question.jumpType,
                            main.relevanceId,
                            question.questionAnalysis,
                        )
                    )
                }
                items.add(
                    MainQuestionItem(
                        main.showType,
                        main.questionQuestionType,
                        main.imageUrl,
                        main.url,
                        main.bannerUrl,
                        main.questionMainContent,
                        main.questionStandardAnswer,
                        main.questionSubContent,
                        main.dailyRead,
                        main.coursewareTitle,
                        mCheckQuestionItems,
                        main.questionId,
                        main.dailyExamId,
                        main.bankName,
                        main.questionnaireId,
                        main.jumpType,
                        main.relevanceId,
                        main.questionAnalysis,
                    )
                )
            }
            // Exceptions thrown while parsing reach the error callback, which finishes the
            // activity.
            it.onSuccess(items)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .autoDispose(lifecycle)
            .subscribe({ questions: List<MainQuestionItem> ->
                questions.forEach { item ->
                    when (item.mode) {
                        1 -> {
                            mQuestionItems.add(MainQuestionFragment.newInstance(item))
                        }
                        2 -> {
                            mQuestionItems.add(MainVideoFragment.newInstance(item))
                        }
                        3 -> {
                            mQuestionItems.add(MainQuestionVideoFragment.newInstance(item))
                        }
                        else -> {
                            mQuestionItems.add(MainImageFragment.newInstance(item))
                        }
                    }
                }
                val size = mQuestionItems.size
                // ViewPager2 rejects an offscreen limit of 0, so the limit is set only when pages
                // exist; setting it to the page count keeps every page created.
                if (size > 0) {
                    binding.viewPager.offscreenPageLimit = size
                }
                binding.viewPager.adapter = QuestionPagerAdapter(
                    supportFragmentManager,
                    lifecycle
                )
                // The indicator is attached only with two or more pages, while ViewHelper receives
                // the flag size <= 1.
                if (size > 1) {
                    binding.indicator.attachTo(binding.viewPager)
                }
                ViewHelper.setViewVisible(binding.indicator, size <= 1)
            }) { finish() }
    }

    override fun handleBackPress(): Boolean {
        // Moves one page back and returns false; on the first page it returns true, and the base
        // class acts on that result.
        return if (binding.viewPager.currentItem != 0) {
            binding.viewPager.currentItem = binding.viewPager.currentItem - 1
            false
        } else {
            true
        }
    }

    override fun finish() {
        super.finish()
        disableTransition()
    }

    private inner class QuestionPagerAdapter(fm: FragmentManager, lifecycle: Lifecycle) :
        FragmentStateAdapter(fm, lifecycle) {

        override fun getItemCount(): Int {
            return mQuestionItems.size
        }

        /**
         * Returns the stored instance for that position instead of building a new fragment.
         */
        override fun createFragment(position: Int): Fragment {
            return mQuestionItems[position]
        }
    }
}
