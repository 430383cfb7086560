/*
 * Request fields with a required pkg, a nullable wechat_open_id, and resc_type defaulting to 0.
 */
package com.talvora.idiom.http.bean

data class RequestUserBean(
    val pkg: String,
    val wechat_open_id: String?,
    val resc_type: Int = 0
)
