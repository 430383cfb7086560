/*
 * Shows level tiles with their number, an optional red dot, and half opacity for levels below
 * selectedLevel.
 */
package com.talvora.idiom.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talvora.idiom.R
import com.talvora.idiom.adapter.bean.IdiomTaskBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class IdiomRoundAdapter(data: MutableList<IdiomTaskBean>) :
    BaseQuickAdapter<IdiomTaskBean, BaseViewHolder>(R.layout.adapter_idiom_round, data) {

    /**
     * At -1, no positive level is dimmed. Changing it only affects rows as they are bound again in
     * convert.
     */
    var selectedLevel: Int = -1

    override fun convert(holder: BaseViewHolder, item: IdiomTaskBean) {
        // 关卡序号
        val tvLevelIndex: TextView = holder.getView(R.id.tv_adapter_idiom_round_index)
        tvLevelIndex.text = item.itemLevel.toString()

        // 是否显示小红点
        val ivRedDot: ImageView = holder.getView(R.id.iv_adapter_idiom_round_red)
        if (item.isRed) ivRedDot.visibility = View.VISIBLE else ivRedDot.visibility = View.GONE

        // 已通关卡透明度
        if (item.itemLevel < selectedLevel) {
            holder.itemView.alpha = 0.5f
        } else {
            holder.itemView.alpha = 1f
        }
    }
}
