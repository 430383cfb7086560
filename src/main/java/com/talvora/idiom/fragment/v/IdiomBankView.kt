/*
 * Callbacks that receive idiom bank query results, one for paging and one for keyword search.
 */
package com.talvora.idiom.fragment.v

import com.talvora.idiom.dao.bean.Idiom
import com.talvora.idiom.mvp.BaseView

interface IdiomBankView : BaseView {

    fun onQueryIdiomWithPage(resultData: List<Idiom>)
    fun onQueryIdiomWithKey(resultData: List<Idiom>)
}
