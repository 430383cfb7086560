/*
 * Stores app flags and a chapter index in one MMKV instance with ID app_storage. Each property
 * reads its key with a default when the key is absent and writes back on assignment.
 */
package com.talvora.idiom.mmkv

import com.tencent.mmkv.MMKV

object AppStorage {
    private val mmkv = MMKV.mmkvWithID("app_storage")

    var isDownloadIdiomDb: Boolean
        get() = mmkv.decodeBool("is_download_idiom_db", false)
        set(value) = mmkv.encode("is_download_idiom_db", value)

    /**
     * Defaults to 1 when nothing is stored yet, so a fresh install starts at index 1.
     */
    var currentChaptersIndex: Int
        get() = mmkv.decodeInt("currentChaptersIndex", 1)
        set(value) = mmkv.encode("currentChaptersIndex", value)

    // 是否成功复制过assets本地的db文件
    var isCopyLocalDB: Boolean
        get() = mmkv.decodeBool("is_copy_local_db", false)
        set(value) = mmkv.encode("is_copy_local_db", value)

    var isSettingsRecommendOpen: Boolean
        get() = mmkv.decodeBool("isSettingsRecommendOpen", true)
        set(value) = mmkv.encode("isSettingsRecommendOpen", value)


    var showAgreement: Boolean
        get() = mmkv.getBoolean("show_agreement", false)
        set(value) = mmkv.encode("show_agreement", value)
}
