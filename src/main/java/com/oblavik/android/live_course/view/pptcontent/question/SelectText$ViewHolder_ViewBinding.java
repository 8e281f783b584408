package com.oblavik.android.live_course.view.pptcontent.question;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b;

import com.oblavik.android.R;

public class SelectText$ViewHolder_ViewBinding<T extends SelectText.ViewHolder> implements Unbinder {
    protected T target;

    public SelectText$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        // label and content are filled from views with the same ids; renaming either side breaks
        // the binding.
        target.label = b.b(source, R.id.label, "field 'label'", TextView.class);
        target.content = b.b(source, R.id.content, "field 'content'", TextView.class);
    }
}
