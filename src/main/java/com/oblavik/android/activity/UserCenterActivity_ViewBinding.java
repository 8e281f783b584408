/*
 * Connects UserCenterActivity to its layout for ButterKnife. It fills the mContainer and mAvatar
 * fields from the source view. It also makes clicks on the rl_avatar view call onAvatatClick, with
 * DebouncingOnClickListener dropping repeated taps.
 */
package com.oblavik.android.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblavik.android.R;
import com.oblavik.android.view.CircleImageView;

public class UserCenterActivity_ViewBinding<T extends UserCenterActivity>
	extends BaseActivity_ViewBinding<T> {

    /**
     * Holds the clickable avatar container whose listener forwards to onAvatatClick.
     */
    private View avatarView;

    public UserCenterActivity_ViewBinding(final T target, View source) {
        super(target, source);
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mContainer'", LinearLayout.class);
        target.mAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatar'", CircleImageView.class);

        avatarView = Utils.findRequiredView(source, R.id.rl_avatar, "method 'onAvatatClick'");
        avatarView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAvatatClick();
            }
        });


}
}
