package com.talvora.idiom.event

/**
 * @Title: BusEventId
 * @Package com.talvora.idiom.event
 */
object BusEventId {

    /**
     * 展示成语详情页面
     */
    const val SHOW_IDIOM_DETAILS = "show_idiom_details"

    /**
     * 成语收藏及取消收藏
     */
    const val COLLECT_IDIOM_STATUS_CHANGE = "collect_idiom_status_change"

}
