/*
 * Shows one idiom passed in as JSON. Lets the user star or unstar it in the local star table.
 * Steps to the previous or next idiom in a list handed over by a sticky bus event. Registering
 * with the bus in onCreate delivers that sticky event, which fills sourceList, and the handler
 * then removes it so it is used once. The star button also posts COLLECT_IDIOM_STATUS_CHANGE so
 * list screens can reload, and isCollect is recomputed from the database each time showIdiom runs.
 */
package com.talvora.idiom.activity

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.talvora.idiom.R
import com.talvora.idiom.dao.DaoManager
import com.talvora.idiom.dao.base.StarIdiomDao
import com.talvora.idiom.dao.bean.Idiom
import com.talvora.idiom.dao.bean.StarIdiom
import com.talvora.idiom.event.BusEventId
import com.talvora.idiom.event.BusWrapper
import com.talvora.idiom.mvp.BaseActivity
import com.google.gson.Gson

import es.dmoral.toasty.Toasty

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class IdiomDetailsActivity : BaseActivity(), View.OnClickListener {

    /**
     * True when mIdiom has a row in the star table; it decides whether the star button deletes or
     * inserts.
     */
    private var isCollect = false
    private var mIdiom: Idiom? = null
    /**
     * Filled only by the sticky SHOW_IDIOM_DETAILS event. If none was posted it stays empty, and
     * then previous and next only ever show the end toast.
     */
    private val sourceList = ArrayList<Idiom>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration comes before the early return, so the sticky list is consumed either way,
        // and onDestroy still unregisters after finish.
        EventBus.getDefault().register(this)
        val json = intent.getStringExtra(IDIOM_JSON)
        if (TextUtils.isEmpty(json)) {
            finish()
            return
        }
        val idiom = Gson().fromJson<Idiom>(json, Idiom::class.java)
        initView()
        showIdiom(idiom)
    }

    private fun showIdiom(mData: Idiom) {
        mIdiom = mData
        findViewById<TextView>(R.id.tv_word).text = mData.word
        findViewById<TextView>(R.id.tv_pinyin).text = "[${mData.pinyin}]"
        findViewById<TextView>(R.id.tv_explanation).text = mData.explanation
        findViewById<TextView>(R.id.tv_derivation).text = mData.derivation
        findViewById<TextView>(R.id.tv_example).text = mData.example
        // Queried from the database on every display, so moving to another idiom picks up that
        // idiom's own star state.
        isCollect = isCollectedIdiom(mData)
        Log.d("greenDao", "${mData.word} 是否为收藏成语: $isCollect")
        if (isCollect) {
            findViewById<ImageView>(R.id.btn_like).setImageResource(R.mipmap.icon_star_on)
        } else {
            findViewById<ImageView>(R.id.btn_like).setImageResource(R.mipmap.icon_start_off)
        }
    }

    private fun initView() {
        findViewById<ImageView>(R.id.btn_back).setColorFilter(Color.WHITE)
        findViewById<View>(R.id.btn_like).setOnClickListener(this)
        findViewById<View>(R.id.tv_next).setOnClickListener(this)
        findViewById<View>(R.id.tv_last).setOnClickListener(this)
        findViewById<View>(R.id.btn_back).setOnClickListener(this)
    }

    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.btn_like -> {
                // Posted on every tap, whether the tap stars or unstars.
                EventBus.getDefault().post(BusWrapper(BusEventId.COLLECT_IDIOM_STATUS_CHANGE))
                if (mIdiom != null) {
                    if (isCollect) {
                        removeCollectIdiom(mIdiom!!)
                        findViewById<ImageView>(R.id.btn_like).setImageResource(R.mipmap.icon_start_off)
                    } else {
                        addCollectIdiom(mIdiom!!)
                        findViewById<ImageView>(R.id.btn_like).setImageResource(R.mipmap.icon_star_on)
                    }
                }
            }
            R.id.tv_next -> getAnotherIdiom(mIdiom?.id, true)
            R.id.tv_last -> getAnotherIdiom(mIdiom?.id, false)
            R.id.btn_back -> finish()
        }
    }

    /**
     * Finds the position of curId in sourceList and shows its neighbour. If curId is absent, the
     * search leaves curIndex at 0, so next shows item 1 and previous hits the lower bound.
     * Example: with three items and the current one at index 2, next gives 3, which fails the
     * bound check and only shows the toast.
     */
    private fun getAnotherIdiom(curId: Long?, isNext: Boolean) {
        if (curId == null) return
        var curIndex = 0
        for ((index, idiom) in sourceList.withIndex()) {
            if (idiom.id == curId) {
                curIndex = index
                break
            }
        }
        var toast = ""
        if (isNext) {
            toast = getString(R.string.no_last_one)
            curIndex++
        } else {
            toast = getString(R.string.no_next_one)
            curIndex--
        }
        if (curIndex < 0 || curIndex > sourceList.size - 1) {
            Toasty.normal(this, toast).show()
            return
        }
        showIdiom(sourceList[curIndex])
    }

    private fun removeCollectIdiom(idiom: Idiom) {
        Log.d("DetailsTag", "取消收藏成语: ${idiom.word} ")
        // Star rows are keyed by the idiom id, which createStarItem copies over, so the same id
        // finds the row to delete.
        DaoManager.starDao?.deleteByKey(idiom.id)
        isCollect = false
    }

    private fun addCollectIdiom(idiom: Idiom) {
        Log.d("DetailsTag", "收藏成语: ${idiom.word} ")
        DaoManager.starDao?.insert(createStarItem(idiom))
        isCollect = true
    }

    private fun isCollectedIdiom(idiom: Idiom): Boolean {
        val list = DaoManager.starDao?.queryBuilder()
                ?.where(StarIdiomDao.Properties.Id.eq(idiom.id))?.list()
        // True only for a non-null, non-empty result, so a missing dao counts as not starred.
        return (list == null || list.isEmpty()).not()
    }

    private fun createStarItem(idiom: Idiom): StarIdiom {
        return StarIdiom(idiom.id, idiom.word, idiom.pinyin, idiom.derivation, idiom.example, idiom.explanation, idiom.abbreviation)
    }

    override fun layoutResourceId(): Int {
        return R.layout.activity_idiom_details
    }

    companion object {
        const val IDIOM_JSON = "idiom_json"
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 2, sticky = true)
    fun onReceiveMessage(msg: BusWrapper) {
        when {
            msg.verifyMessage(BusEventId.SHOW_IDIOM_DETAILS) -> {
                // Unchecked cast: the sender must put a List of Idiom in content.
                val list = msg.content as List<Idiom>
                sourceList.addAll(list)
                Log.d("DetailsTag", "收到黏性事件 读取事件携带的源列表 总共${sourceList.size}条")
                // Removing the sticky event stops the same list from being delivered again to a
                // later registration.
                EventBus.getDefault().removeStickyEvent(msg)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
