/*
 * Checks that the main screen builds five tabs with custom views labelled in order, keeps the
 * pager from being swiped, and opens on tab 0. Selecting tab 4 through showTab must move the
 * pager, resume XueBallStoryFragment and mark only that tab's icon as selected.
 */
package com.talvora.idiom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.talvora.idiom.fragment.XueBallStoryFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @BeforeClass
    public static void server() throws Exception {
        AppHarness.startServer();
    }

    @Test
    public void oneLabelledTabPerFragmentAndATabShowsItsPage() {
        MainActivity main = AppHarness.startMain();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        ViewPager2 pager = main.findViewById(R.id.vp);
        String[] labels = {"猜成语", "成语库", "我的", "答题", "故事"};
        assertEquals(labels.length, tabs.getTabCount());
        for (int i = 0; i < labels.length; i++) {
            TextView name = tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_tab_name);
            assertEquals(labels[i], name.getText().toString());
        }
        // Swiping is disabled, so the page changes only through the tabs.
        assertFalse(pager.isUserInputEnabled());
        assertEquals(0, pager.getCurrentItem());

        XueBallStoryFragment story = AppHarness.showTab(main, 4, XueBallStoryFragment.class);
        assertEquals(4, pager.getCurrentItem());
        assertTrue(story.isResumed());
        // The selected state is on each tab's tv_tab_icon; tab 0 loses it once tab 4 is chosen.
        assertTrue(tabs.getTabAt(4).getCustomView().findViewById(R.id.tv_tab_icon).isSelected());
        assertFalse(tabs.getTabAt(0).getCustomView().findViewById(R.id.tv_tab_icon).isSelected());
    }
}
