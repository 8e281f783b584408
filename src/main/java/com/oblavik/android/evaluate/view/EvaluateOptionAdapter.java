/*
 * Shows the options of one question as rows and keeps a single chosen option, which decides how
 * every row is drawn. Each view holder gets this adapter as its AdapterCallback, so a tap comes
 * back to onItemClick with the row's position; that sets the choice and redraws all rows.
 */
package com.oblavik.android.evaluate.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblavik.android.R;
import com.oblavik.android.api.model.new_evaluate.EvaluateOption;
import com.oblavik.android.view.adapter.AdapterCallback;

import java.util.List;

/**
 * List of text options (label and text). A tap marks the option as chosen: its row gets the
 * selected frame and the other rows are dimmed. Subclasses submit the answer in onItemClick.
 */
public class EvaluateOptionAdapter extends RecyclerView.Adapter<TextChoiceViewHolder> implements AdapterCallback {

    private final List<EvaluateOption> options;
    private final LayoutInflater inflater;
    /**
     * Null until the first tap. It is compared by identity, so if no current option is this same
     * object, every row is dimmed.
     */
    private EvaluateOption selected;

    public EvaluateOptionAdapter(Context context, List<EvaluateOption> options) {
        this.options = options;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public TextChoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TextChoiceViewHolder(inflater.inflate(R.layout.item_en_au_single_select, parent, false), this);
    }

    @Override
    public void onBindViewHolder(TextChoiceViewHolder holder, int position) {
        EvaluateOption option = options.get(position);
        holder.option.setText(option.getLabel());
        holder.textView.setText(option.getText());
        // There are three looks. With no choice yet, every row is opaque and white; the chosen row
        // is opaque with the blue frame; any other row is drawn at 40% opacity.
        if (selected == null) {
            holder.itemView.setAlpha(1f);
            holder.itemView.setBackgroundResource(R.drawable.shape_en_round_white);
        } else if (selected == option) {
            holder.itemView.setAlpha(1f);
            holder.itemView.setBackgroundResource(R.drawable.shape_en_round_blue);
        } else {
            holder.itemView.setAlpha(0.4f);
            holder.itemView.setBackgroundResource(R.drawable.shape_en_round_white);
        }
    }

    @Override
    public int getItemCount() {
        return options == null ? 0 : options.size();
    }

    @Override
    public void onItemClick(View view, int position) {
        selected = options.get(position);
        // Every row's look depends on the choice, so all rows are rebound; tapping the chosen row
        // again keeps it chosen.
        notifyDataSetChanged();
    }
}
