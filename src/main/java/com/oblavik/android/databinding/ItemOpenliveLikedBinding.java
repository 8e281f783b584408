/*
 * Binds one like message row the same way as the chat row. setVariable keeps the adapter and the
 * LikedMsg and asks for a rebind for either, and executeBindings sets the text from
 * buildLikedText.
 */
package com.oblavik.android.databinding;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblavik.android.BR;
import com.oblavik.android.R;
import com.oblavik.android.api.model.openlive.LikedMsg;
import com.oblavik.android.openlive.activity.OpenliveActivity;

/**
 * Binding of layout item_openlive_liked: one like row, its text made by the adapter
 * ({@code buildLikedText}). Variables: 10 adapter, 8 message.
 */
public class ItemOpenliveLikedBinding extends ViewDataBinding {

    private final TextView text;
    private OpenliveActivity.MessageAdapter adapter;
    private LikedMsg msg;

    private ItemOpenliveLikedBinding(View root) {
        super(root);
        text = (TextView) root.findViewById(R.id.text);
    }

    public static ItemOpenliveLikedBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new ItemOpenliveLikedBinding(inflater.inflate(R.layout.item_openlive_liked, parent, attachToParent));
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        switch (variableId) {
            case BR.ui:
                adapter = (OpenliveActivity.MessageAdapter) value;
                break;
            case BR.item:
                // A value under this id must be a LikedMsg or null; any other type fails the cast.
                msg = (LikedMsg) value;
                break;
            default:
                return false;
        }
        // Both accepted ids share this step, so setting either the adapter or the message
        // schedules executeBindings.
        requestRebind();
        return true;
    }

    @Override
    protected void executeBindings() {
        // If either one is still null the text is left untouched and keeps its earlier content.
        if (adapter != null && msg != null) {
            text.setText(adapter.buildLikedText(msg));
        }
    }
}
