/*
 * Generated ButterKnife binding that fills HomeWorkTaskHolder's view fields from its layout and
 * clears them on unbind. It must be constructed before bind uses those fields, and unbind may run
 * only once.
 */
package com.oblavik.android.adapter.current_task;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblavik.android.R;

public class HomeWorkTaskHolder_ViewBinding<T extends HomeWorkTaskHolder>
        implements Unbinder {
    protected T target;
    
    /**
     * Each lookup throws if the id is absent, or if a typed view is of the wrong class. The quoted
     * field name goes into that error.
     */
    public HomeWorkTaskHolder_ViewBinding(T target, View source) {
        this.target = target;
        
        target.mView = Utils.findRequiredView(source, R.id.layout_homework, "field 'mView'");
        target.icon = Utils.findRequiredViewAsType(source, R.id.homework_icon, "field 'icon'",
                ImageView.class);
        target.ivNew = Utils.findRequiredViewAsType(source, R.id.iv_new, "field 'ivNew'",
                ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.homework_name, "field 'name'",
                TextView.class);
        target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'",
                TextView.class);
        target.progress = Utils
                .findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
        target.state = Utils
                .findRequiredViewAsType(source, R.id.homework_type, "field 'state'", ImageView.class);
    }
    
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind fails here, because the end of the first one sets target to null.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        
        target.mView = null;
        target.icon = null;
        target.ivNew = null;
        target.name = null;
        target.tvProgress = null;
        target.progress = null;
        target.state = null;
        
        this.target = null;
    }
}
