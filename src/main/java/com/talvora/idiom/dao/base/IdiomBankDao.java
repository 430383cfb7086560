/*
 * Maps rows of the idiom_bank table to IdiomBank objects, and back, for greenDAO. The key type is
 * Void: none of the three columns is marked as primary key, so the key methods report no key and
 * inserted row ids are not written back. Writes bind the entity's fields to statement positions 1
 * to 3, and reads take the same fields from cursor columns offset to offset+2.
 */
package com.talvora.idiom.dao.base;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talvora.idiom.dao.bean.IdiomBank;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class IdiomBankDao extends AbstractDao<IdiomBank, Void> {

    public static final String TABLENAME = "idiom_bank";

    /**
     * Properties of entity IdiomBank.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column's position, one less than its bind index; false marks
         * the column as not being the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", false, "id");
        public final static Property First_word = new Property(1, String.class, "first_word", false, "first_word");
        public final static Property Second_word = new Property(2, String.class, "second_word", false, "second_word");
    }


    public IdiomBankDao(DaoConfig config) {
        super(config);
    }
    
    public IdiomBankDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, IdiomBank entity) {
        // Clearing first makes a null field go in as SQL NULL instead of a value bound for an
        // earlier entity on the same statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String first_word = entity.getFirst_word();
        if (first_word != null) {
            stmt.bindString(2, first_word);
        }
 
        String second_word = entity.getSecond_word();
        if (second_word != null) {
            stmt.bindString(3, second_word);
        }
    }

    /**
     * Does the same binding as the DatabaseStatement overload, but for the Android statement type;
     * the two bodies must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, IdiomBank entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String first_word = entity.getFirst_word();
        if (first_word != null) {
            stmt.bindString(2, first_word);
        }
 
        String second_word = entity.getSecond_word();
        if (second_word != null) {
            stmt.bindString(3, second_word);
        }
    }

    /**
     * No key exists, so nothing is read from the cursor.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public IdiomBank readEntity(Cursor cursor, int offset) {
        // Field i is read from column offset+i, so with offset 3 the id comes from column 3 and
        // second_word from column 5. A SQL NULL becomes a Java null.
        IdiomBank entity = new IdiomBank( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // first_word
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // second_word
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, IdiomBank entity, int offset) {
        // Overwrites the given entity in place, using the same column order as the constructing
        // read.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFirst_word(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSecond_word(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /**
     * The new row id is dropped, so the entity's id field keeps whatever it held before the
     * insert.
     */
    @Override
    protected final Void updateKeyAfterInsert(IdiomBank entity, long rowId) {
        return null;
    }
    
    @Override
    public Void getKey(IdiomBank entity) {
        return null;
    }

    /**
     * Always returns false, so from the DAO's view no entity has a key, even when its id field is
     * set.
     */
    @Override
    public boolean hasKey(IdiomBank entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
