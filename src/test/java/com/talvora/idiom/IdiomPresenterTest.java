package com.talvora.idiom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talvora.idiom.fragment.p.IdiomPresenter;
import com.talvora.idiom.fragment.v.IdiomView;
import com.talvora.idiom.mmkv.AppStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        }
    };

    @Test
    public void theSharedCharacterIsTheAnswerAmongFourOthersFromNeitherIdiom() {
        AppHarness.waitFor(AppStorage.INSTANCE::isCopyLocalDB);
        IdiomPresenter presenter = new IdiomPresenter(view);
        for (int round = 0; round < 40; round++) {
            presenter.loadIdioms(RuntimeEnvironment.getApplication());
            String first = idioms.get(0);
            String second = idioms.get(1);
            String key = keys.get(0);
            assertEquals(1, key.length());
            assertTrue(first.contains(key) && second.contains(key));
            assertEquals(first.indexOf(key), firstShared(first, second));

            assertEquals(5, new HashSet<>(answers).size());
            assertTrue(answers.contains(key));
            for (String answer : answers) {
                if (answer.equals(key)) continue;
                assertFalse(first.contains(answer) || second.contains(answer));
                assertTrue(presenter.onAnswerIndex(answer) > 0);
            }
            assertEquals(0, presenter.onAnswerIndex(key));
            presenter.onIdiomComplete(key);
            assertEquals(Arrays.asList(0, 1), completed);
        }
    }

    private static int firstShared(String first, String second) {
        for (int i = 0; i < first.length(); i++) {
            if (second.indexOf(first.charAt(i)) >= 0) return i;
        }
        return -1;
    }
}
