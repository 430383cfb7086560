/*
 * Ties four greenDAO entity DAOs to one database connection and one identity scope setting. The
 * constructor clones each DAO's configuration from the supplied map and sets an identity scope on
 * the clone. It then builds the DAOs on those clones and registers them by entity class, so
 * generic calls such as loadAll(IdiomBank.class) reach the right DAO.
 */
package com.talvora.idiom.dao.base;

import com.talvora.idiom.dao.bean.Idiom;
import com.talvora.idiom.dao.bean.IdiomBank;
import com.talvora.idiom.dao.bean.StarIdiom;
import com.talvora.idiom.dao.bean.WordBank;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig idiomDaoConfig;
    private final DaoConfig idiomBankDaoConfig;
    private final DaoConfig starIdiomDaoConfig;
    private final DaoConfig wordBankDaoConfig;

    private final IdiomDao idiomDao;
    private final IdiomBankDao idiomBankDao;
    private final StarIdiomDao starIdiomDao;
    private final WordBankDao wordBankDao;

    /**
     * The map must hold entries for IdiomDao, IdiomBankDao, StarIdiomDao and WordBankDao; a
     * missing one makes get return null and the clone call throw a NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig>daoConfigMap) {
        super(db);

        // The identity scope is set on the clone returned here, and that clone is the
        // configuration later handed to the matching DAO.
        idiomDaoConfig = daoConfigMap.get(IdiomDao.class).clone();
        idiomDaoConfig.initIdentityScope(type);

        idiomBankDaoConfig = daoConfigMap.get(IdiomBankDao.class).clone();
        idiomBankDaoConfig.initIdentityScope(type);

        starIdiomDaoConfig = daoConfigMap.get(StarIdiomDao.class).clone();
        starIdiomDaoConfig.initIdentityScope(type);

        wordBankDaoConfig = daoConfigMap.get(WordBankDao.class).clone();
        wordBankDaoConfig.initIdentityScope(type);

        // Each DAO is built on its session-specific configuration together with a reference to
        // this session.
        idiomDao = new IdiomDao(idiomDaoConfig, this);
        idiomBankDao = new IdiomBankDao(idiomBankDaoConfig, this);
        starIdiomDao = new StarIdiomDao(starIdiomDaoConfig, this);
        wordBankDao = new WordBankDao(wordBankDaoConfig, this);

        // Registration keys each DAO by entity class, and the session methods that take a class
        // argument find DAOs through these entries.
        registerDao(Idiom.class, idiomDao);
        registerDao(IdiomBank.class, idiomBankDao);
        registerDao(StarIdiom.class, starIdiomDao);
        registerDao(WordBank.class, wordBankDao);
    }
    
    /**
     * Empties the identity scope of all four configurations, so entities cached by this session
     * are dropped and later reads build fresh objects from the database.
     */
    public void clear() {
        idiomDaoConfig.clearIdentityScope();
        idiomBankDaoConfig.clearIdentityScope();
        starIdiomDaoConfig.clearIdentityScope();
        wordBankDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the DAO created in the constructor, which is final and fixed for the
     * life of the session.
     */
    public IdiomDao getIdiomDao() {
        return idiomDao;
    }

    public IdiomBankDao getIdiomBankDao() {
        return idiomBankDao;
    }

    public StarIdiomDao getStarIdiomDao() {
        return starIdiomDao;
    }

    public WordBankDao getWordBankDao() {
        return wordBankDao;
    }

}
