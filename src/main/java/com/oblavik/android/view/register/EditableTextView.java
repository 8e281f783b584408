/*
 * Shows a one-line text and a confirm button and, when editable, an input field below them; the
 * result goes out through an optional string callback. The constructor inflates the layout and
 * wires three triggers. The confirm button and the Enter key both send getResultText, while a
 * click on the text area only calls the click callback. The editable flag, fixed at construction,
 * decides whether the input field is shown and which text getResultText returns.
 */
package com.oblavik.android.view.register;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.oblavik.android.R;
import com.oblavik.android.view.callback.ActionCallback;
import com.oblavik.android.view.callback.ResultListener;

/**
 * editable text view. one line and click to edit.
 */
public class EditableTextView extends ContentView {

    private View view;
    private TextView textView;
    private ResultListener<String> confirmCallback;
    private ActionCallback clickCallback;
    private EditText editText;
    private View clickArea;
    private Button confirmButton;
    /**
     * Fixed at construction; getResultText reads it to choose between the input field and the
     * displayed text.
     */
    private boolean editable;

    public EditableTextView(Context context, String text, boolean editable) {
        view = LayoutInflater.from(context).inflate(R.layout.view_change_material, null);
        clickArea = view.findViewById(R.id.rl_text);
        textView = (TextView) view.findViewById(R.id.text);
        textView.setText(text);
        this.editable = editable;
        confirmButton = (Button) view.findViewById(R.id.bt);
        confirmButton.setOnClickListener(new butterknife.a.a() {
            @Override
            public void a(View v) {
                if (confirmCallback != null) {
                    confirmCallback.onResult(getResultText());
                }
            }
        });
        clickArea.setOnClickListener(new butterknife.a.a() {
            @Override
            public void a(View v) {
                if (clickCallback != null) {
                    clickCallback.onAction();
                }
            }
        });
        editText = (EditText) view.findViewById(R.id.edit_text);
        View line = view.findViewById(R.id.v_line);
        if (editable) {
            // The original text appears only as a hint, so the field starts empty and
            // getResultText returns an empty string until the user types.
            editText.setHint(text);
            //set listener when user edit the text. and press the enter key.
            editText.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    boolean processed = false;
                    // Only the key-down half of Enter is handled, so one press sends the result
                    // once. Returning true consumes that event, while other keys return false and
                    // reach the field.
                    if (keyCode == KeyEvent.KEYCODE_ENTER
                            && event.getAction() == KeyEvent.ACTION_DOWN) {
                        InputMethodManager inputMethodManager = (InputMethodManager)
                                v.getContext().
                                        getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Closes the soft keyboard before reporting, using the window token of the
                        // field that got the key.
                        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        if (confirmCallback != null) {
                            confirmCallback.onResult(getResultText());
                        }
                        processed = true;
                    }
                    return processed;
                }
            });
        } else {
            // When not editable, the input field and the v_line view are removed from layout,
            // leaving only the text and the button.
            editText.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
    }

    /**
     * What the user typed when editable, else the text shown.
     */
    private String getResultText() {
        return editable ? editText.getText().toString() : textView.getText().toString();
    }

    public final void setConfirmCallback(ResultListener<String> confirmCallback) {
        this.confirmCallback = confirmCallback;
    }

    /**
     * click the area of textView.
     *
     * @param clickCallback click callback
     */
    public final void setClickCallback(ActionCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    @Override
    public View getView() {
        return view;
    }
}
