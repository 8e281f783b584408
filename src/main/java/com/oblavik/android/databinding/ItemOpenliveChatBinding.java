/*
 * Binds one chat message row. setVariable stores the adapter or the message, each accepted id asks
 * for a rebind, and executeBindings sets the row text from the adapter's buildChatText.
 */
package com.oblavik.android.databinding;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblavik.android.BR;
import com.oblavik.android.R;
import com.oblavik.android.api.model.openlive.ChatMsg;
import com.oblavik.android.openlive.activity.OpenliveActivity;

/**
 * Binding of layout item_openlive_chat: one chat row, its text made by the adapter
 * ({@code buildChatText}). Variables: 10 adapter, 8 message.
 */
public class ItemOpenliveChatBinding extends ViewDataBinding {

    private final TextView text;
    private OpenliveActivity.MessageAdapter adapter;
    private ChatMsg msg;

    private ItemOpenliveChatBinding(View root) {
        super(root);
        text = (TextView) root.findViewById(R.id.text);
    }

    public static ItemOpenliveChatBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new ItemOpenliveChatBinding(inflater.inflate(R.layout.item_openlive_chat, parent, attachToParent));
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        switch (variableId) {
            case BR.ui:
                // A value of another type under this id fails the cast with a ClassCastException.
                adapter = (OpenliveActivity.MessageAdapter) value;
                break;
            case BR.item:
                msg = (ChatMsg) value;
                break;
            default:
                return false;
        }
        // Only the two accepted ids reach this point; an unknown id returns false above without
        // asking for a rebind.
        requestRebind();
        return true;
    }

    @Override
    protected void executeBindings() {
        // Both the adapter and the message are needed; until both are set the text keeps whatever
        // it last showed.
        if (adapter != null && msg != null) {
            text.setText(adapter.buildChatText(msg));
        }
    }
}
