/*
 * Copies a bundled crossword database from assets into the app's databases folder on a background
 * IO coroutine. A stored flag records a finished copy so it happens only once.
 */
package com.talvora.idiom.dao

import android.content.Context

import com.talvora.idiom.mmkv.AppStorage

import java.io.FileOutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object LocalDaoManager {

    private const val LOCAL_DB = "crossword.db"

    fun copyLocalDb(context: Context) {
        if (AppStorage.isCopyLocalDB) return
        GlobalScope.launch(Dispatchers.IO) {
            val myInput = context.assets.open(LOCAL_DB)

            val outputFile = context.getDatabasePath(LOCAL_DB)
            outputFile.parentFile?.mkdirs()
            val myOutput = FileOutputStream(outputFile)
            val buffer = ByteArray(1024)
            var length = myInput.read(buffer)
            // read returns -1 at the end of the stream, which ends the loop.
            while (length > 0) {
                myOutput.write(buffer, 0, length)
                length = myInput.read(buffer)
            }
            myOutput.flush()
            myOutput.close()
            myInput.close()
            // Set only after the whole copy, so an exception partway through leaves it unset and
            // the next call copies again.
            AppStorage.isCopyLocalDB = true
        }
    }
}
