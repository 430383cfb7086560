/*
 * Application class that keeps itself in a static field for global context access. At startup it
 * initializes MMKV storage, copies the local database, sets up FileDownloader and initializes
 * greenDAO.
 */
package com.talvora.idiom.app

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import com.talvora.idiom.dao.DaoManager
import com.talvora.idiom.dao.LocalDaoManager
import com.liulishuo.filedownloader.FileDownloader
import com.tencent.mmkv.MMKV

class App : Application() {

    init {
        instance = this
    }

    companion object {
        var instance: App? = null
        /**
         * Reading this before the constructor has set instance throws a NullPointerException.
         */
        val context: Context
            get() = baseInstance.applicationContext
        private val baseInstance: App
            get() = instance!!
    }

    override fun onCreate() {
        super.onCreate()

        MMKV.initialize(this)
        LocalDaoManager.copyLocalDb(this)
        FileDownloader.setup(this)
        DaoManager.initGreenDao(this)
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getAppChannel(): String {
        val ai = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
        // A missing channel key yields an empty string, while absent metaData throws.
        return ai.metaData.getString("UMENG_CHANNEL") ?: ""
    }

    fun getVersionName(): String {
        // Any lookup failure is printed and returns an empty string.
        return try {
            val pi = this.packageManager.getPackageInfo(this.packageName, 0)
            pi.versionName
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

}
