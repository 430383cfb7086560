/*
 * Shows idiom stories from the local greenDAO database in a vertical list and opens a detail
 * dialog when a row is tapped. The list loads 30 rows at a time as the user scrolls. onViewCreated
 * wires the adapter's load-more module to queryIdiomWithPage and loads the first page itself, and
 * each later page is requested by the adapter. mData is the list handed to the adapter, so every
 * page is appended to it and announced as a range insert.
 */
package com.talvora.idiom.fragment

import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talvora.idiom.R
import com.talvora.idiom.adapter.IdiomStoryAdapter
import com.talvora.idiom.dao.DaoManager
import com.talvora.idiom.dao.base.IdiomDao
import com.talvora.idiom.dao.bean.Idiom
import com.talvora.idiom.dialog.IdiomDetailDialogFragment
import com.talvora.idiom.mvp.BaseFragment

class XueBallStoryFragment : BaseFragment() {

    private var mAdapter: IdiomStoryAdapter? = null
    /**
     * Index of the next page to read; it advances only after a query returns a list.
     */
    private var page = 0
    private val pageCount = 30
    private val mData = ArrayList<Idiom>()

    override fun onBindLayout(): Int = R.layout.fragment_xue_ball_story

    private fun queryIdiomWithPage() {
        // Pages are id ranges, not offsets: page 0 reads ids 1 to 30, page 1 reads 31 to 60. The
        // chain yields null when idiomDao is null, and then nothing changes.
        var mList = DaoManager.idiomDao?.queryBuilder()
            ?.where(IdiomDao.Properties.Id.gt(page * pageCount))
            ?.where(IdiomDao.Properties.Id.le((page + 1) * pageCount))
            ?.list()
        Log.d("greenDAO", "查询到数据条数 ${mList?.size}")
        mList?.let {
            page++
            val size = mData.size
            mData.addAll(it)
            // size is taken before addAll, so the inserted range starts at the old end: with 30
            // rows shown and 30 new, positions 30 to 59 are inserted.
            mAdapter?.notifyItemRangeInserted(size, it.size)
            // An empty page means no idioms are left, so load-more ends.
            if (it.isEmpty()) mAdapter?.loadMoreModule?.loadMoreEnd()
            else mAdapter?.loadMoreModule?.loadMoreComplete()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.rcv_story).layoutManager =
            LinearLayoutManager(
                requireContext(),
                LinearLayoutManager.VERTICAL,
                false
            )
        mAdapter = IdiomStoryAdapter(
            mData = mData
        ).apply {
            animationEnable = true
        }
        mAdapter?.loadMoreModule?.isAutoLoadMore = true
        mAdapter?.loadMoreModule?.isEnableLoadMore = true
        // With this off, load-more does not fire while the loaded rows don't fill the screen.
        mAdapter?.loadMoreModule?.isEnableLoadMoreIfNotFullPage = false
        mAdapter?.loadMoreModule?.setOnLoadMoreListener {
            queryIdiomWithPage()
        }
        requireView().findViewById<RecyclerView>(R.id.rcv_story).adapter = mAdapter
        mAdapter?.setOnItemClickListener { adapter, _, position ->
            val data = adapter.data[position] as Idiom
            IdiomDetailDialogFragment.newInstance(data)
                .also {
                    // commitAllowingStateLoss lets the dialog be added even after the fragment
                    // manager has saved its state, where commit would throw.
                    parentFragmentManager
                        .beginTransaction()
                        .add(it, "dialog")
                        .commitAllowingStateLoss()
                }
        }
        // The first page is read here; later pages come from the load-more listener.
        queryIdiomWithPage()
    }
}
