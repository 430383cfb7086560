package com.talvora.idiom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvora.idiom.dialog.IdiomDetailDialogFragment;
import com.talvora.idiom.fragment.XueBallStoryFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The story list and the idiom detail dialog. */
@RunWith(RobolectricTestRunner.class)
public class StoryTest {

    @BeforeClass
    public static void server() throws Exception {
        AppHarness.startServer();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static View tap(RecyclerView list, FragmentManager manager, int position) {
        list.scrollToPosition(position);
        AppHarness.idle(50);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppHarness.idle(100);
        DialogFragment dialog = (DialogFragment) manager.findFragmentByTag("dialog");
        assertEquals(IdiomDetailDialogFragment.class, dialog.getClass());
        return dialog.requireView();
    }

    @Test
    public void listsIdiomsByPagesAndShowsOneInTheDialog() {
        MainActivity main = AppHarness.startMain();
        View story = AppHarness.showTab(main, 4, XueBallStoryFragment.class).requireView();
        RecyclerView list = story.findViewById(R.id.rcv_story);
        assertEquals(30, IdiomBankTest.shown(list));
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("huà shé tiān zú", text(row, R.id.tv_story_py));
        assertEquals("画蛇添足", text(row, R.id.tv_story_idiom));
        assertEquals("《战国策·齐策二》：“蛇固无足，子安能为之足？”", text(row, R.id.tv_story_content));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppHarness.waitFor(() -> IdiomBankTest.shown(list) == 41);

        FragmentManager manager = main.getSupportFragmentManager();
        View dialog = tap(list, manager, 2);
        assertEquals("shǒu zhū dài tù", text(dialog, R.id.tv_detail_py));
        assertEquals("守株待兔", text(dialog, R.id.tv_story_idiom));
        assertEquals("比喻死守狭隘经验，不知变通，或妄想不劳而得。", text(dialog, R.id.tv_explanation));
        assertEquals("《韩非子·五蠹》：“因释其耒而守株，冀复得兔。”", text(dialog, R.id.tv_derivation));
        assertEquals("学习要主动探索，不能守株待兔。", text(dialog, R.id.tv_example));
        dialog.findViewById(R.id.iv_close).performClick();
        AppHarness.idle(100);
        assertNull(manager.findFragmentByTag("dialog"));

        tap(list, manager, 40).findViewById(R.id.csl_root).performClick();
        AppHarness.idle(100);
        assertNull(manager.findFragmentByTag("dialog"));
    }
}
