/*
 * Feeds a two-page view pager with plain views: a current-task page at position 0 and a history
 * page at position 1, each reached through Page. Each page is created once and cached by position.
 * instantiateItem reattaches a cached page's root view, and destroyItem only detaches it, so a
 * page keeps its state while it is off screen. The root view itself is the pager's key object, and
 * isViewFromObject matches it by identity. refreshPage and getPageRecyclerView reach the page at a
 * given position, and they do nothing or return null until that page exists.
 */
package com.oblavik.android.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.oblavik.android.view.CurrentTaskView;
import com.oblavik.android.view.HistoryView;

public class TaskHistoryPagerAdapter extends PagerAdapter {

    public static interface Page {
        public View getRootView();

        public RecyclerView getRecyclerView();

        public void refresh();
    }

    private final SparseArray<Page> pages = new SparseArray<>(2);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        Page page = pages.get(position);
        if (page != null) {
            view = page.getRootView();
            // a cached page may still be attached to its previous container
            ViewGroup parent = view != null ? (ViewGroup) view.getParent() : null;
            if (parent != null) {
                parent.removeView(view);
            }
            container.addView(view);
        } else {
            switch (position) {
                case 0:
                    page = new CurrentTaskView(container.getContext());
                    break;
                case 1:
                    page = new HistoryView(container.getContext());
                    break;
            }
            // Caching the new page here lets destroyItem, refreshPage and later calls to
            // instantiateItem find it.
            pages.put(position, page);
            view = page != null ? page.getRootView() : null;
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Page page = pages.get(position);
        if (page != null) {
            container.removeView(page.getRootView());
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This identity check works because instantiateItem returns the page's root view as the
        // key.
        return view == object;
    }

    public void refreshPage(int currentItem) {
        Page page = pages.get(currentItem);
        if (page != null) {
            page.refresh();
        }
    }

    public RecyclerView getPageRecyclerView(int currentItem) {
        Page page = pages.get(currentItem);
        return page != null ? page.getRecyclerView() : null;
    }
}
