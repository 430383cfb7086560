/*
 * Checks the bank tab over the idiom database fetched from the test server. The list first shows a
 * page of 30, load-more brings it to 41, keyword search has a back button that returns to paging,
 * and tapping opens one of two screens. showBank opens a new MainActivity on tab 1 before each
 * test. shown and word are package-level so that FavouritesTest can reuse them on its favourites
 * list.
 */
package com.talvora.idiom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvora.idiom.activity.IdiomDetailsActivity;
import com.talvora.idiom.activity.StarIdiomActivity;
import com.talvora.idiom.fragment.IdiomBankFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The downloaded idiom database in the bank tab. */
@RunWith(RobolectricTestRunner.class)
public class IdiomBankTest {

    private MainActivity main;
    private View view;
    private RecyclerView list;

    @BeforeClass
    public static void server() throws Exception {
        AppHarness.startServer();
    }

    @Before
    public void showBank() {
        main = AppHarness.startMain();
        view = AppHarness.showTab(main, 1, IdiomBankFragment.class).requireView();
        list = view.findViewById(R.id.rv_idiom_list);
    }

    /** Idioms shown, not counting the load-more row. */
    static int shown(RecyclerView list) {
        int count = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == 0) count++;
        }
        return count;
    }

    static String word(RecyclerView list, int position) {
        // Scrolls and then idles so the row at that position is bound; the word is read from its
        // tv_idiom_word.
        list.scrollToPosition(position);
        AppHarness.idle(50);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.tv_idiom_word)).getText().toString();
    }

    private void search(String key) {
        AppHarness.search(view.findViewById(R.id.edit_query), key);
    }

    @Test
    public void showsTheFirstPageThenTheNextOnLoadMore() {
        assertEquals(30, shown(list));
        assertEquals("一心一意", word(list, 0));
        // Scrolling to the last adapter item reaches the load-more row, which fetches the rest.
        // The wait ends once 41 idioms are shown.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppHarness.waitFor(() -> shown(list) == 41);
        assertEquals("心花怒放", word(list, 40));
    }

    @Test
    public void searchesByKeywordAndGoesBackToPaging() {
        // An empty or failed search keeps the paged list in place and leaves the back button
        // hidden.
        search("");
        assertEquals("请输入搜索内容", AppHarness.lastToast());
        search("不存在的词");
        assertEquals("没有搜索到结果", AppHarness.lastToast());
        assertEquals(30, shown(list));
        assertEquals(View.GONE, view.findViewById(R.id.btn_search_back).getVisibility());

        search("蛇");
        assertEquals(2, shown(list));
        assertEquals("画蛇添足", word(list, 0));
        assertEquals("杯弓蛇影", word(list, 1));
        assertEquals(View.VISIBLE, view.findViewById(R.id.btn_search_back).getVisibility());

        // Back clears the query box and restores the first page. The idle lets the reload finish
        // before the rows are counted.
        view.findViewById(R.id.btn_search_back).performClick();
        AppHarness.idle(50);
        assertEquals("", ((EditText) view.findViewById(R.id.edit_query)).getText().toString());
        assertEquals(30, shown(list));
        assertEquals("一心一意", word(list, 0));
        assertEquals(View.GONE, view.findViewById(R.id.btn_search_back).getVisibility());
    }

    @Test
    public void opensFavouritesAndTheTappedIdiomsDetails() {
        view.findViewById(R.id.btn_favorites).performClick();
        assertEquals(StarIdiomActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Row 2 is tapped without scrolling because it is already laid out on the first page. The
        // details intent carries the idiom as JSON under IDIOM_JSON, and the final null shows that
        // the tap started exactly one activity.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(IdiomDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertTrue(details.getStringExtra(IdiomDetailsActivity.IDIOM_JSON).contains("守株待兔"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
