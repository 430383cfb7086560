/*
 * Binds each Idiom's pinyin, word and derivation into a story row. It has no click handling and
 * carries the library's load-more module.
 */
package com.talvora.idiom.adapter

import com.talvora.idiom.R
import com.talvora.idiom.dao.bean.Idiom
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class IdiomStoryAdapter(
    private val mData: MutableList<Idiom>
) : BaseQuickAdapter<Idiom, BaseViewHolder>(R.layout.adapter_idiom_story, mData), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: Idiom) {
        holder.setText(R.id.tv_story_py, item.pinyin)
        holder.setText(R.id.tv_story_idiom, item.word)
        holder.setText(R.id.tv_story_content, item.derivation)
    }
}
