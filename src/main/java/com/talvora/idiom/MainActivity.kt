/*
 * Configures the tabbed main screen by overriding BaseMainActivity hooks. These give the layout,
 * the tab layout and view pager ids, and the list of five page fragments. For each fragment, it
 * builds a tab view whose label and icon are chosen from the fragment's runtime type. Page
 * selection is ignored.
 */
package com.talvora.idiom

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.talvora.idiom.fragment.IdiomBankFragment
import com.talvora.idiom.fragment.IdiomFragment
import com.talvora.idiom.fragment.IdiomMeFragment
import com.talvora.idiom.fragment.XueBallFragment
import com.talvora.idiom.fragment.XueBallStoryFragment
import com.talvora.idiom.mvp.BaseMainActivity

class MainActivity : BaseMainActivity() {
    /**
     * Deliberately empty: selecting a page triggers nothing extra here.
     */
    override fun onPageSelectedNum(position: Int) {}
    override fun layoutResourceId(): Int {
        return R.layout.activity_main
    }

    /**
     * Fragments are added in this order: guess, bank, me, quiz, story.
     */
    override fun addFragment(fragmentList: MutableList<Fragment>) {
        fragmentList.add(IdiomFragment())
        fragmentList.add(IdiomBankFragment())
        fragmentList.add(IdiomMeFragment())
        fragmentList.add(XueBallFragment())
        fragmentList.add(XueBallStoryFragment())
    }

    override fun tabLayoutId(): Int {
        return R.id.tab_layout
    }

    override fun viewpagerId(): Int {
        return R.id.vp
    }

    /**
     * Each call inflates a fresh tab view with no parent, so no root layout parameters are
     * applied. The branch is picked by the fragment's class. For example, an IdiomBankFragment
     * gets the "成语库" label and the tab_idiom_bank icon. A fragment of any other type keeps the
     * layout's defaults.
     */
    override fun buildTabView(fragment: Fragment): View {
        val tabView = LayoutInflater.from(this).inflate(R.layout.tab_layout, null)
        val tabName = tabView.findViewById<TextView>(R.id.tv_tab_name)
        val tabIcon = tabView.findViewById<ImageView>(R.id.tv_tab_icon)
        if (fragment is IdiomFragment) {
            tabName.text = "猜成语"
            // The icon is set as the view background, not as the image content.
            tabIcon.background = resources.getDrawable(R.drawable.tab_idiom)
        } else if (fragment is IdiomBankFragment) {
            tabName.text = "成语库"
            tabIcon.background = resources.getDrawable(R.drawable.tab_idiom_bank)
        } else if (fragment is IdiomMeFragment) {
            tabName.text = "我的"
            tabIcon.background = resources.getDrawable(R.drawable.tab_idiom_me)
        }else if (fragment is XueBallFragment) {
            tabName.text = "答题"
            tabIcon.background = resources.getDrawable(R.drawable.tab_xue_ball)
        }else if (fragment is XueBallStoryFragment) {
            tabName.text = "故事"
            tabIcon.background = resources.getDrawable(R.drawable.tab_xue_ball_story)
        }
        return tabView
    }
}
