/*
 * Opens an MMKV store by id in multi-process mode for subclasses, and clear wipes all of its keys.
 */
package com.talvora.idiom.cache

import com.tencent.mmkv.MMKV

open class BaseStorage(private val id:String) {

    protected val mmkv: MMKV = MMKV.mmkvWithID(id, MMKV.MULTI_PROCESS_MODE)

    fun clear(){
        mmkv.clear()
    }
}
