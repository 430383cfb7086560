/*
 * Sets up a tabbed screen whose pages are fragments supplied by the subclass: the fragment list
 * backs a ViewPager2 adapter and, through a tab mediator, one custom tab view per fragment. A page
 * callback passes only real selection changes to the subclass, and onDestroy undoes the mediator
 * and the callback.
 */
package com.talvora.idiom.mvp;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMainActivity extends BaseActivity{
    protected List<Fragment> fragmentList;
    protected TabLayout tabLayout;
    protected ViewPager2 mViewPager;
    protected ScrollTabLayoutMediator tabLayoutMediator;

    /**
     * Index of the last page passed to onPageSelectedNum; starting at 0 means the initial
     * selection of page 0 is never reported.
     */
    protected int currentPosition = 0;
    private ViewPager2.OnPageChangeCallback pageChangeCallback;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent();
    }

    protected void initContent(){
        fragmentList = new ArrayList<>();
        tabLayout = findViewById(tabLayoutId());
        mViewPager = findViewById(viewpagerId());
        // Swiping is disabled, so the page changes only through setCurrentItem calls on
        // mViewPager.
        mViewPager.setUserInputEnabled(false);
        // The subclass fills the list here, and the adapter, offscreen limit and tabs below all
        // read it, so it must be complete before they are built.
        addFragment(fragmentList);
        FragmentStateAdapter fragmentStateAdapter = new FragmentStateAdapter(
                getSupportFragmentManager(), getLifecycle()) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Returns the instance already stored in the list instead of creating a new
                // fragment.
                return fragmentList.get(position);
            }

            @Override
            public int getItemCount() {
                return fragmentList.size();
            }
        };
        mViewPager.setAdapter(fragmentStateAdapter);


        pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // Reports changes only: moving from page 0 to page 2 calls onPageSelectedNum(2),
                // while selecting page 2 again does nothing.
                if(currentPosition == position) return;
                currentPosition = position;
                onPageSelectedNum(currentPosition);
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        mViewPager.registerOnPageChangeCallback(pageChangeCallback);
        // A limit equal to the page count keeps every page's fragment alive; an empty list gives
        // 0, which ViewPager2 rejects with IllegalArgumentException.
        mViewPager.setOffscreenPageLimit(fragmentList.size());
        tabLayoutMediator = new ScrollTabLayoutMediator(tabLayout, mViewPager, true,
                new ScrollTabLayoutMediator.TabConfigurationStrategy() {
                    @Override
                    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                        // Each tab gets a custom view that the subclass builds from the fragment
                        // at the same index.
                        tab.setCustomView(buildTabView(fragmentList.get(position)));
                    }
                });
        tabLayoutMediator.attach();



    }

    @Override
    protected void onDestroy() {
        // Undoes the attach and the callback registration made in initContent.
        tabLayoutMediator.detach();
        mViewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        super.onDestroy();
    }

    /**
     * 内容fragment
     */
    public abstract void addFragment(List<Fragment> fragmentList);
    /**
     * tab布局
     */
    public abstract int tabLayoutId();
    /**
     * viewpager布局
     */
    public abstract int viewpagerId();

    /**
     * tab内容
     */
    public abstract View buildTabView(Fragment fragment);

    /**
     * 页面选中
     */
    public abstract void onPageSelectedNum(int position);

}
