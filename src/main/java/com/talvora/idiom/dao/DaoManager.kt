/*
 * Sets up greenDAO access to a dictionary database that is downloaded once into the app's
 * databases folder and then opened through a helper that adds missing tables. initGreenDao hands
 * its setup steps to downLoadDb. If a stored flag says the file is present, downLoadDb runs them
 * at once. If a download is under way, it queues them. Otherwise it starts the download and runs
 * them when it completes. The shared DAO fields and db stay null until that setup has run, so
 * callers should wait for onDbInitCompleted before using them.
 */
package com.talvora.idiom.dao

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import android.util.Log

import com.talvora.idiom.dao.base.DaoMaster
import com.talvora.idiom.dao.base.IdiomDao
import com.talvora.idiom.dao.base.StarIdiomDao
import com.talvora.idiom.mmkv.AppStorage
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader

import org.greenrobot.greendao.database.Database

object DaoManager {


    const val TAG = "greenDAO"

    // The system property idiom.db_url points the download elsewhere (the stand-in server here).
    private val DB_URL = System.getProperty("idiom.db_url") ?: "https://download.dictionary-host.example/idiom-db.db"
    private const val DB_NAME = "idiom-db.db"

    /**
     * Null until the setup action in initGreenDao runs. Both DAOs come from the same session.
     */
    var idiomDao: IdiomDao? = null
    var starDao: StarIdiomDao? = null

    var db: SQLiteDatabase? = null

    /**
     * Set while a download is in flight, so repeated calls queue their actions instead of starting
     * a second download. It is cleared on completion and on error.
     */
    private var isDownLoadingDb = false
    /** Actions of calls made while the download runs; they run when it completes. */
    private val pendingActions = mutableListOf<() -> Unit>()


    fun initGreenDao(context: Context, listener: DaoInitListener? = null) {
        downLoadDb(context) {
            Log.d(TAG, "初始化数据库")
            val helper = ReleaseOpenHelper(context, DB_NAME)
            db = helper.writableDatabase
            // The downloaded file may not contain the starred-idioms table, so it is created here.
            // The true argument skips creation when the table already exists.
            StarIdiomDao.createTable(helper.writableDb, true)
            val daoMaster = DaoMaster(db)
            val daoSession = daoMaster.newSession()
            idiomDao = daoSession.idiomDao
            starDao = daoSession.starIdiomDao
            listener?.onDbInitCompleted()
        }
    }


    private fun downLoadDb(context: Context, action: () -> Unit) {
        // The flag persists across launches, so after one successful download the setup runs
        // directly on the caller's thread.
        if (AppStorage.isDownloadIdiomDb) {
            Log.d(TAG, "db已下载 直接初始化")
            action.invoke()
            return
        }

        if (isDownLoadingDb) {
            Log.d(TAG, "正在下载db 不重复触发")
            pendingActions.add(action)
            return
        }
        isDownLoadingDb = true
        var dir = ""
        // API 24 and up exposes dataDir directly. Older versions derive the databases folder from
        // the cache path, for example /data/data/app/cache becomes
        // /data/data/app/databases/idiom-db.db.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            dir = context.dataDir.toString() + "/databases/$DB_NAME"
        } else {
            dir = context.cacheDir.toString()
            dir = dir.replace("cache", "databases", false)
            dir += "/$DB_NAME"
        }
        Log.d(TAG, "下载数据库存储地址:$dir ")
        FileDownloader.getImpl().create(DB_URL)
                .setPath(dir)
                .setListener(object : FileDownloadListener() {
                    override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                        Log.d(TAG, "pending: ")
                    }

                    override fun completed(task: BaseDownloadTask?) {
                        Log.d(TAG, "completed")
                        isDownLoadingDb = false
                        // The flag is marked done before any action runs, so a call made from
                        // inside an action takes the immediate path.
                        AppStorage.isDownloadIdiomDb = true
                        action.invoke()
                        // Actions queued by calls made during the download run after this call's
                        // own action, each once, and then the queue is emptied.
                        pendingActions.forEach { it.invoke() }
                        pendingActions.clear()

                    }

                    override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                        Log.d(TAG, "paused")
                    }

                    override fun error(task: BaseDownloadTask?, e: Throwable?) {
                        Log.d(TAG, "error :${e?.message}")
                        // Only the in-flight flag is reset here, so a later call starts a fresh
                        // download.
                        isDownLoadingDb = false
                    }

                    override fun warn(task: BaseDownloadTask?) {
                        Log.d(TAG, "warn")
                    }

                    override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {

                    }

                }).start()

    }

    class ReleaseOpenHelper : DaoMaster.OpenHelper {
        constructor(context: Context?, name: String?) : super(context, name)
        constructor(context: Context?, name: String?, factory: SQLiteDatabase.CursorFactory?) : super(context, name, factory)

        /**
         * Creates only the tables that don't exist yet, leaving existing tables and their rows
         * untouched across schema versions.
         */
        override fun onUpgrade(db: Database, oldVersion: Int, newVersion: Int) {
            Log.i(TAG, "Upgrading schema from version $oldVersion to $newVersion by creating missing tables")
            DaoMaster.createAllTables(db, true) // 生成新表
        }

        override fun onCreate(db: Database?) {
            super.onCreate(db)
        }
    }

    /**
     * Notified after db and both DAOs have been assigned.
     */
    interface DaoInitListener {
        fun onDbInitCompleted()
    }


}
