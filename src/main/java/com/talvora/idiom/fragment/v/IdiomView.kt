/*
 * Callbacks a puzzle screen implements to receive a loaded round, matched idioms, or a load
 * failure.
 */
package com.talvora.idiom.fragment.v

import com.talvora.idiom.mvp.BaseView

interface IdiomView : BaseView {

    fun loadIdiomSuccess(idioms: List<String>, keys: List<String>, answers: List<String>)

    fun onIdiomComplete(index: List<Int>, idioms: List<String>)

    fun loadIdiomFailed()
}
