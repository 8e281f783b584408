/*
 * Builds one preference row from item_prefer_item_text without being a View itself: callers add
 * getRootView() to a parent and use the setters to fill the title and the right-hand value. The
 * right text starts as the not_choice string in gray until a caller overwrites it.
 */
package com.oblavik.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tordaro.lib.util.DensityUtil;
import com.oblavik.android.R;

public class PreferItemTextView {

    @BindView(R.id.content)
    TextView mContent;
    @BindView(R.id.tv_right_text)
    TextView mRightText;

    private View rootView;

    public PreferItemTextView(Context context) {
        // Inflating with no parent drops the XML root's layout params, so the next line sets full
        // width and a 50 dp height instead.
        rootView = LayoutInflater.from(context).inflate(R.layout.item_prefer_item_text, null);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 50)));
        ButterKnife.bind(this, rootView);

        mRightText.setTextColor(rootView.getResources().getColor(R.color.c_a8a8a8));
        mRightText.setText(R.string.not_choice);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        rootView.setOnClickListener(clickListener);
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Takes a string resource id, not literal text.
     */
    public void setContent(int content) {
        mContent.setText(content);
    }

    public void setRightText(String rightText) {
        mRightText.setText(rightText);
    }

    public void setRightTextColor(int color) {
        mRightText.setTextColor(color);
    }

}
