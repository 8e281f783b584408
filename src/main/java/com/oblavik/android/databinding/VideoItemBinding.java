/*
 * Binds one recorded video bag row. setItem and setSize store their values and ask for a rebind,
 * setUi only stores the fragment, and setVariable passes each id to these setters. executeBindings
 * sizes the cover, then fills the cover, new tag, title, lesson and progress texts and the
 * progress bar from the bag. The root's click listener passes the clicked view and the bag to the
 * fragment.
 */
package com.oblavik.android.databinding;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblavik.android.BR;
import com.oblavik.android.R;
import com.oblavik.android.api.model.video.RecordBagData;
import com.oblavik.android.openlive.fragment.VideoItemFragment;
import com.oblavik.android.view.CoverSize;

/**
 * Binding of layout video_item: one recorded video bag (cover of the given size, "new" tag,
 * title, lessons text, progress). Variables: 8 the bag, 3 the cover size, 10 the fragment that
 * opens the bag on a tap.
 */
public class VideoItemBinding extends ViewDataBinding {

    private final ImageView cover;
    private final View tagNew;
    private final TextView title;
    private final TextView totalText;
    private final TextView progressText;
    private final ProgressBar progressBar;

    private RecordBagData item;
    private CoverSize size;
    private VideoItemFragment ui;

    private VideoItemBinding(View root) {
        super(root);
        cover = (ImageView) root.findViewById(R.id.cover);
        tagNew = root.findViewById(R.id.tag_new);
        title = (TextView) root.findViewById(R.id.title);
        totalText = (TextView) root.findViewById(R.id.total_text);
        progressText = (TextView) root.findViewById(R.id.progress_text);
        progressBar = (ProgressBar) root.findViewById(R.id.progress_bar);
        // The clicked view goes along with the bag; a tap before both the fragment and the bag are
        // set is ignored.
        root.setOnClickListener(v -> {
            if (ui != null && item != null) {
                ui.openRecord(v, item);
            }
        });
    }

    public static VideoItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new VideoItemBinding(inflater.inflate(R.layout.video_item, parent, attachToParent));
    }

    public void setSize(CoverSize size) {
        this.size = size;
        requestRebind();
    }

    public void setUi(VideoItemFragment ui) {
        // No rebind is requested, because only the click listener reads the fragment.
        this.ui = ui;
    }

    public void setItem(RecordBagData item) {
        this.item = item;
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        switch (variableId) {
            case BR.item:
                setItem((RecordBagData) value);
                return true;
            case BR.size:
                setSize((CoverSize) value);
                return true;
            case BR.ui:
                setUi((VideoItemFragment) value);
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        // The cover size is applied even before a bag is set, so rows keep their layout while
        // empty.
        if (size != null) {
            Bindings.size(cover, size.getWidth(), size.getHeight());
        }
        if (item == null) {
            return;
        }
        Bindings.image(cover, item.getCover(), R.drawable.image_vipclass_default);
        // The tag counts as new only when the status is exactly "NEW"; calling equals on the
        // constant also handles a null status, which counts as not new.
        Bindings.visible(tagNew, "NEW".equals(item.getStatus()));
        title.setText(item.getTitle());
        totalText.setText(item.getTotalText());
        progressText.setText(item.getProgressText());
        // The bag's progress is passed unscaled and measured against the bar's maximum from the
        // layout.
        progressBar.setProgress(item.getProgress());
    }
}
