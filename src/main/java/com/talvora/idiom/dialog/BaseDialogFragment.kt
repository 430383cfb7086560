/*
 * Base for dialogs whose content is a single layout resource: the subclass names it in layoutId,
 * and onCreateView inflates it when the fragment manager creates the view.
 */
package com.talvora.idiom.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

/**
 * A dialog that shows the layout its subclass gives in layoutId().
 */
abstract class BaseDialogFragment : DialogFragment() {

    abstract fun layoutId(): Int

    /**
     * attachToRoot is false because the fragment system adds the returned view itself; the
     * container only supplies layout parameters.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(layoutId(), container, false)
}
