/*
 * Exercises IdiomPresenter directly through an IdiomView stub whose callbacks copy their arguments
 * into the test's fields, so each assertion reads what the last load or completion reported. Both
 * tests first wait until crossword.db has been copied, since the presenter reads it. The second
 * test empties tables in that file and clears LocalDbHelper's shared mDBManager so that the next
 * load opens the file afresh.
 */
package com.talvora.idiom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.talvora.idiom.dao.LocalDbHelper;
import com.talvora.idiom.fragment.p.IdiomPresenter;
import com.talvora.idiom.fragment.v.IdiomView;
import com.talvora.idiom.mmkv.AppStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The guess tab's rules, on the shipped crossword.db. */
@RunWith(RobolectricTestRunner.class)
public class IdiomPresenterTest {

    private List<String> idioms;
    private List<String> keys;
    private List<String> answers;
    private List<Integer> completed;
    private boolean failed;

    /**
     * The assertions read these fields straight after loadIdioms and onIdiomComplete return, so
     * the callbacks must have run by then.
     */
    private final IdiomView view = new IdiomView() {
        @Override
        public void loadIdiomSuccess(List<String> idioms, List<String> keys, List<String> answers) {
            IdiomPresenterTest.this.idioms = idioms;
            IdiomPresenterTest.this.keys = keys;
            IdiomPresenterTest.this.answers = answers;
        }

        @Override
        public void onIdiomComplete(List<Integer> index, List<String> idioms) {
            completed = index;
        }

        @Override
        public void loadIdiomFailed() {
            failed = true;
        }
    };

    @Test
    public void theSharedCharacterIsTheAnswerAmongFourOthersFromNeitherIdiom() {
        AppHarness.waitFor(AppStorage.INSTANCE::isCopyLocalDB);
        IdiomPresenter presenter = new IdiomPresenter(view);
        // Forty loads cover many puzzles. Each must have a one-character key that appears in both
        // idioms, at the first position they share.
        for (int round = 0; round < 40; round++) {
            presenter.loadIdioms(RuntimeEnvironment.getApplication());
            String first = idioms.get(0);
            String second = idioms.get(1);
            String key = keys.get(0);
            assertEquals(1, key.length());
            assertTrue(first.contains(key) && second.contains(key));
            assertEquals(first.indexOf(key), firstShared(first, second));

            // There are five distinct answers: the key plus four characters found in neither
            // idiom. onAnswerIndex gives 0 for the key and a positive value for each of the
            // others.
            assertEquals(5, new HashSet<>(answers).size());
            assertTrue(answers.contains(key));
            for (String answer : answers) {
                if (answer.equals(key)) continue;
                assertFalse(first.contains(answer) || second.contains(answer));
                assertTrue(presenter.onAnswerIndex(answer) > 0);
            }
            assertEquals(0, presenter.onAnswerIndex(key));
            presenter.onIdiomComplete(key);
            // Completing with the key reports idioms 0 and 1 as completed.
            assertEquals(Arrays.asList(0, 1), completed);
        }
    }

    /** An emptied word_bank, then an emptied idiom_bank, fails the load. */
    @Test
    public void anEmptyTableFailsTheLoad() throws Exception {
        AppHarness.waitFor(AppStorage.INSTANCE::isCopyLocalDB);
        Application app = RuntimeEnvironment.getApplication();
        // mDBManager is static, so it is read and written with a null receiver. Its old value is
        // restored in finally so that later tests reuse it.
        Field shared = LocalDbHelper.class.getDeclaredField("mDBManager");
        shared.setAccessible(true);
        Object before = shared.get(null);
        try {
            for (String table : new String[] {"word_bank", "idiom_bank"}) {
                SQLiteDatabase db = SQLiteDatabase.openDatabase(
                        app.getDatabasePath("crossword.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
                db.delete(table, null, null);
                db.close();
                // Clearing the cached manager makes the presenter reopen crossword.db and see the
                // emptied table.
                shared.set(null, null);
                failed = false;
                idioms = null;
                new IdiomPresenter(view).loadIdioms(app);
                assertTrue(failed);
                assertNull(idioms);
            }
        } finally {
            shared.set(null, before);
        }
    }

    /**
     * Returns the index in first of its earliest character that also appears in second, or -1 if
     * they share none. For "abcd" and "xcbz", 'a' is absent and 'b' is found, so it returns 1.
     */
    private static int firstShared(String first, String second) {
        for (int i = 0; i < first.length(); i++) {
            if (second.indexOf(first.charAt(i)) >= 0) return i;
        }
        return -1;
    }
}
