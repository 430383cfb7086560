/*
 * Shows a full-screen consent dialog for the user terms and privacy policy, which cannot be
 * cancelled. It reports the user's choice through StartAgreeCallback. onViewCreated routes all
 * five clickable views to onClick. It also turns two bracketed marker phrases in two text views
 * into colored links that open SimpleWebActivity with a url and title. In onClick, the agree
 * button only calls onAgree and dismisses once the checkbox flag is set. The disagree button first
 * reveals a confirmation group, whose buttons either call onDisagree and dismiss or hide the group
 * again.
 */
package com.talvora.idiom.dialog

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.fragment.app.DialogFragment

import com.talvora.idiom.R
import com.talvora.idiom.activity.SimpleWebActivity
import com.talvora.idiom.utils.ColorUtil

import es.dmoral.toasty.Toasty

class StartAgreeDialogFragment : BaseDialogFragment(), View.OnClickListener {

    companion object {
        fun newInstance(): StartAgreeDialogFragment {
            val bundle: Bundle = Bundle()
            val dialog: StartAgreeDialogFragment = StartAgreeDialogFragment()
            dialog.arguments = bundle
            // Back presses and outside taps do not close the dialog, so it ends only through the
            // agree or confirmed-disagree paths in onClick.
            dialog.isCancelable = false
            dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.theme_transparent)
            return dialog
        }
    }

    /**
     * Optional listener, called with ?. so that with none set the choice is dropped but the dialog
     * still dismisses.
     */
    private var startAgreeCallback: StartAgreeCallback? = null

    fun setStartAgreeCallback(callback: StartAgreeCallback) {
        this.startAgreeCallback = callback
    }

    /**
     * Starts false, so the agree button is refused until ll_agree_click is tapped once; it toggles
     * with each tap on that row.
     */
    private var agree: Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.tv_agree).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_disagree).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_disagree_agree).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_disagree_disagree).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_agree_click).setOnClickListener(this)

        // Wraps the layout's text so spans can be added; the same four spans are applied here to
        // tv_term and below to tv_agreement_content.
        var spannable: SpannableString =
            SpannableString(requireView().findViewById<TextView>(R.id.tv_term).text)
        // Each marker is six characters including its brackets, so a span runs from
        // indexOf(marker) to indexOf + 6; for example, a marker at index 10 covers [10, 16). The
        // text must contain the marker, because a missing one gives indexOf -1 and setSpan throws
        // for a negative start.
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(v: View) {
                // Opens the terms page in SimpleWebActivity, passing the URL and the page title as
                // the "url" and "title" extras.
                val intent: Intent = Intent(context, SimpleWebActivity::class.java)
                intent.putExtra("url", resources.getString(R.string.term_of_use_url))
                intent.putExtra("title", getString(R.string.user_terms))
                startActivity(intent)
            }
        }, spannable.indexOf("《用户协议》"), 6 + spannable.indexOf("《用户协议》"),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(v: View) {
                val intent: Intent = Intent(context, SimpleWebActivity::class.java)
                intent.putExtra("url", resources.getString(R.string.privacy_policy_url))
                intent.putExtra("title", getString(R.string.user_privacy))
                startActivity(intent)
            }
        }, spannable.indexOf("《隐私政策》"), 6 + spannable.indexOf("《隐私政策》"),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Colors exactly the same ranges that were made clickable, using color_21B1FE.
        spannable.setSpan(ForegroundColorSpan(ColorUtil.getColor(requireContext(), R.color.color_21B1FE)),
            spannable.indexOf("《用户协议》"), 6 + spannable.indexOf("《用户协议》"),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(ForegroundColorSpan(ColorUtil.getColor(requireContext(), R.color.color_21B1FE)),
            spannable.indexOf("《隐私政策》"), 6 + spannable.indexOf("《隐私政策》"),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // LinkMovementMethod is what delivers taps to ClickableSpan.onClick; without it the spans
        // would draw but not respond.
        requireView().findViewById<TextView>(R.id.tv_term).movementMethod =
            LinkMovementMethod.getInstance()
        requireView().findViewById<TextView>(R.id.tv_term).text = spannable


        // Reuses the variable for the second text view; tv_term already holds the earlier
        // SpannableString with its spans.
        spannable = SpannableString(
            requireView().findViewById<TextView>(R.id.tv_agreement_content).getText())
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(v: View) {
                val intent: Intent = Intent(context, SimpleWebActivity::class.java)
                intent.putExtra("url", resources.getString(R.string.term_of_use_url))
                intent.putExtra("title", getString(R.string.user_terms))
                startActivity(intent)
            }
        }, spannable.indexOf("《用户协议》"), 6 + spannable.indexOf("《用户协议》"),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(v: View) {
                val intent: Intent = Intent(context, SimpleWebActivity::class.java)
                intent.putExtra("url", resources.getString(R.string.privacy_policy_url))
                intent.putExtra("title", getString(R.string.user_privacy))
                startActivity(intent)
            }
        }, spannable.indexOf("《隐私政策》"), 6 + spannable.indexOf("《隐私政策》"),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(ForegroundColorSpan(ColorUtil.getColor(requireContext(), R.color.color_21B1FE)),
            spannable.indexOf("《用户协议》"), 6 + spannable.indexOf("《用户协议》"),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(ForegroundColorSpan(ColorUtil.getColor(requireContext(), R.color.color_21B1FE)),
            spannable.indexOf("《隐私政策》"), 6 + spannable.indexOf("《隐私政策》"),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        requireView().findViewById<TextView>(R.id.tv_agreement_content).movementMethod =
            LinkMovementMethod.getInstance()
        requireView().findViewById<TextView>(R.id.tv_agreement_content).text = spannable
    }

    /**
     * Stretches the dialog window to match_parent both ways on every resume; dialog and window
     * must already exist here, since both are read with !!.
     */
    override fun onResume() {
        val lp = dialog!!.window!!.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        dialog!!.window!!.attributes = lp
        super.onResume()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Shows a toast and keeps the dialog open while agree is false; once the box is
            // ticked, it reports onAgree and closes.
            R.id.tv_agree -> {
                if (!agree) {
                    context?.let {
                        Toasty.normal(
                            it,
                            "请确认同意用户协议和隐私政策")
                            .show()
                    }
                    return
                }
                startAgreeCallback?.onAgree()
                dismiss()
            }
            // Toggles agree and swaps the checkbox image, so the drawable always matches the flag.
            R.id.ll_agree_click -> {
                if (agree) {
                    agree = false
                    requireView()
                        .findViewById<ImageView>(R.id.iv_agree_click)
                        .setBackground(
                            context?.resources?.getDrawable(R.mipmap.dialog_agree_select_un)
                        )
                } else {
                    agree = true
                    requireView()
                        .findViewById<ImageView>(R.id.iv_agree_click)
                        .setBackground(
                            context?.resources?.getDrawable(R.mipmap.dialog_agree_select)
                        )
                }
            }
            // The first tap on disagree only shows the confirmation group; nothing is reported
            // yet.
            R.id.tv_disagree -> {
                requireView().findViewById<Group>(R.id.group_disagree).visibility = View.VISIBLE
            }
            // Confirmed refusal: reports onDisagree and closes.
            R.id.tv_disagree_disagree -> {
                startAgreeCallback?.onDisagree()
                dismiss()
            }
            // Hides the confirmation group and returns to the main dialog, leaving agree
            // unchanged.
            R.id.tv_disagree_agree -> {
                requireView().findViewById<Group>(R.id.group_disagree).visibility = View.GONE
            }
        }
    }

    /**
     * This layout must contain every view id looked up above.
     */
    override fun layoutId(): Int = R.layout.dialog_s_agreement
}
