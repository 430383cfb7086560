/*
 * The properties are read through reflection, because SystemProperties is not public API. The
 * first answer is kept for the life of the process.
 */
package com.talvora.idiom.utils

import android.annotation.SuppressLint
import android.os.Build

/**
 * Names the phone maker's system (ROM) and its version from the system properties each ROM sets;
 * a phone with none of them reports "android" and the Android release.
 */
object NewRomUtils {

    class RomInfo(val uiName: String, val uiVersion: String)

    /**
     * Order matters: the lookup stops at the first key with a non-empty value, so a phone that
     * sets both the miui and emui keys is reported as miui.
     */
    private val romKeys = linkedMapOf(
        "miui" to "ro.miui.ui.version.name",
        "emui" to "ro.build.version.emui",
        "coloros" to "ro.build.version.opporom",
        "funtouch" to "ro.vivo.os.version",
        "oneui" to "ro.build.version.oneui"
    )

    // The ROM does not change while the app runs, and every request asks twice: read it once.
    private val currentRom: RomInfo by lazy {
        for ((name, key) in romKeys) {
            val version = getSystemProperty(key)
            // An empty or missing property falls through to the next key.
            if (version.isNotEmpty()) return@lazy RomInfo(name, version)
        }
        /**
         * The elvis turns a null RELEASE into "".
         */
        RomInfo("android", Build.VERSION.RELEASE ?: "")
    }

    fun getRomInfo(): RomInfo = currentRom

    @SuppressLint("PrivateApi")
    private fun getSystemProperty(key: String): String = try {
        val clazz = Class.forName("android.os.SystemProperties")
        // Any failure, such as the class or method being absent, and a null result both give "",
        // which the lookup treats as not set.
        clazz.getMethod("get", String::class.java).invoke(null, key) as String? ?: ""
    } catch (e: Exception) {
        ""
    }
}
