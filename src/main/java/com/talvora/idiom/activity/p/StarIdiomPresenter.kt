/*
 * Reads starred idioms from the greenDAO star table, either all rows or those whose word contains
 * a key. It converts each row into an Idiom and passes the list to the view.
 */
package com.talvora.idiom.activity.p

import android.util.Log
import com.talvora.idiom.activity.v.StarIdiomView
import com.talvora.idiom.dao.DaoManager
import com.talvora.idiom.dao.base.StarIdiomDao
import com.talvora.idiom.dao.bean.Idiom
import com.talvora.idiom.dao.bean.StarIdiom
import com.talvora.idiom.mvp.BasePresenter

class StarIdiomPresenter(view: StarIdiomView) : BasePresenter<StarIdiomView>(view) {

    /** 获取所有的收藏词语 */
    fun getAllCollectIdiom() {
        val list: ArrayList<Idiom> = ArrayList()

        // starDao may be null, so the result can be null; that case and an empty table both send
        // an empty list to the view.
        val starIdioms: List<StarIdiom>? = DaoManager.starDao?.loadAll()
        if (!starIdioms.isNullOrEmpty()) {
            starIdioms.map { list.add(createItem(it)) }
        }

        view.onQueryCollectIdiom(list)
    }

    /** 通过关键词查询收藏词语 */
    fun queryCollectIdiomByKey(key: String) {
        // The key is wrapped in % for a substring LIKE match, so an empty key matches every row.
        val list: List<StarIdiom>? = DaoManager.starDao?.queryBuilder()?.where(
            StarIdiomDao.Properties.Word.like("%$key%")
        )?.list()
        val idioms: ArrayList<Idiom> = ArrayList()
        if (!list.isNullOrEmpty()) {
            list.map { idioms.add(createItem(it)) }
        }

        Log.d("greenDAO", "查询到数据条数 ${list?.size}")
        // Unlike getAllCollectIdiom, the view gets no callback when the query result is null, for
        // example when starDao is null.
        if (list != null) {
            view.onQueryCollectIdiomByKey(idioms)
        }
    }

    private fun createItem(starIdiom: StarIdiom): Idiom {
        return Idiom(
            starIdiom.id,
            starIdiom.word,
            starIdiom.pinyin,
            starIdiom.derivation,
            starIdiom.example,
            starIdiom.explanation,
            starIdiom.abbreviation
        )
    }
}
