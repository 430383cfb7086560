/*
 * Shows one Idiom's details in a dialog. newInstance stores the Idiom in the arguments Bundle
 * under the "idiom" key and sets a transparent theme. onViewCreated reads it back and fills five
 * text views with its pinyin, word, explanation, derivation and example. Tapping the close icon or
 * the root layout dismisses the dialog.
 */
package com.talvora.idiom.dialog

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment

import com.talvora.idiom.R
import com.talvora.idiom.dao.bean.Idiom

class IdiomDetailDialogFragment: BaseDialogFragment() {

    companion object {
        public fun newInstance(idiom: Idiom): IdiomDetailDialogFragment {
            val bundle: Bundle = Bundle()
            bundle.putSerializable("idiom", idiom)
            val dialog: IdiomDetailDialogFragment = IdiomDetailDialogFragment()
            dialog.arguments = bundle
            dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.theme_transparent)
            return dialog
        }
    }

    private var idiom: Idiom? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reads back the Idiom that newInstance stored, so this key must stay the same as the one
        // used in newInstance.
        this.idiom = arguments?.getSerializable("idiom") as Idiom

        if (idiom == null) {
            this.dismissAllowingStateLoss()
            return
        }

        requireView().findViewById<TextView>(R.id.tv_detail_py).text = idiom!!.pinyin
        requireView().findViewById<TextView>(R.id.tv_story_idiom).text = idiom!!.word
        requireView().findViewById<TextView>(R.id.tv_explanation).text = idiom!!.explanation
        requireView().findViewById<TextView>(R.id.tv_derivation).text = idiom!!.derivation
        requireView().findViewById<TextView>(R.id.tv_example).text = idiom!!.example
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            this.dismiss()
        }
        // The root fills the dialog, so a tap anywhere outside a child that handles its own clicks
        // closes the dialog, just like the close icon.
        requireView().findViewById<ConstraintLayout>(R.id.csl_root).setOnClickListener {
            this.dismiss()
        }
    }

    /**
     * Supplies the layout resource to BaseDialogFragment through the layoutId override.
     */
    override fun layoutId(): Int = R.layout.dialog_idiom_detail
}
