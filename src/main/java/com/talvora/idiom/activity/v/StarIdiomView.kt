/*
 * Callbacks the star presenter uses to deliver converted Idiom lists.
 */
package com.talvora.idiom.activity.v

import com.talvora.idiom.dao.bean.Idiom
import com.talvora.idiom.mvp.BaseView

interface StarIdiomView : BaseView {
    fun onQueryCollectIdiom(resultData: List<Idiom>)
    fun onQueryCollectIdiomByKey(resultData: List<Idiom>)
}
