/*
 * Pairs an integer id with its text in the optional field; both are mutable.
 */
package com.talvora.idiom.http.bean

data class OptionalAnswer(
    var id: Int,
    var optional: String,
)
