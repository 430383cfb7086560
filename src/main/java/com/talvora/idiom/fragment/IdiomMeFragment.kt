/*
 * Builds a settings page with a fixed version label, a recommend toggle and entries leading to the
 * starred idioms, feedback and two web pages. The recommend setting lives in
 * AppStorage.isSettingsRecommendOpen. The icon is set from it when the view is created, and each
 * tap flips the stored flag and swaps the icon to match. The privacy and terms rows both open
 * SimpleWebActivity, passing a url and a title read from string resources.
 */
package com.talvora.idiom.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.talvora.idiom.R
import com.talvora.idiom.activity.FeedBackActivity
import com.talvora.idiom.activity.SimpleWebActivity
import com.talvora.idiom.activity.StarIdiomActivity
import com.talvora.idiom.mmkv.AppStorage
import com.talvora.idiom.mvp.BaseFragment

/**
 * @Title: IdiomMeFragment
 * @Package com.talvora.idiom.fragment
 * @Description: 我的
 */
class IdiomMeFragment: BaseFragment(), View.OnClickListener {
    override fun onBindLayout(): Int = R.layout.fragment_idiom_me

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The version label is a fixed string and is not read from the installed package.
        requireView().findViewById<TextView>(R.id.tv_me_version).text = "V1.0.0"

        // The icon mirrors the stored flag each time the view is created, so it matches a value
        // changed on an earlier visit.
        if (AppStorage.isSettingsRecommendOpen) {
            requireView().findViewById<ImageView>(R.id.iv_recommend_state).background =
                context?.resources?.getDrawable(R.mipmap.icon_recommend_yes)
        } else {
            requireView().findViewById<ImageView>(R.id.iv_recommend_state).background =
                context?.resources?.getDrawable(R.mipmap.icon_recommend_no)
        }

        requireView().findViewById<LinearLayout>(R.id.btn_recommend).setOnClickListener(this)

        requireView().findViewById<LinearLayout>(R.id.btn_collect).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.btn_feedback).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.btn_privacy).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.btn_terms).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_recommend -> {
                // The flag and the icon are updated together, so the icon shows the value just
                // stored.
                if (AppStorage.isSettingsRecommendOpen) {
                    AppStorage.isSettingsRecommendOpen = false
                    requireView().findViewById<ImageView>(R.id.iv_recommend_state).background =
                        context?.resources?.getDrawable(R.mipmap.icon_recommend_no)
                } else {
                    AppStorage.isSettingsRecommendOpen = true
                    requireView().findViewById<ImageView>(R.id.iv_recommend_state).background =
                        context?.resources?.getDrawable(R.mipmap.icon_recommend_yes)
                }
            }

            R.id.btn_collect -> {
                startActivity(Intent(activity, StarIdiomActivity::class.java))
            }

            R.id.btn_feedback -> {
                startActivity(Intent(activity, FeedBackActivity::class.java))
            }

            R.id.btn_privacy -> {
                // SimpleWebActivity receives the page through the "url" and "title" extras; the
                // terms branch below uses the same keys with other resources.
                val i = Intent(activity, SimpleWebActivity::class.java)
                i.putExtra("url", getString(R.string.privacy_policy_url))
                i.putExtra("title", getString(R.string.user_privacy))
                startActivity(i)
            }

            R.id.btn_terms -> {
                val i = Intent(activity, SimpleWebActivity::class.java)
                i.putExtra("url", getString(R.string.term_of_use_url))
                i.putExtra("title", getString(R.string.user_terms))
                startActivity(i)
            }
        }
    }
}
