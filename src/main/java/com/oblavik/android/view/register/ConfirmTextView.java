/*
 * Wraps an inflated layout that shows a line of text and a confirm button, and reports clicks
 * through two optional callbacks. The constructor builds the view and wires both click handlers.
 * Those handlers read the callback fields only when a click happens, so the setters work whether
 * called before or after the view is shown, and a later call replaces the earlier callback.
 * getView hands the same inflated view to the caller.
 */
package com.oblavik.android.view.register;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.oblavik.android.R;
import com.oblavik.android.view.callback.ActionCallback;
import com.oblavik.android.view.callback.ResultListener;

/**
 * 显示内容并带有操作的文本
 */
public class ConfirmTextView extends ContentView {

    private View view;
    private TextView textView;
    private ResultListener<String> confirmCallback;
    private ActionCallback textClickCallback;

    public ConfirmTextView(Context context, String text, String buttonText) {
        // Inflated with no parent, so the caller must add the returned view to a container itself.
        view = LayoutInflater.from(context).inflate(R.layout.view_change_school, null);
        view.findViewById(R.id.rl_text).setOnClickListener(new butterknife.a.a() {
            @Override
            public void a(View v) {
                if (textClickCallback != null) {
                    textClickCallback.onAction();
                }
            }
        });
        textView = (TextView) view.findViewById(R.id.text);
        textView.setText(text);
        TextView confirmTextView = (TextView) view.findViewById(R.id.tv_ok);
        confirmTextView.setText(buttonText);
        confirmTextView.setOnClickListener(new butterknife.a.a() {
            @Override
            public void a(View v) {
                if (confirmCallback != null) {
                    // Sends the text shown in textView, which is always the text given to the
                    // constructor, since nothing else here changes it.
                    confirmCallback.onResult(textView.getText().toString());
                }
            }
        });
    }

    public final void setConfirmCallback(ResultListener<String> confirmCallback) {
        this.confirmCallback = confirmCallback;
    }

    /**
     * called when user clicks the text area.
     *
     * @param textClickCallback the click callback of text
     */
    public final void setTextClickCallback(ActionCallback textClickCallback) {
        this.textClickCallback = textClickCallback;
    }

    @Override
    public View getView() {
        return view;
    }
}
