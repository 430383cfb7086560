/*
 * Shows a two-column grid of idioms that loads page by page through the presenter, with a keyword
 * search that replaces the grid contents. Page results are appended to mData by
 * onQueryIdiomWithPage, while onQueryIdiomWithKey swaps the whole list and turns load more off.
 * The search back button clears the list, restarts paging from page 0 and turns load more on
 * again. The adapter holds mData itself, so every change to mData is followed by a matching notify
 * call. Tapping an item posts the current list as a sticky event and opens the details screen with
 * that item as JSON.
 */
package com.talvora.idiom.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvora.idiom.R
import com.talvora.idiom.activity.IdiomDetailsActivity
import com.talvora.idiom.activity.StarIdiomActivity
import com.talvora.idiom.adapter.IdiomListAdapter
import com.talvora.idiom.dao.bean.Idiom
import com.talvora.idiom.event.BusEventId
import com.talvora.idiom.event.BusWrapper
import com.talvora.idiom.fragment.p.IdiomBankPresenter
import com.talvora.idiom.fragment.v.IdiomBankView
import com.talvora.idiom.mmkv.AppStorage
import com.talvora.idiom.mvp.BaseMvpFragment
import com.talvora.idiom.mvp.BaseView
import com.google.gson.Gson
import es.dmoral.toasty.Toasty
import org.greenrobot.eventbus.EventBus

/**
 * @Title: IdiomBankFragment
 * @Package com.talvora.idiom.fragment
 * @Description: 成语题库页面
 */
class IdiomBankFragment : BaseMvpFragment<IdiomBankView, IdiomBankPresenter>(), IdiomBankView, View.OnClickListener {

    /**
     * Backing list handed to the adapter by reference, so it holds whatever the grid shows: paged
     * results or the last search results.
     */
    private val mData: ArrayList<Idiom> = ArrayList()
    private var mAdapter: IdiomListAdapter? = null

    override fun onBindLayout(): Int = R.layout.fragment_idiom_bank

    override fun buildPresenter(view: BaseView): IdiomBankPresenter = IdiomBankPresenter(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When AppStorage.isDownloadIdiomDb is false, the adapter stays null and no listeners or
        // first query are set up; the mAdapter?. calls elsewhere then do nothing.
        if (AppStorage.isDownloadIdiomDb) {
            initView()
            initListener()
        }
    }

    override fun onQueryIdiomWithPage(resultData: List<Idiom>) {
        // The old size is where the insert starts: 20 items plus a 20-item page notifies positions
        // 20 to 39. Load more is then marked complete so the next page can be requested.
        val size = mData.size
        mData.addAll(resultData)
        mAdapter?.notifyItemRangeInserted(size, resultData.size)
        mAdapter?.loadMoreModule?.loadMoreComplete()
    }

    override fun onQueryIdiomWithKey(resultData: List<Idiom>) {
        // An empty result leaves the current list and load-more state untouched and only shows a
        // toast.
        if (resultData.isNotEmpty()) {
            hideKeyboard()
            mData.clear()
            mData.addAll(resultData)
            // Load more is turned off so scrolling the search results cannot append paged results
            // to them.
            mAdapter?.loadMoreModule?.isAutoLoadMore = false
            mAdapter?.loadMoreModule?.isEnableLoadMore = false
            mAdapter?.notifyDataSetChanged()
            mView.findViewById<View>(R.id.btn_search_back).visibility = View.VISIBLE
        } else {
            Toasty.normal(requireContext(), "没有搜索到结果").show()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_favorites -> {
                startActivity(Intent(activity, StarIdiomActivity::class.java))
            }

            R.id.btn_search_back -> {
                hideKeyboard()
                mView.findViewById<EditText>(R.id.edit_query).setText("")
                // Paging restarts at 0 on an emptied list, so the first page fills the grid again
                // instead of being appended after the search results.
                mPresenter.page = 0
                mData.clear()
                mAdapter?.notifyDataSetChanged()
                mPresenter.queryIdiomWithPage()
                mAdapter?.loadMoreModule?.isAutoLoadMore = true
                mAdapter?.loadMoreModule?.isEnableLoadMore = true
                mView.findViewById<View>(R.id.btn_search_back).visibility = View.GONE
            }
        }
    }

    private fun searchIdiom() {
        val key = mView.findViewById<EditText>(R.id.edit_query).text.toString()
        // An empty query field never reaches the presenter; the user gets a toast instead.
        if (!TextUtils.isEmpty(key)) {
            mPresenter.queryIdiomWithKey(key)
        } else {
            Toasty.normal(requireContext(), "请输入搜索内容").show()
        }
    }

    private fun initListener() {
        mView.findViewById<View>(R.id.btn_favorites).setOnClickListener(this)
        mView.findViewById<View>(R.id.btn_search_back).setOnClickListener(this)
    }

    private fun initView() {
        val rvList = mView.findViewById<RecyclerView>(R.id.rv_idiom_list)
        rvList.layoutManager = GridLayoutManager(mView.context, 2)
        mAdapter = IdiomListAdapter(mData).apply {
            animationEnable = true
        }
        mAdapter?.loadMoreModule?.isAutoLoadMore = true
        mAdapter?.loadMoreModule?.isEnableLoadMore = true
        // With this false, a first page that does not fill the screen does not trigger further
        // loads by itself.
        mAdapter?.loadMoreModule?.isEnableLoadMoreIfNotFullPage = false
        mAdapter?.loadMoreModule?.setOnLoadMoreListener {
            mPresenter.queryIdiomWithPage()
        }
        rvList.adapter = mAdapter
        mAdapter?.setIdiomClickListener(object : IdiomListAdapter.ItemClickListener {
            override fun onItemClick(item: Idiom) {
                // The live mData list, not a copy, is posted sticky, so EventBus keeps it for
                // subscribers that register after this post.
                EventBus.getDefault().postSticky(BusWrapper(BusEventId.SHOW_IDIOM_DETAILS, mData))
                val i = Intent(activity, IdiomDetailsActivity::class.java)
                // The tapped item travels separately as JSON under IDIOM_JSON.
                i.putExtra(IdiomDetailsActivity.IDIOM_JSON, Gson().toJson(item))
                startActivity(i)
            }
        })

        // Initial page load; later pages come only from the load-more listener set above.
        mPresenter.queryIdiomWithPage()

        mView.findViewById<EditText>(R.id.edit_query).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchIdiom()
                true
            } else {
                false
            }
        }
    }

    private fun hideKeyboard() {
        val inputMethodManager = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        inputMethodManager?.let {
            // The token comes from the activity's decor view, so it is null when the fragment has
            // no activity.
            val windowToken = activity?.window?.decorView?.windowToken
            it.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }
}
