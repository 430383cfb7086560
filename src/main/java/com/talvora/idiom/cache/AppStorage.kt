/*
 * Keeps a running answer count in the app_config store, reading zero when unset.
 */
package com.talvora.idiom.cache

object AppStorage : BaseStorage("app_config") {

    var answerCount: Int
        get() = mmkv.decodeInt("answerCount", 0)
        set(value) {
            mmkv.encode("answerCount", value)
        }

}
