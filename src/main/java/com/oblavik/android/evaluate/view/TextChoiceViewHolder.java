/*
 * A view holder for a text-choice row whose option and textView fields are filled by
 * TextChoiceViewHolder_ViewBinding from tv_option and tv_texts.
 */
package com.oblavik.android.evaluate.view;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.oblavik.android.R;
import com.oblavik.android.view.BaseViewHolder;
import com.oblavik.android.view.adapter.AdapterCallback;

public class TextChoiceViewHolder extends BaseViewHolder {
    @BindView(R.id.tv_option)
    TextView option;
    @BindView(R.id.tv_texts)
    TextView textView;

    public TextChoiceViewHolder(View itemView, AdapterCallback callback) {
        super(itemView, callback);
    }
}
