/*
 * Wraps a payload of any type T with an integer code and a message; all three fields are mutable.
 */
package com.talvora.idiom.http.bean

data class BaseBean<T>(
    var code: Int,
    var msg: String,
    var detail: T
)
