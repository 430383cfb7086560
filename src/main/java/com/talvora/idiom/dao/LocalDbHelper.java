/*
 * Gives the app one shared way into a greenDAO database file named crossword.db and returns random
 * idiom and word rows from it. The first session request opens the database and builds the master
 * and the session, and later calls reuse them. Each random query loads its whole table into memory
 * once and picks from that cached list afterwards.
 */
package com.talvora.idiom.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.talvora.idiom.dao.base.DaoMaster;
import com.talvora.idiom.dao.base.DaoSession;
import com.talvora.idiom.dao.bean.IdiomBank;
import com.talvora.idiom.dao.bean.WordBank;

import java.util.List;
import java.util.Random;

public class LocalDbHelper {

    private static LocalDbHelper mDBManager;

    private DaoMaster mDaoMaster;

    private DaoSession mDaoSession;

    private int idiomBankSize;

    private int wordBankSize;

    private List<IdiomBank> idiomBanks;

    private List<WordBank> wordBanks;



    public static LocalDbHelper getInstance() {

        if (mDBManager == null) {

            mDBManager = new LocalDbHelper();

        }

        return mDBManager;

    }



    /**
     * Opens or creates the database file with write access only while no master exists, so
     * contexts passed on later calls are ignored.
     */
    private void getIdiomBankDaoMaster(Context context){
        if (mDaoMaster == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(
                    context,"crossword.db");
            SQLiteDatabase db = helper.getWritableDatabase();
            mDaoMaster = new DaoMaster(db);
        }
    }


    /**
     * Needs a usable context only on the first call; after that the cached session is returned
     * whatever context is passed.
     */
    public DaoSession getDaoSession(Context context) {

        if (mDaoMaster == null) {
            getIdiomBankDaoMaster(context);

        }

        if (mDaoSession == null) {

            mDaoSession = mDaoMaster.newSession();

        }
        return mDaoSession;

    }

    /**
     * A non-zero size marks the list as loaded, so rows added to the table later are not seen.
     * nextInt(size) gives an index from 0 to size-1, so with size 5 it picks 0 through 4. The
     * session comes from the shared instance, not necessarily from this object.
     */
    public IdiomBank queryOneRandom(Context context){
        if (idiomBankSize==0){
            idiomBanks=LocalDbHelper.getInstance().getDaoSession(context).loadAll(IdiomBank.class);
            idiomBankSize=idiomBanks.size();
        }
        // An empty table gives null, and the zero size makes every call reload the table.
        if (idiomBankSize == 0) return null;
        return idiomBanks.get(new Random().nextInt(idiomBankSize));
    }

    /**
     * Follows the same load-once and pick-by-index steps as the idiom query, with its own list and
     * size.
     */
    public WordBank queryOneWordRandom(Context context){
        if (wordBankSize==0){
            wordBanks=LocalDbHelper.getInstance().getDaoSession(context).loadAll(WordBank.class);
            wordBankSize=wordBanks.size();
        }
        if (wordBankSize == 0) return null;
        return wordBanks.get(new Random().nextInt(wordBankSize));
    }

}
