/*
 * Lists the starred idioms in a two-column grid, filled and searched through StarIdiomPresenter,
 * which reports back via onQueryCollectIdiom and onQueryCollectIdiomByKey. Tapping an item posts
 * the shown list as a sticky event and opens IdiomDetailsActivity for that item. A
 * COLLECT_IDIOM_STATUS_CHANGE event only sets isFlushList. The reload waits for onStart and
 * repeats the search if search results were on screen. Back first leaves search mode and reloads
 * the full list, and finishes only when the full list is showing.
 */
package com.talvora.idiom.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talvora.idiom.R
import com.talvora.idiom.activity.p.StarIdiomPresenter
import com.talvora.idiom.activity.v.StarIdiomView
import com.talvora.idiom.adapter.IdiomListAdapter
import com.talvora.idiom.dao.bean.Idiom
import com.talvora.idiom.event.BusEventId
import com.talvora.idiom.event.BusWrapper
import com.talvora.idiom.mvp.BaseMvpActivity
import com.talvora.idiom.mvp.BaseView
import com.google.gson.Gson

import es.dmoral.toasty.Toasty

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StarIdiomActivity : BaseMvpActivity<StarIdiomView, StarIdiomPresenter>(), StarIdiomView, View.OnClickListener {

    override fun buildPresenter(view: BaseView?): StarIdiomPresenter {
        return StarIdiomPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_star_idiom)
        initView()
        // The list loads before registering, since the bus is only needed for star changes made
        // later on other screens.
        mPresenter?.getAllCollectIdiom()
        EventBus.getDefault().register(this)
    }

    override fun onStart() {
        super.onStart()
        // The flag is cleared before reloading, so several change events received while away cause
        // one reload.
        if (isFlushList) {
            isFlushList = false
            if (isShowingSearchResult) {
                // Reruns the query with the text still in the search box, so the results reflect
                // the changed stars.
                searchIdiom()
            } else {
                mPresenter?.getAllCollectIdiom()
            }
        }
    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.rv_idiom_list).let {
            it.layoutManager = GridLayoutManager(this, 2)
            // The adapter holds mData itself, so the presenter callbacks change the shown rows by
            // editing mData and calling notifyDataSetChanged.
            mAdapter = IdiomListAdapter(mData)
            mAdapter?.animationEnable = true
            it.adapter = mAdapter
            mAdapter?.setIdiomClickListener(object : IdiomListAdapter.ItemClickListener {
                override fun onItemClick(item: Idiom) {
                    // Sends mData, which holds the search results while searching, so the details
                    // screen steps through the same items shown here.
                    EventBus.getDefault().postSticky(BusWrapper(BusEventId.SHOW_IDIOM_DETAILS, mData))
                    val intent = Intent(this@StarIdiomActivity, IdiomDetailsActivity::class.java)
                    intent.putExtra(IdiomDetailsActivity.IDIOM_JSON, Gson().toJson(item))
                    startActivity(intent)
                }
            })
        }

        findViewById<View>(R.id.btn_back).setOnClickListener(this)
        findViewById<EditText>(R.id.edit_query).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the keyboard search action is handled; other actions return false and keep
                // their default behaviour.
                return if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchIdiom()
                    return true
                } else {
                    return false
                }
            }
        })
    }

    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.btn_back -> {
                if (isShowingSearchResult) {
                    isShowingSearchResult = false
                    hideKeyboard()
                    mPresenter?.getAllCollectIdiom()
                    findViewById<EditText>(R.id.edit_query).setText("")
                } else {
                    finish()
                }
            }
            R.id.btn_to_collect -> finish()
        }
    }

    override fun onQueryCollectIdiom(resultData: List<Idiom>) {
        // An empty result shows the empty page and leaves mData as it was.
        if (resultData.isEmpty()) {
            showEmptyPage()
        } else {
            mData.clear()
            mData.addAll(resultData)
            mAdapter?.notifyDataSetChanged()
        }
    }

    override fun onQueryCollectIdiomByKey(resultData: List<Idiom>) {
        if (resultData.isNotEmpty()) {
            // Search mode is entered only when something matched; an empty search keeps the
            // current list and just shows a toast.
            isShowingSearchResult = true
            mData.clear()
            mData.addAll(resultData)
            mAdapter?.notifyDataSetChanged()
        } else {
            Toasty.normal(this, "没有搜索到结果").show()
        }
    }

    private fun searchIdiom() {
        // The keyboard is hidden even when the box is empty and only the toast is shown.
        hideKeyboard()
        val key = findViewById<EditText>(R.id.edit_query)
        if (TextUtils.isEmpty(key.text.toString()).not()) {
            mPresenter?.queryCollectIdiomByKey(key.text.toString())
        } else {
            Toasty.normal(this, "请输入内容").show()
        }
    }

    private val mData = ArrayList<Idiom>()
    private var mAdapter: IdiomListAdapter? = null
    /**
     * Set by the bus handler and read in onStart.
     */
    private var isFlushList = false
    /**
     * True while mData holds search results; it changes what back does and what onStart reloads.
     */
    private var isShowingSearchResult = false
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveMessage(msg: BusWrapper) {
        when {
            msg.verifyMessage(BusEventId.COLLECT_IDIOM_STATUS_CHANGE) -> {
                isFlushList = true
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun hideKeyboard() {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.let {
            it.hideSoftInputFromWindow(window.decorView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    private fun showEmptyPage() {
        findViewById<View>(R.id.ll_empty_page).let {
            it.visibility = View.VISIBLE
            // Only btn_to_collect finishes the activity; a tap on the page itself matches no case
            // in onClick.
            it.setOnClickListener(this)
            findViewById<View>(R.id.btn_to_collect).setOnClickListener(this)
        }
    }
}
