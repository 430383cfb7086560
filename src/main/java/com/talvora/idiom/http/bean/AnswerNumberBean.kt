/*
 * Holds four read-only integer counters, none of which can be null.
 */
package com.talvora.idiom.http.bean

data class AnswerNumberBean(
    val c_qa: Int,
    val t_qa: Int,
    val t_c_qa: Int,
    val d_t_c_qa: Int
)
