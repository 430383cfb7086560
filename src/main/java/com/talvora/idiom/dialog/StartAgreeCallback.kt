/*
 * Two callbacks a host implements to learn whether the user agreed or declined.
 */
package com.talvora.idiom.dialog

/**
 * The agreement dialog's answer, given to its host.
 */
interface StartAgreeCallback {
    fun onAgree()
    fun onDisagree()
}
