/*
 * Adapts a list of sections, each with a title and a list of children, to the inherited adapter
 * contract. The a() and b() overrides return the section count, a section's child count and a
 * single child. The two view overrides inflate rows when no view is given, then bind child rows
 * and section headers through abstract hooks. Child views cache a ViewFinder in a tag, so a reused
 * view does not build a new one.
 */
package com.oblavik.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblavik.android.R;
import com.quabevik.core.util.ViewFinder;

import java.util.List;

public abstract class SectionedAdapter<T> extends com.nileshpambhar.headerlistview.a {

    private final List<Section<T>> sections;

    /**
     * The list is kept by reference, so later changes to it show up in the counts and lookups.
     */
    public SectionedAdapter(List<Section<T>> sections) {
        com.quabevik.java.a.a.Checks.notNull(sections);
        this.sections = sections;
    }

    @Override
    public final int a() {
        return sections.size();
    }

    @Override
    public final int b(int groupItem) {
        return sections.get(groupItem).getChildren().size();
    }

    @Override
    public final T b(int groupItem, int childItem) {
        return sections.get(groupItem).getChildren().get(childItem);
    }

    @Override
    public boolean c(int position) {
        // Returns true for every position.
        return true;
    }

    public final Section<T> getSection(int groupPosition) {
        return sections.get(groupPosition);
    }

    @Override
    public View a(int groupPosition, int childPosition, View view, ViewGroup parent) {
        // A view passed in is reused; a new one is inflated against the parent for its layout
        // params but not attached to it.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(getChildLayout(groupPosition, childPosition), parent, false);
        }
        // The ViewFinder is stored under key_viewhelper, so each view creates it only once.
        ViewFinder viewHelper = (ViewFinder) view.getTag(R.id.key_viewhelper);
        if (viewHelper == null) {
            viewHelper = new ViewFinder(view);
            view.setTag(R.id.key_viewhelper, viewHelper);
        }
        bindChild(parent.getContext(), groupPosition, childPosition, viewHelper);
        return view;
    }

    /**
     * All child rows share this layout unless a subclass overrides it.
     */
    protected int getChildLayout(int groupPosition, int childPosition) {
        return R.layout.item_select_spcr;
    }

    @Override
    public View a(int groupPosition, View view, ViewGroup parent) {
        // Headers get no cached ViewFinder; bindHeader receives the raw view and the whole
        // section.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(getHeaderLayout(groupPosition), parent, false);
        }
        bindHeader(view, parent.getContext(), groupPosition, getSection(groupPosition));
        return view;
    }

    protected abstract int getHeaderLayout(int groupPosition);

    protected abstract void bindChild(Context context, int groupPosition, int childPosition, ViewFinder viewHelper);

    protected abstract void bindHeader(View view, Context context, int groupPosition, Section<T> header);


    public interface Section<T> {

        String getTitle();

        List<T> getChildren();
    }
}
