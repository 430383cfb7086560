/*
 * Reads the word_bank rows of the shipped database into WordBank objects for greenDAO. With Void
 * as the key type, every key method answers null or false, so there is no key to load, update or
 * delete by; rows come only through queries built on Properties. The class has no createTable, so
 * DaoMaster never creates or drops this table.
 */
package com.talvora.idiom.dao.base;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talvora.idiom.dao.bean.WordBank;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "word_bank": single characters, read as wrong answers. Like IdiomBankDao, it has
 * no key.
 */
public class WordBankDao extends AbstractDao<WordBank, Void> {

    public static final String TABLENAME = "word_bank";

    /**
     * Properties of entity WordBank.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The id column is mapped but not marked as primary key (fourth argument false), so it is
         * read and written as plain data; the column names are lower case as given.
         */
        public final static Property Id = new Property(0, Long.class, "id", false, "id");
        public final static Property Word = new Property(1, String.class, "word", false, "word");
    }


    public WordBankDao(DaoConfig config) {
        super(config);
    }
    
    public WordBankDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WordBank entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Slots are column position plus one: id goes in 1 and word in 2, and a null field
            // leaves its slot NULL.
            stmt.bindLong(1, id);
        }
 
        String word = entity.getWord();
        if (word != null) {
            stmt.bindString(2, word);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WordBank entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String word = entity.getWord();
        if (word != null) {
            stmt.bindString(2, word);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // With no key column, every row reads as keyless whatever its id.
        return null;
    }    

    @Override
    public WordBank readEntity(Cursor cursor, int offset) {
        WordBank entity = new WordBank( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // word
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, WordBank entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWord(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Void updateKeyAfterInsert(WordBank entity, long rowId) {
        // The rowId from an insert is dropped; the object's id field stays as it was.
        return null;
    }
    
    @Override
    public Void getKey(WordBank entity) {
        return null;
    }

    @Override
    public boolean hasKey(WordBank entity) {
        // Because this is always false, greenDAO's save() always inserts a new row for a WordBank.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
