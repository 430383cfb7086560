/*
 * Carries a list of Qa records plus the same four counters as AnswerNumberBean, all mutable.
 */
package com.talvora.idiom.http.bean

data class VideoBean(
    var c_qa: Int,
    var qa: List<Qa>,
    var t_qa: Int,
    var t_c_qa: Int,
    var d_t_c_qa: Int
)
