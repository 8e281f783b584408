/*
 * Binds list items that carry an effect type of 0, 1 or 2. Subclasses fill in each row's content
 * through onBindContent, and this class then dims the highlight views, styles the root background
 * and attaches a debounced click. A click that interceptClick does not consume calls selectItem,
 * which gives the clicked item type 2, marks the others type 1 and refreshes the affected rows,
 * and then notifies the ItemEffectListener. selectedPosition is the state shared by clicks and
 * selectPosition. The constructor calls getHighlightIds and isClickEnabled before any subclass
 * field initialisers run, so overrides of those must not depend on subclass fields.
 */
package com.oblavik.android.activity.simpleevaluate;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.oblavik.android.R;
import com.quabevik.adapter.DataManager;
import com.quabevik.adapter.SelectableItem;
import com.quabevik.adapter.BaseRecyclerAdapter;
import com.quabevik.core.util.Views;

import java.util.List;

/**
 * 普通的图片/文字的多选提示
 */
public abstract class CommonEffectAdapter<T extends CommonEffectAdapter.EffectItem> extends BaseRecyclerAdapter {

    private ItemEffectListener<T> listener;
    /**
     * -1 until the first selection; selectItem uses that value to choose between refreshing every
     * row and refreshing only the old and new rows.
     */
    private int selectedPosition = -1;
    /**
     * 0 means not read yet; the first bind fills it from getCornerRadius, and every later row
     * reuses that value.
     */
    private float cornerRadius = 0;
    /**
     * Read once in the constructor, so later changes to what getHighlightIds returns have no
     * effect.
     */
    private final int[] highlightIds;
    private final boolean clickable;

    public CommonEffectAdapter(int layoutId, List<?> data) {
        super(layoutId, data);
        highlightIds = getHighlightIds();
        clickable = isClickEnabled();
    }

    @Override
    protected void onBindItem(Context context, int position, SelectableItem item, int itemViewType, com.quabevik.core.util.ViewFinder holder) {
        // Items in the data list must implement EffectItem for this cast and for the type switch
        // in bindItem.
        bindItem(context, position, (T) item, itemViewType, holder);
    }

    public void setListener(ItemEffectListener<T> listener) {
        this.listener = listener;
    }

    protected final void bindItem(Context context, final int position, final T item, int itemViewType,
                                  com.quabevik.core.util.ViewFinder holder) {
        // Content is bound first, so the alpha and background set below win over anything
        // onBindContent sets on the same views.
        onBindContent(context, position, item, itemViewType, holder);

        int type = item.getEffectType();
        if (!com.quabevik.java.a.a.Empty.isEmpty(highlightIds)) {
            // Type 1 is the weak state, and its highlight views drop to 40% alpha; types 0 and 2
            // stay fully opaque.
            boolean enable = type != 1;
            for (int id : highlightIds) {
                holder.setAlpha(id, enable ? 1f : 0.4f);
            }
        }
        //处理框
        if (cornerRadius == 0) {
            cornerRadius = getCornerRadius(context);
        }
        int strokeSize = context.getResources().getDimensionPixelSize(R.dimen.en_item_stroke_size);

        // The root background must be a GradientDrawable. mutate() gives this row its own drawable
        // state, so changing stroke and colour does not spill onto other views sharing the same
        // resource.
        GradientDrawable gdPressed = (GradientDrawable) holder.getRootView().getBackground()
                .mutate();
        gdPressed.setCornerRadius(cornerRadius);
        gdPressed.setColor(getBlankColor(type));
        // Types 0 and 1 keep a stroke of the same width but transparent, so only the colour
        // changes when an item becomes type 2. Any other type throws IllegalStateException.
        switch (type) {
            case 0:
            case 1:
                gdPressed.setStroke(strokeSize, Color.TRANSPARENT);
                break;

            case 2:
                gdPressed.setStroke(strokeSize, context.getResources().getColor(R.color.c_72b0f8));
                break;
            default:
                throw new IllegalStateException("unsupport effect type = " + type);
        }

        Views.setBackground(holder.getRootView(), gdPressed);

        // When clicks are disabled, the listener is cleared with null. The debouncing listener
        // drops clicks that follow too quickly.
        holder.setOnClickListener(clickable ? new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // position and item are captured when the row is bound; returning true from
                // interceptClick skips both selection and notification.
                if (!interceptClick(v.getContext(), position, item)) {
                    selectItem(item, position);
                    notifyListener(v.getContext(), position, item);
                }
            }
        } : null);
    }

    /**
     * give the item the strong effect (2) and the other items the weak one (1)
     *
     * @param item the item
     * @param position the position of the item
     */
    private void selectItem(T item, int position) {
        // The clicked item becomes type 2 before any refresh, so the redraw already shows it.
        item.setEffectType(2);
        com.quabevik.core.util.Logger.info("CommonEffectAdapter", "applyStrongFocus", "select pos = " + position);

        final int last_selected_pos = selectedPosition;
        selectedPosition = position;

        DataManager<T> adapter = getDataManager();
        // On the first selection every other item is demoted, which needs a full refresh. For
        // example, with 3 items and position 1 selected, items 0 and 2 become type 1 and
        // refreshAll runs.
        if (last_selected_pos == -1) {

            List<T> list = adapter.getItems();
            for (int i = list.size() - 1; i >= 0; i--) {
                if (i != position) {
                    list.get(i).setEffectType(1);
                }
            }
            adapter.refreshAll();
        } else if (last_selected_pos != position) {
            adapter.getItem(last_selected_pos).setEffectType(1);
            adapter.refreshItem(last_selected_pos);
            adapter.refreshItem(position);
        }
    }

    /**
     * Selects a position from code, skipping interceptClick but still notifying the listener with
     * the given context.
     */
    public void selectPosition(Context context, int position){
        T t = (T) getDataManager().getItem(position);
        selectItem(t,position);
        notifyListener(context, position, t);
    }

    protected float getCornerRadius(Context context) {
        return context.getResources().getDimension(R.dimen.en_item_round_size);
    }

    protected boolean isClickEnabled() {
        return true;
    }

    /**
     * Fill colour for each effect type; by default every type is white.
     */
    protected int getBlankColor(int type) {
        return Color.WHITE;
    }

    /**
     * Return true to consume the click before any selection or notification happens.
     */
    protected boolean interceptClick(Context context, int pos, T item) {
        return false;
    }

    protected abstract void onBindContent(Context context, int position, T item, int itemViewType,
                                          com.quabevik.core.util.ViewFinder holder);

    /**
     * Ids of the views whose alpha follows the effect type.
     */
    protected abstract int[] getHighlightIds();

    private void notifyListener(Context context, int position, T item) {
        if (listener != null) {
            listener.onItemSelected(getDataManager(), context, position, item);
        }
    }

    public interface ItemEffectListener<T extends SelectableItem> {
        /**
         * called when a item is selected.
         *
         * @param adapter  the source adapter
         * @param context  the context
         * @param position the position of the item
         * @param item     the selected item
         */
        void onItemSelected(DataManager<T> adapter, Context context, int position, T item);
    }

    public interface EffectItem extends SelectableItem {

        /**
         * get the effect type of this item
         *
         * @return the effect type: 0, 1 or 2
         */
        int getEffectType();

        /**
         * set the effect type for this item
         *
         * @param effectType the effect type: 0, 1 or 2
         */
        void setEffectType(int effectType);
    }
}
