/*
 * Supplies the fragments for a one-page home pager and lets callers pass a message to the home
 * fragment on that page. getItem builds a HomeFragment for position 0 and a plain Fragment for any
 * other position. Both getItem and instantiateItem record the instance in a cache keyed by
 * position. instantiateItem overwrites that entry with whatever the fragment manager returns, so
 * updateHome reaches the instance the pager actually shows.
 */
package com.oblavik.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.oblavik.android.fragment.HomeFragment;

public class HomeFragmentPagerAdapter extends FragmentPagerAdapter {

    public static interface Refreshable {
        public void refresh();
    }

    /**
     * Caches fragments by position, so updateHome reaches the same instance that the pager shows.
     */
    private final SparseArray<Fragment> fragments = new SparseArray<>(1);

    public HomeFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // A cached entry is returned unchanged, so repeated calls for one position give the same
        // instance.
        Fragment fragment = fragments.get(position);
        if (fragment == null) {
            switch (position) {
                case 0:
                    fragment = new HomeFragment();
                    break;
                default:
                    fragment = new Fragment();
                    break;
            }
            fragments.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // After a restore, the base class can return a fragment that already exists in the
        // fragment manager without calling getItem, so the cache is refreshed from its result.
        Object item = super.instantiateItem(container, position);
        if (item instanceof Fragment) {
            fragments.put(position, (Fragment) item);
        }
        return item;
    }

    /**
     * Does nothing until the home fragment has been created or restored, and the message is not kept for
     * later.
     */
    public void updateHome(String msg) {
        Fragment fragment = fragments.get(0);
        if (fragment != null && fragment instanceof HomeFragment) {
            ((HomeFragment) fragment).update(msg);
        }
    }

    @Override
    public int getCount() {
        // With a count of one, the pager only asks for position 0, which is the HomeFragment.
        return 1;
    }
}
