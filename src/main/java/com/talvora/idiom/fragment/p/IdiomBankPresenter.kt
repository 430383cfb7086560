/*
 * Serves the idiom bank screen from the local greenDAO idiom table. It either pages through rows
 * by id range or matches words by substring, and passes any non-null result list to the view.
 */
package com.talvora.idiom.fragment.p

import android.util.Log
import com.talvora.idiom.dao.DaoManager
import com.talvora.idiom.dao.base.IdiomDao
import com.talvora.idiom.fragment.v.IdiomBankView
import com.talvora.idiom.mvp.BasePresenter

class IdiomBankPresenter(view: IdiomBankView) : BasePresenter<IdiomBankView>(view) {

    /**
     * Only advances after a query returns a non-null list, including an empty one. The next call
     * then reads the following id window.
     */
    var page = 0
    private val pageCount = 30

    fun queryIdiomWithPage() {
        // Page 0 selects ids 1..30 and page 1 selects ids 31..60, so gaps in ids give shorter
        // pages.
        var resultData =
            DaoManager.idiomDao?.queryBuilder()?.where(IdiomDao.Properties.Id.gt(page * pageCount))
                ?.where(IdiomDao.Properties.Id.le((page + 1) * pageCount))
                ?.list()
        Log.d("greenDAO", "查询到数据条数 ${resultData?.size}")
        resultData?.let {
            page++
            view.onQueryIdiomWithPage(it)
        }
    }

    fun queryIdiomWithKey(keyWord: String) {
        // The keyword is wrapped in % wildcards, so an empty keyword matches every non-null word.
        var resultData =
            DaoManager.idiomDao?.queryBuilder()
                ?.where(IdiomDao.Properties.Word.like("%$keyWord%"))
                ?.list()
        Log.d("greenDAO", "查询到数据条数 ${resultData?.size}")
        resultData?.let {
            view.onQueryIdiomWithKey(it)
        }
    }
}
