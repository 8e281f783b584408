package com.oblavik.android.evaluate.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.oblavik.android.evaluate.fragment.BaseEvaluateFragment;

/**
 * Pager adapter of question fragments. Subclasses create the fragment of a page; getFragment
 * returns the one the pager holds for a page, or null when that page is not alive. A state
 * adapter, so a new adapter on the same pager (warm-up, then questions) makes new fragments.
 */
public abstract class EvaluatePagerAdapter extends FragmentStatePagerAdapter {

    private final SparseArray<BaseEvaluateFragment> fragments = new SparseArray<>();

    public EvaluatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    protected abstract BaseEvaluateFragment createFragment(int position);

    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BaseEvaluateFragment fragment = (BaseEvaluateFragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public BaseEvaluateFragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return getPageCount();
    }

    public int getPageCount() {
        return 0;
    }
}
