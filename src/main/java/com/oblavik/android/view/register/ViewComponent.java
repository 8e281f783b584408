/*
 * Base for layout-backed components. attach inflates the layout id from getValue against the
 * parent without adding it, binds the annotated fields with ButterKnife and then calls
 * onViewCreated, so subclasses can use those fields there.
 */
package com.oblavik.android.view.register;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.oblavik.android.common.CommonToast;
import com.oblavik.android.design.ValueProvider;

public abstract class ViewComponent implements ValueProvider {

    private com.quabevik.android.util2.CustomViewToast helper ;
    private View rootView;

    public final View getRootView() {
        return rootView;
    }

    /**
     * Valid only after attach, since rootView is null before it.
     */
    public final Context getContext2() {
        return getRootView().getContext();
    }

    public final void attach(Context context, ViewGroup parenView){
        helper = CommonToast.create(context);
        rootView = LayoutInflater.from(context).inflate(getValue(), parenView ,false);
        ButterKnife.bind(this, rootView);
        onViewCreated(context);
    }
    protected abstract void onViewCreated( Context context);

    /**
     * Must follow attach, which creates helper.
     */
    public void release(){
        helper.release();
    }
}
