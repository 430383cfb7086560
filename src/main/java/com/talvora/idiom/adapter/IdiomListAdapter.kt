/*
 * Binds each Idiom's word into a list row and forwards row taps to one optional listener set
 * through setIdiomClickListener. It also carries the library's load-more module.
 */
package com.talvora.idiom.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvora.idiom.R
import com.talvora.idiom.dao.bean.Idiom

class IdiomListAdapter(
    private val mData: MutableList<Idiom>
) : BaseQuickAdapter<Idiom, BaseViewHolder>(R.layout.adapter_idiom_list, mData), LoadMoreModule {

    private var itemClickListener: ItemClickListener? = null

    override fun convert(holder: BaseViewHolder, item: Idiom) {
        val tvIdiomWord = holder.itemView.findViewById<TextView>(R.id.tv_idiom_word)
        tvIdiomWord.text = item.word

        // The listener is read at click time, so one set after binding still receives taps. With
        // none set, taps do nothing.
        holder.itemView.setOnClickListener {
            itemClickListener?.onItemClick(item)
        }
    }

    fun setIdiomClickListener(listener: ItemClickListener) {
        itemClickListener = listener
    }

    interface ItemClickListener {
        fun onItemClick(item: Idiom)
    }
}
