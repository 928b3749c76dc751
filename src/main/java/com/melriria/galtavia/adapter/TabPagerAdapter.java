/*
 * Backs a ViewPager with fragments and tab titles added in pairs, serving page i from the fragment
 * and title at index i.
 */
package com.melriria.galtavia.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

    /**
     * Parallel to titles. addFragment is the only writer, so both lists always have the same
     * length.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    /*
     * Constructor
     */
    public TabPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    /*
     * Get fragment count
     */
    @Override
    public int getCount() {
        return fragments.size();
    }

    /*
     * Get fragment title
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /*
     * Get fragments
     */
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /*
     * Add a fragment with its title
     */
    public void addFragment(Fragment fragment, String title) {
        // No notifyDataSetChanged happens here, so pages are added before the pager first reads
        // the adapter, or the caller notifies it.
        fragments.add(fragment);
        titles.add(title);
    }

}
