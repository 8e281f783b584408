/*
 * Binds a section title row. setVariable stores the title string or the boolean flag and asks for
 * a rebind, and executeBindings writes both the text and the colour on every pass.
 */
package com.oblavik.android.databinding;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblavik.android.BR;
import com.oblavik.android.R;

/**
 * Binding of layout open_live_header: a section title of the course lists. Variables: 8 the
 * title, 1 the section flag (upcoming or live section: the title is green, else grey).
 */
public class OpenLiveHeaderBinding extends ViewDataBinding {

    private final TextView title;
    private String text;
    private boolean flag;

    private OpenLiveHeaderBinding(View root) {
        super(root);
        title = (TextView) root.findViewById(R.id.title);
    }

    public static OpenLiveHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new OpenLiveHeaderBinding(inflater.inflate(R.layout.open_live_header, parent, attachToParent));
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        switch (variableId) {
            case BR.item:
                text = (String) value;
                break;
            case BR.flag:
                // Unboxing needs a non-null Boolean; until one is set the flag stays false, which
                // picks the second colour.
                flag = (Boolean) value;
                break;
            default:
                return false;
        }
        requestRebind();
        return true;
    }

    @Override
    protected void executeBindings() {
        // setText is called with no check, so a null title clears the text.
        title.setText(text);
        // The colour is looked up from the root's resources on each pass, so a change of flag
        // recolours a title that is already shown.
        title.setTextColor(getRoot().getResources().getColor(flag ? R.color.c_1bc47e : R.color.c_5e5e5e));
    }
}
