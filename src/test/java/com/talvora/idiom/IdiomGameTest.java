/*
 * Plays the guess tab on the shipped crossword.db. The puzzle grid holds seven cells, one of them
 * a blank cell tagged with its answer, and five answer buttons sit below it. The first test
 * answers wrong, clears the cell, answers right and waits for the next chapter. The second leaves
 * the screen straight after a correct answer and passes only if the pending work runs without
 * throwing once the activity is destroyed.
 */
package com.talvora.idiom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvora.idiom.fragment.IdiomFragment;
import com.talvora.idiom.mmkv.AppStorage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** One puzzle of the guess tab, played on the shipped crossword.db. */
@RunWith(RobolectricTestRunner.class)
public class IdiomGameTest {

    @BeforeClass
    public static void server() throws Exception {
        AppHarness.startServer();
    }

    /**
     * Casts every child to TextView, so this only suits containers of text cells or buttons; any
     * other child would throw ClassCastException.
     */
    private static List<TextView> children(View group) {
        List<TextView> views = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) group).getChildCount(); i++) {
            views.add((TextView) ((ViewGroup) group).getChildAt(i));
        }
        return views;
    }

    /** The blank question cell among the cells. */
    private static TextView question(List<TextView> cells) {
        TextView question = null;
        for (TextView cell : cells) {
            if (cell.getTag() != null) question = cell;
        }
        return question;
    }

    /**
     * Joins each cell's id and text into one string. A new puzzle can then be detected by
     * comparing snapshots, even though the cell count stays at 7.
     */
    private static String puzzle(View view) {
        StringBuilder cells = new StringBuilder();
        for (TextView cell : children(view.findViewById(R.id.rl_idiom_content))) {
            cells.append(cell.getId()).append(cell.getText());
        }
        return cells.toString();
    }

    @Test
    public void aWrongAnswerShowsRedThenTheRightOneCompletesThePuzzle() {
        MainActivity main = AppHarness.startMain();
        IdiomFragment game = AppHarness.showTab(main, 0, IdiomFragment.class);
        View view = game.requireView();
        RecyclerView rounds = view.findViewById(R.id.rcv_round);
        // The round list starts with 10 entries.
        assertEquals(10, rounds.getAdapter().getItemCount());

        List<TextView> cells = children(view.findViewById(R.id.rl_idiom_content));
        assertEquals(7, cells.size());
        TextView question = question(cells);
        assertNotNull(question);
        assertEquals("", question.getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.fl_select).getVisibility());
        // Strips the "question:" prefix, so a tag "question:X" gives the answer X.
        String answer = ((String) question.getTag()).substring("question:".length());

        List<TextView> buttons = children(view.findViewById(R.id.rl_idiom_words));
        assertEquals(5, buttons.size());
        TextView wrong = null;
        TextView right = null;
        // With five buttons and exactly one right answer, the loop ends with right set and wrong
        // holding one of the other four.
        for (TextView button : buttons) {
            if (button.getText().toString().equals(answer)) right = button;
            else wrong = button;
        }

        wrong.performClick();
        // A wrong pick fills the cell in red text; tapping the cell empties it again.
        assertEquals(wrong.getText(), question.getText());
        assertEquals(main.getColor(R.color.color_EC0000), question.getCurrentTextColor());
        question.performClick();
        assertEquals("", question.getText().toString());

        // The chapter index is read before the right answer so the wait can check that it advanced
        // by exactly one.
        int chapter = AppStorage.INSTANCE.getCurrentChaptersIndex();
        String before = puzzle(view);
        right.performClick();
        assertEquals(answer, question.getText().toString());
        assertEquals(View.INVISIBLE, right.getVisibility());
        // The idle covers the completion effect before every cell's background and white text are
        // checked.
        AppHarness.idle(460);
        for (TextView cell : cells) {
            Drawable background = cell.getBackground();
            assertEquals(R.drawable.bg_idiom_complete, shadowOf(background).getCreatedFromResId());
            assertEquals(main.getColor(R.color.white), cell.getCurrentTextColor());
        }
        AppHarness.waitFor(() -> AppStorage.INSTANCE.getCurrentChaptersIndex() == chapter + 1);
        AppHarness.idle(100);
        // The puzzle snapshot must differ, five fresh buttons must be present, and the round list
        // must not shrink.
        assertNotEquals(before, puzzle(view));
        assertEquals(5, view.<ViewGroup>findViewById(R.id.rl_idiom_words).getChildCount());
        assertTrue(rounds.getAdapter().getItemCount() >= 10);
    }

    @Test
    public void leavingRightAfterTheAnswerIsSafe() {
        AppHarness.startApp();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View view = AppHarness.showTab(main.get(), 0, IdiomFragment.class).requireView();
        // Finds the button whose text completes the tag and clicks it. The idle after destroy
        // gives the queued completion work time to run against the destroyed activity.
        String tag = (String) question(children(view.findViewById(R.id.rl_idiom_content))).getTag();
        for (TextView button : children(view.findViewById(R.id.rl_idiom_words))) {
            if (tag.equals("question:" + button.getText())) button.performClick();
        }
        main.pause().stop().destroy();
        AppHarness.idle(500);
    }
}
