/*
 * Request fields where only pkg is required; the other four are nullable and can be omitted.
 */
package com.talvora.idiom.http.bean

data class RequestAnswerBean(
    val pkg: String,
    val wechat_open_id: String?,
    val qa_id: Int?,
    val qa_result: Int?,
    val reborn: Int?
)
