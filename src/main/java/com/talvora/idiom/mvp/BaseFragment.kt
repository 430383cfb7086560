/*
 * Inflates the layout that the subclass returns from onBindLayout into mView. It keeps isInBack
 * true only between onPause and the next onResume or view creation.
 */
package com.talvora.idiom.mvp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {

    protected lateinit var mView: View
    protected var isInBack = false
    @LayoutRes
    abstract fun onBindLayout(): Int

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passing false leaves attaching to the fragment manager, which adds the returned view to
        // container itself.
        mView = inflater.inflate(onBindLayout(), container, false)
        isInBack = false
        return mView
    }

    /**
     * mView is lateinit, so callers check this before touching it outside the view lifecycle.
     */
    protected fun isViewInitialized(): Boolean {
        return ::mView.isInitialized
    }

    override fun onResume() {
        super.onResume()
        isInBack = false
    }

    override fun onPause() {
        super.onPause()
        isInBack = true
    }
}
