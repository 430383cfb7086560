/*
 * Maps StarIdiom objects to rows of STAR_IDIOM and back for greenDAO. Writes go through
 * bindValues, which fills the insert or update statement by column position. Reads go through
 * readEntity, which takes columns from a cursor starting at an offset, so the same code serves
 * joined queries. A favourite saved with its idiom's id keeps that id; one saved with a null id
 * gets a new rowid, which updateKeyAfterInsert writes back. Positions in Properties, the CREATE
 * statement, the bind indexes and the cursor offsets must all keep the same order.
 */
package com.talvora.idiom.dao.base;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talvora.idiom.dao.bean.StarIdiom;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "STAR_IDIOM": the favourites, with the columns of IDIOM and the idiom's id as key.
 */
public class StarIdiomDao extends AbstractDao<StarIdiom, Long> {

    public static final String TABLENAME = "STAR_IDIOM";

    /**
     * Properties of entity StarIdiom.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position, which readEntity adds to its base offset;
         * only Id is marked as primary key, and it maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Word = new Property(1, String.class, "word", false, "WORD");
        public final static Property Pinyin = new Property(2, String.class, "pinyin", false, "PINYIN");
        public final static Property Derivation = new Property(3, String.class, "derivation", false, "DERIVATION");
        public final static Property Example = new Property(4, String.class, "example", false, "EXAMPLE");
        public final static Property Explanation = new Property(5, String.class, "explanation", false, "EXPLANATION");
        public final static Property Abbreviation = new Property(6, String.class, "abbreviation", false, "ABBREVIATION");
    }


    public StarIdiomDao(DaoConfig config) {
        super(config);
    }
    
    public StarIdiomDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating over an existing table does nothing instead of raising
        // an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT only picks the id when none is bound. An explicit id, such as the idiom's,
        // is stored as given, and inserting an id already present fails unless the insert replaces
        // the row.
        db.execSQL("CREATE TABLE " + constraint + "\"STAR_IDIOM\" (" + //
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
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STAR_IDIOM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StarIdiom entity) {
        // greenDAO reuses compiled statements, so clearing first keeps a value bound for the
        // previous entity out of a slot this entity leaves null.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves slot 1 NULL, and SQLite fills it with a new rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String word = entity.getWord();
        if (word != null) {
            // Bind slots are one-based, so column position n goes to slot n + 1: word, at position
            // 1, binds to slot 2.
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
    protected final void bindValues(SQLiteStatement stmt, StarIdiom entity) {
        // Same binding as the DatabaseStatement form, for the plain Android statement type.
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
        // The key sits at offset + 0; for a query whose STAR_IDIOM columns start at column 3, the
        // id is column 3 and the word is column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public StarIdiom readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's order, which matches column order; a NULL column
        // becomes a null field rather than 0 or an empty string.
        StarIdiom entity = new StarIdiom( //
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
    public void readEntity(Cursor cursor, StarIdiom entity, int offset) {
        // Refills an object already held in place, so references to it see the reloaded values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWord(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPinyin(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDerivation(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setExample(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setExplanation(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAbbreviation(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(StarIdiom entity, long rowId) {
        // rowId is the id SQLite gave the new row; for an entity inserted with id 42, rowId is 42
        // and the field is unchanged.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(StarIdiom entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StarIdiom entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
