/*
 * Runs a one-question-at-a-time quiz. A batch of questions is fetched and shown one at a time with
 * two answer buttons. Each choice is checked locally, posted to the server, and followed a second
 * later by the next question. initData loads the batch and calls initView, and a click on either
 * answer calls refreshContent. refreshContent then calls initView again or, once the batch is used
 * up, resets the index and calls initData for a new batch. currentIndex and questionList are
 * shared by all three and only make sense together, while AppStorage.answerCount drives the
 * running number shown to the user.
 */
package com.talvora.idiom.fragment

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.talvora.idiom.R
import com.talvora.idiom.cache.AppStorage
import com.talvora.idiom.http.base.HttpManager
import com.talvora.idiom.http.bean.Qa
import com.talvora.idiom.mvp.BaseFragment

class XueBallFragment : BaseFragment() {
    /**
     * Position in questionList of the question on screen; it is advanced in refreshContent and
     * reset to 0 when a new batch is requested.
     */
    private var currentIndex = 0
    private var questionList = listOf<Qa>()
    /**
     * Bound to the main looper, so the delayed step in refreshContent runs on the UI thread, where
     * it touches views.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Server-side totals taken from the list response and refreshed from each successful answer
     * response, falling back to 0 when that reply has no body.
     */
    private var answerTotal = 0
    private var successTotal = 0
    override fun onBindLayout(): Int = R.layout.fragment_xue_ball

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
    }

    private fun initData() {
        // Nothing happens when the request fails or returns no body, so the screen keeps whatever
        // it showed before.
        HttpManager.getVideoList { success, bean ->
            if (success && bean != null) {
                // Only a non-empty batch replaces questionList and resets the screen; an empty one
                // means the server has no questions left for now.
                if (bean.qa != null && !bean.qa.isEmpty()) {
                    answerTotal = bean.t_qa
                    successTotal = bean.t_c_qa
                    questionList = bean.qa
                    initView()
                } else {
                    // 题答完了
                    requireView().findViewById<TextView>(R.id.tv_question).text = "题已答完，请明日再来~"
                }
            }
        }
    }

    private fun initView() {
        // The label counts answers given across the stored AppStorage value, not the position in
        // this batch: with answerCount at 4 it shows 第5题.
        requireView().findViewById<TextView>(R.id.tv_number).text =
            "第" + (AppStorage.answerCount + 1) + "题"

        // getOrNull keeps an index past the end from throwing; in that case the question views
        // keep what they showed before.
        val questionItem = questionList.getOrNull(currentIndex)
        questionItem?.let { question ->
            requireView().findViewById<TextView>(R.id.tv_question).text = question.question
            // 答案1
            question.optional_answer.getOrNull(0)?.let { answer1 ->
                requireView().findViewById<TextView>(R.id.tv_answer1).text = answer1.optional
                // The views are reused for every question, so the background, tint, text colour
                // and result icon left by the previous choice are reset here first.
                requireView().findViewById<TextView>(R.id.tv_answer1)
                    .setBackgroundResource(R.drawable.bg_radius_26dp)
                requireView().findViewById<TextView>(R.id.tv_answer1)
                    .backgroundTintList = null
                requireView().findViewById<TextView>(R.id.tv_answer1).setTextColor(Color.BLACK)
                requireView().findViewById<ImageView>(R.id.iv_answer1_result).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.tv_answer1).setOnClickListener {
                    // Dropping this answer's listener and replacing the other's with a no-op stops
                    // a second answer being recorded for this question. The next initView call
                    // installs fresh listeners.
                    it.setOnClickListener(null)
                    requireView().findViewById<TextView>(R.id.tv_answer2).setOnClickListener {
                        // the other answer no longer reacts once one is chosen
                    }
                    requireView().findViewById<TextView>(R.id.tv_answer1).setTextColor(Color.WHITE)
                    requireView().findViewById<ImageView>(R.id.iv_answer1_result).visibility =
                        View.VISIBLE
                    // Correctness compares correct_answer_idx with the answer's id, not with its
                    // slot, so it holds whatever order optional_answer arrives in.
                    if (question.correct_answer_idx == answer1.id) {
                        // A right answer gets this tint plus the right icon and is reported with
                        // result 1; a wrong one gets the other tint, the wrong icon and result 0.
                        requireView().findViewById<TextView>(R.id.tv_answer1).backgroundTintList =
                            ColorStateList.valueOf(Color.parseColor("#04CA4F"))
                        requireView().findViewById<ImageView>(R.id.iv_answer1_result)
                            .setImageResource(R.mipmap.ic_fragment_answer_right)
                        refreshContent(question.id, 1)
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_answer1).backgroundTintList =
                            ColorStateList.valueOf(Color.parseColor("#FC0000"))
                        refreshContent(question.id, 0)
                        requireView().findViewById<ImageView>(R.id.iv_answer1_result)
                            .setImageResource(R.mipmap.ic_fragment_answer_wrong)
                    }
                }
            }
            // 答案2
            question.optional_answer.getOrNull(1)?.let { answer2 ->
                requireView().findViewById<TextView>(R.id.tv_answer2).text = answer2.optional
                requireView().findViewById<TextView>(R.id.tv_answer2)
                    .setBackgroundResource(R.drawable.bg_radius_26dp)
                requireView().findViewById<TextView>(R.id.tv_answer2)
                    .backgroundTintList = null
                requireView().findViewById<TextView>(R.id.tv_answer2).setTextColor(Color.BLACK)
                requireView().findViewById<ImageView>(R.id.iv_answer2_result).visibility =
                    View.GONE
                // Mirror of the first answer's handler with the two slots swapped, including
                // disabling the first answer.
                requireView().findViewById<TextView>(R.id.tv_answer2).setOnClickListener {
                    it.setOnClickListener(null)
                    requireView().findViewById<TextView>(R.id.tv_answer1).setOnClickListener {
                        // the other answer no longer reacts once one is chosen
                    }
                    requireView().findViewById<TextView>(R.id.tv_answer2).setTextColor(Color.WHITE)
                    requireView().findViewById<ImageView>(R.id.iv_answer2_result).visibility =
                        View.VISIBLE
                    if (question.correct_answer_idx == answer2.id) {
                        requireView().findViewById<TextView>(R.id.tv_answer2).backgroundTintList =
                            ColorStateList.valueOf(Color.parseColor("#04CA4F"))
                        requireView().findViewById<ImageView>(R.id.iv_answer2_result)
                            .setImageResource(R.mipmap.ic_fragment_answer_right)
                        refreshContent(question.id, 1)
                    } else {
                        requireView().findViewById<ImageView>(R.id.iv_answer2_result)
                            .setImageResource(R.mipmap.ic_fragment_answer_wrong)
                        requireView().findViewById<TextView>(R.id.tv_answer2).backgroundTintList =
                            ColorStateList.valueOf(Color.parseColor("#FC0000"))
                        refreshContent(question.id, 0)
                    }
                }
            }
        }
    }

    /**
     * Both counters advance at once, before the request is sent, so the next question and its
     * label are already set when the delayed callback runs. A failed request moves on too, with
     * the totals unchanged.
     */
    private fun refreshContent(qaId: Int, qaResult: Int) {
        // Example: with 3 questions, answering the third makes currentIndex 3, which the delayed
        // step treats as the end of the batch.
        currentIndex++
        AppStorage.answerCount++
        HttpManager.postAnswer(qaId, qaResult, 0) { code, bean ->
            if (code == 0) {
                answerTotal = bean?.t_qa ?: 0
                successTotal = bean?.t_c_qa ?: 0
            }
            // The one-second delay leaves the chosen answer's colour and icon on screen before the
            // next question replaces them.
            handler.postDelayed({
                // Nothing moves on once the view is gone, as when the user has left the screen.
                if (view == null) return@postDelayed
                // At the end of the batch the index is reset before initData, so the fresh list
                // starts from its first question.
                if (currentIndex >= questionList.size) {
                    currentIndex = 0
                    initData()
                } else {
                    requireView().findViewById<TextView>(R.id.tv_number).text =
                        "第" + (AppStorage.answerCount + 1) + "题"
                    initView()
                }
            }, 1000)
        }
    }

}
