/*
 * Holds one question: its text, type, media URLs and OptionalAnswer choices, with the correct
 * answer stored both as a string and as an index.
 */
package com.talvora.idiom.http.bean

data class Qa(
    var correct_answer: String,
    var correct_answer_idx: Int,
    var file_url: String,
    var cover_url: String,
    var id: Int,
    var name: String,
    var optional_answer: List<OptionalAnswer>,
    var question: String,
    var type: Int
)
