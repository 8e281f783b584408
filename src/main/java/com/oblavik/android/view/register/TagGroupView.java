/*
 * Shows a DataSource as selectable tags in a TagGroup and passes the chosen item to an optional
 * listener. The constructor adds one tag per item, with the item as the tag's data. It then
 * registers a click handler that moves the check mark to the clicked tag and reports that tag's
 * data.
 */
package com.oblavik.android.view.register;

import android.content.Context;
import android.view.View;

import com.tordaro.lib.util.DensityUtil;
import com.oblavik.android.R;
import com.oblavik.android.adapter.DataSource;
import com.oblavik.android.view.TagGroup;
import com.oblavik.android.view.callback.ActionCallback;
import com.oblavik.android.view.callback.ResultListener;

/**
 * display select data by tag group view.
 */
public class TagGroupView<T> extends ContentView {

    private TagGroup tagGroup;
    private TagGroup.TagView selectedTag;
    private ResultListener<T> selectListener;
    private ActionCallback clickListener;

    public TagGroupView(Context context, DataSource<T> dataSource, boolean isCenter) {
        tagGroup = new TagGroup(context);
        int padding = DensityUtil.dpToPx(context, 30.0f);
        tagGroup.setPadding(padding, 0, padding, 0);
        tagGroup.setStyle(R.style.TagGroup_SelectInfo);
        tagGroup.setIsCenter(isCenter);
        // In centred mode each item's tag is followed by a tag with text "\n" and null data.
        if (isCenter) {
            for (int i = 0, size = dataSource.getCount(); i < size; i++) {
                tagGroup.addTag(dataSource.getTitle(i), dataSource.getItem(i));
                tagGroup.addTag("\n", null);
            }
        } else {
            for (int i = 0, size = dataSource.getCount(); i < size; i++) {
                tagGroup.addTag(dataSource.getTitle(i), dataSource.getItem(i));
            }
        }

        tagGroup.setOnTagClickListener(new TagGroup.SimpleOnTagClickListener() {

            @Override
            public void onTagClickWithData(TagGroup.TagView tag, String text, Object data) {
                // The previously clicked tag is unchecked before the new one is checked, so this
                // handler leaves only the latest clicked tag marked; clicking that tag again keeps
                // it checked.
                if (selectedTag != tag) {
                    if (selectedTag != null) {
                        selectedTag.setUnchecked(true);
                    }
                    selectedTag = tag;
                    selectedTag.setChecked(true);
                }
                // A tag with data sends it to selectListener even when it was already selected, so
                // repeated clicks report the same item again.
                if (data != null) {
                    if (selectListener != null) {
                        selectListener.onResult((T) data);
                    }
                } else {
                    if (clickListener != null) {
                        clickListener.onAction();
                    }
                }
            }
        });
    }

    public final void setSelectListener(ResultListener<T> selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public View getView() {
        return tagGroup;
    }
}
