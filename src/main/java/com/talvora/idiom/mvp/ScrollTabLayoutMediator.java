/*
 * Wraps one TabLayoutMediator and passes its own strategy interface through as a method reference,
 * so callers depend only on this class. attach builds the tabs and starts keeping tab selection
 * and page scrolling linked; detach stops that.
 */
package com.talvora.idiom.mvp;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * Keeps a TabLayout and a ViewPager2 in step: one tab a page, configured by the strategy. The
 * material TabLayoutMediator is final, so this one does its work through one.
 */
public class ScrollTabLayoutMediator {

    private final TabLayoutMediator mediator;

    /**
     * @param smoothScroll whether choosing a tab scrolls the pager smoothly to its page
     */
    public ScrollTabLayoutMediator(@NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager,
                                   boolean smoothScroll,
                                   @NonNull TabConfigurationStrategy tabConfigurationStrategy) {
        // With autoRefresh true, the tabs are rebuilt whenever the pager's adapter reports a
        // change. attach needs the ViewPager2 to have its adapter set already.
        mediator = new TabLayoutMediator(tabLayout, viewPager, true, smoothScroll,
                tabConfigurationStrategy::onConfigureTab);
    }

    public void attach() {
        mediator.attach();
    }

    public void detach() {
        mediator.detach();
    }

    /**
     * Called once for each tab whenever the tabs are built, with the tab's page position, to set
     * its text or icon.
     */
    public interface TabConfigurationStrategy {
        void onConfigureTab(@NonNull TabLayout.Tab tab, int position);
    }
}
