/*
 * Abstract frame view whose constructor does the setup in a fixed order: it creates a toast
 * helper, inflates the subclass's layout into itself, binds the views and then calls onLaunch.
 */
package com.oblavik.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.oblavik.android.common.CommonToast;
import com.oblavik.android.design.LayoutHandler;

/**
 * 基类的. View, <br/>
 * 构造函数中 - 通过 getLayoutId() 加载布局文件.
 * 通过ButterKnife.bind(this) 进行View 注入.
 */
public abstract class BaseFrameView extends FrameLayout implements LayoutHandler {

    private final CommonToast commonToaster;

    public BaseFrameView(Context context) {
        super(context);
        commonToaster = CommonToast.create(context);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        ButterKnife.bind(this);
        // Runs after binding, so subclasses can use their injected views in onLaunch. Both
        // getLayoutId and onLaunch run before the subclass's own field initialisers have run.
        onLaunch(getContext(), null);
    }

    public CommonToast getCommonToaster() {
        return commonToaster;
    }
}
