/*
 * Maps Idiom objects to rows of the IDIOM table for greenDAO, keyed by a Long held in the _id
 * column. It can create and drop the table, binds the seven fields to statement positions 1 to 7
 * for writes, and rebuilds objects from cursor columns offset to offset+6 for reads. After an
 * insert, the row id the database assigned is written back into the entity, and getKey and hasKey
 * then report that id. Property ordinals, bind positions and cursor offsets share one order, so a
 * new column has to be added at the same place in all of them.
 */
package com.talvora.idiom.dao.base;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talvora.idiom.dao.bean.Idiom;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class IdiomDao extends AbstractDao<Idiom, Long> {

    /**
     * The name is quoted in the generated SQL, so it is used exactly as written.
     */
    public static final String TABLENAME = "IDIOM";

    /**
     * Properties of entity Idiom.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * true marks id as the primary key, stored in column _id, and the other columns use
         * upper-case names. Each ordinal is the cursor offset and one less than the bind position.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Word = new Property(1, String.class, "word", false, "WORD");
        public final static Property Pinyin = new Property(2, String.class, "pinyin", false, "PINYIN");
        public final static Property Derivation = new Property(3, String.class, "derivation", false, "DERIVATION");
        public final static Property Example = new Property(4, String.class, "example", false, "EXAMPLE");
        public final static Property Explanation = new Property(5, String.class, "explanation", false, "EXPLANATION");
        public final static Property Abbreviation = new Property(6, String.class, "abbreviation", false, "ABBREVIATION");
    }


    public IdiomDao(DaoConfig config) {
        super(config);
    }
    
    public IdiomDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing. _id is AUTOINCREMENT, so new
        // rows get increasing ids.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"IDIOM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"WORD\" TEXT," + // 1: word
                "\"PINYIN\" TEXT," + // 2: pinyin
                "\"DERIVATION\" TEXT," + // 3: derivation
                "\"EXAMPLE\" TEXT," + // 4: example
                "\"EXPLANATION\" TEXT," + // 5: explanation
                "\"ABBREVIATION\" TEXT);"); // 6: abbreviation
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes the statement fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IDIOM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Idiom entity) {
        // Clearing first keeps null fields as SQL NULL. A null id leaves position 1 unbound, so
        // SQLite chooses the id for an inserted row.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String word = entity.getWord();
        if (word != null) {
            stmt.bindString(2, word);
        }
 
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(3, pinyin);
        }
 
        String derivation = entity.getDerivation();
        if (derivation != null) {
            stmt.bindString(4, derivation);
        }
 
        String example = entity.getExample();
        if (example != null) {
            stmt.bindString(5, example);
        }
 
        String explanation = entity.getExplanation();
        if (explanation != null) {
            stmt.bindString(6, explanation);
        }
 
        String abbreviation = entity.getAbbreviation();
        if (abbreviation != null) {
            stmt.bindString(7, abbreviation);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for the Android statement type; the two bodies must
     * match position for position.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Idiom entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String word = entity.getWord();
        if (word != null) {
            stmt.bindString(2, word);
        }
 
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(3, pinyin);
        }
 
        String derivation = entity.getDerivation();
        if (derivation != null) {
            stmt.bindString(4, derivation);
        }
 
        String example = entity.getExample();
        if (example != null) {
            stmt.bindString(5, example);
        }
 
        String explanation = entity.getExplanation();
        if (explanation != null) {
            stmt.bindString(6, explanation);
        }
 
        String abbreviation = entity.getAbbreviation();
        if (abbreviation != null) {
            stmt.bindString(7, abbreviation);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset and returns null for SQL NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Idiom readEntity(Cursor cursor, int offset) {
        // Field i comes from column offset+i, so with offset 0 the word is column 1 and the
        // abbreviation is column 6.
        Idiom entity = new Idiom( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // word
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // pinyin
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // derivation
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // example
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // explanation
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // abbreviation
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Idiom entity, int offset) {
        // Refreshes an existing object in place, using the same column order as the constructing
        // read.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWord(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPinyin(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDerivation(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setExample(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setExplanation(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAbbreviation(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Idiom entity, long rowId) {
        // Example: inserting an Idiom with a null id into a table whose highest row is 41 can give
        // row id 42; the id field becomes 42 and 42 is returned.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Idiom entity) {
        // Accepts a null entity and returns null for it; otherwise returns the id, which stays
        // null until an insert or a setter fills it.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Idiom entity) {
        // Unlike getKey, this dereferences the entity, so it needs a non-null argument; any set id
        // counts as having a key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
