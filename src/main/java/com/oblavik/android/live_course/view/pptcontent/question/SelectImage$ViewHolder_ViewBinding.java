/*
 * Fills a SelectImage.ViewHolder's textView and imageView from the row view by the label and image
 * ids, and fails if either view is missing or of another type. unbind nulls both fields and then
 * the target, so calling unbind twice throws IllegalStateException.
 */
package com.oblavik.android.live_course.view.pptcontent.question;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblavik.android.R;

public class SelectImage$ViewHolder_ViewBinding<T extends SelectImage.ViewHolder> implements Unbinder {
    protected T target;

    public SelectImage$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        target.textView = Utils.findRequiredViewAsType(source, R.id.label, "field 'textView'", TextView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.textView = null;
        target.imageView = null;

        // Clearing target last is what makes a repeated unbind reach the check above.
        this.target = null;
    }
}
