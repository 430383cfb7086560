/*
 * Drives the bank tab into the details screen, stars idioms there, and checks that the favourites
 * screen lists, searches and refreshes them. Before each test, showBank opens a fresh MainActivity
 * on the bank tab (index 1), and the helpers build on that setup. details taps a row of a list and
 * returns the controller of the details activity it started, while star and toggleStarAndLeave
 * read or change the star through the like button. Stars are kept in the star table reached
 * through DaoManager, so a click on one screen shows up in the counts of another.
 */
package com.talvora.idiom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvora.idiom.activity.IdiomDetailsActivity;
import com.talvora.idiom.activity.StarIdiomActivity;
import com.talvora.idiom.dao.DaoManager;
import com.talvora.idiom.fragment.IdiomBankFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** An idiom's details, its star, and the favourites screen. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    /**
     * Set afresh before every test by showBank: bank is the fragment's root view and bankList is
     * its idiom list.
     */
    private MainActivity main;
    private View bank;
    private RecyclerView bankList;

    @BeforeClass
    public static void server() throws Exception {
        AppHarness.startServer();
    }

    @Before
    public void showBank() {
        main = AppHarness.startMain();
        bank = AppHarness.showTab(main, 1, IdiomBankFragment.class).requireView();
        bankList = bank.findViewById(R.id.rv_idiom_list);
    }

    /**
     * The row must be scrolled to and laid out before findViewHolderForAdapterPosition returns a
     * holder, which is why the idle follows the scroll. startNext then picks up the activity
     * started from the given screen and returns its controller.
     */
    private ActivityController<IdiomDetailsActivity> details(RecyclerView list, android.app.Activity from, int position) {
        list.scrollToPosition(position);
        AppHarness.idle(50);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return AppHarness.startNext(from, IdiomDetailsActivity.class);
    }

    private static String text(IdiomDetailsActivity details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    /**
     * Reads which drawable resource the like button was last given, so icon_start_off and
     * icon_star_on tell an unstarred idiom from a starred one.
     */
    private static int star(IdiomDetailsActivity details) {
        return shadowOf(((ImageView) details.findViewById(R.id.btn_like)).getDrawable()).getCreatedFromResId();
    }

    /** Stars or unstars the idiom, then leaves the details screen as back does. */
    private static void toggleStarAndLeave(ActivityController<IdiomDetailsActivity> controller) {
        controller.get().findViewById(R.id.btn_like).performClick();
        controller.get().findViewById(R.id.btn_back).performClick();
        // The back button only marks the activity as finishing, and Robolectric does not advance
        // the lifecycle by itself, so the controller is taken through pause, stop and destroy by
        // hand.
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }

    private static void search(StarIdiomActivity star, String key) {
        AppHarness.search(star.findViewById(R.id.edit_query), key);
    }

    @Test
    public void starredIdiomsAreListedSearchedAndReloadedWhenOneIsUnstarred() {
        ActivityController<IdiomDetailsActivity> first = details(bankList, main, 0);
        IdiomDetailsActivity shown = first.get();
        assertEquals("一心一意", text(shown, R.id.tv_word));
        assertEquals("[yī xīn yī yì]", text(shown, R.id.tv_pinyin));
        assertTrue(text(shown, R.id.tv_explanation).startsWith("只有一个心眼儿"));
        assertTrue(text(shown, R.id.tv_derivation).startsWith("《三国志"));
        assertEquals("他一心一意地扑在工作上。", text(shown, R.id.tv_example));
        // The first idiom starts unstarred, and one click stars it.
        assertEquals(R.mipmap.icon_start_off, star(shown));
        shown.findViewById(R.id.btn_like).performClick();
        assertEquals(R.mipmap.icon_star_on, star(shown));
        shown.findViewById(R.id.btn_back).performClick();
        // Two idioms are now starred: row 0 by hand and row 1 through the helper, which gives the
        // star count of 2.
        first.pause().stop().destroy();
        toggleStarAndLeave(details(bankList, main, 1));
        assertEquals(2, DaoManager.INSTANCE.getStarDao().count());

        bank.findViewById(R.id.btn_favorites).performClick();
        ActivityController<StarIdiomActivity> favourites = AppHarness.startNext(main, StarIdiomActivity.class);
        StarIdiomActivity star = favourites.get();
        RecyclerView list = star.findViewById(R.id.rv_idiom_list);
        assertEquals(2, IdiomBankTest.shown(list));
        assertEquals(View.GONE, star.findViewById(R.id.ll_empty_page).getVisibility());

        // An empty key only shows a toast. A key that matches nothing shows a different toast and
        // leaves both rows listed.
        search(star, "");
        assertEquals("请输入内容", AppHarness.lastToast());
        search(star, "牛");
        assertEquals("没有搜索到结果", AppHarness.lastToast());
        assertEquals(2, IdiomBankTest.shown(list));
        search(star, "蛇");
        assertEquals(1, IdiomBankTest.shown(list));
        assertEquals("画蛇添足", IdiomBankTest.word(list, 0));
        // After a search, back on the favourites screen clears the filter and keeps the screen
        // open. A second back at the end of the test closes it.
        star.findViewById(R.id.btn_back).performClick();
        assertFalse(star.isFinishing());
        assertEquals(2, IdiomBankTest.shown(list));

        ActivityController<IdiomDetailsActivity> fromFavourites = details(list, star, 0);
        // The favourites screen is stopped while the details screen is open. Unstarring there
        // reaches the list only when restart and resume reload it, which leaves one row.
        favourites.pause().stop();
        assertEquals(R.mipmap.icon_star_on, star(fromFavourites.get()));
        toggleStarAndLeave(fromFavourites);
        favourites.restart().resume();
        assertEquals(1, IdiomBankTest.shown(list));
        assertEquals("画蛇添足", IdiomBankTest.word(list, 0));

        star.findViewById(R.id.btn_back).performClick();
        assertTrue(star.isFinishing());
    }

    @Test
    public void nextAndPreviousStopAtBothEndsOfTheList() {
        // On the first idiom, tv_last shows the no_next_one toast and keeps the word unchanged.
        // tv_next moves to row 1, whose star is off because this test starred nothing.
        ActivityController<IdiomDetailsActivity> controller = details(bankList, main, 0);
        IdiomDetailsActivity first = controller.get();
        first.findViewById(R.id.tv_last).performClick();
        assertEquals(first.getString(R.string.no_next_one), AppHarness.lastToast());
        assertEquals("一心一意", text(first, R.id.tv_word));
        first.findViewById(R.id.tv_next).performClick();
        assertEquals("画蛇添足", text(first, R.id.tv_word));
        assertEquals(R.mipmap.icon_start_off, star(first));
        controller.pause().stop().destroy();

        // Position 29 is the last row of the first 30-idiom page. tv_next there shows the
        // no_last_one toast, and tv_last steps back to row 28.
        IdiomDetailsActivity last = details(bankList, main, 29).get();
        assertEquals("纸上谈兵", text(last, R.id.tv_word));
        last.findViewById(R.id.tv_next).performClick();
        assertEquals(last.getString(R.string.no_last_one), AppHarness.lastToast());
        last.findViewById(R.id.tv_last).performClick();
        assertEquals("同舟共济", text(last, R.id.tv_word));
    }

    @Test
    public void noFavouritesShowTheEmptyPageWhoseButtonCloses() {
        bank.findViewById(R.id.btn_favorites).performClick();
        StarIdiomActivity star = AppHarness.startNext(main, StarIdiomActivity.class).get();
        assertEquals(View.VISIBLE, star.findViewById(R.id.ll_empty_page).getVisibility());
        // With nothing starred, the empty page is shown and its collect button finishes the
        // screen.
        star.findViewById(R.id.btn_to_collect).performClick();
        assertTrue(star.isFinishing());
    }
}
