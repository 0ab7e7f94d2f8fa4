/*
 * Serves a ViewPager from an ordered list of fragments, answering its questions about count, item,
 * position and tab title from that list. Fragments are appended with addFragment, and their list
 * index is their page position.
 */
package com.pelrenia.singletracker.adapters;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.pelrenia.singletracker.fragments.SwipeFragment;
import com.pelrenia.singletracker.interfaces.FragmentTypeInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over the fragments added with addFragment, in that order. A page's title is the
 * fragment's own name when it gives one (FragmentTypeInterface or SwipeFragment).
 */
public class SectionsStatePagerAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragmentList = new ArrayList<>();
    private final Context context;

    public SectionsStatePagerAdapter(FragmentManager fm, Context context) {
        // Only the fragment on screen is resumed; the other pages' fragments are held at most in
        // the started state.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    public void addFragment(Fragment fragment) {
        fragmentList.add(fragment);
        // Tells the pager the count changed, so a fragment added after the adapter is attached
        // still gets a page.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // A fragment no longer in the list gives POSITION_NONE, which makes the pager drop its
        // page. A listed fragment reports its current index.
        int position = fragmentList.indexOf(object);
        return position >= 0 ? position : POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Fragment fragment = fragmentList.get(position);
        if (fragment instanceof FragmentTypeInterface) {
            return ((FragmentTypeInterface) fragment).getFragmentName(context);
        }
        if (fragment instanceof SwipeFragment) {
            return ((SwipeFragment) fragment).getName(context);
        }
        // A fragment offering neither kind of name gives a null title, which leaves its tab
        // without text.
        return null;
    }
}
