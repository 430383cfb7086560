/*
 * Pairs an event id with optional content and matches it by exact string equality.
 */
package com.talvora.idiom.event

/**
 * @Title: BusWrapper
 * @Package com.talvora.idiom.event
 */
class BusWrapper(id: String, any: Any? = null) {
    val id = id
    val content = any

    fun verifyMessage(msgId: String): Boolean {
        return id == msgId
    }
}
