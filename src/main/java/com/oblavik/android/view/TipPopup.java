/*
 * Shows a text bubble with an arrow image under it in a popup placed above an anchor view. The
 * constructor builds the views and the PopupWindow once; setTipText and setOnTipClickListener
 * change them afterwards. showAt dismisses any popup already showing and shows it again, shifted
 * up by the anchor height plus 50dp.
 */
package com.oblavik.android.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordaro.lib.util.DensityUtil;
import com.oblavik.android.R;
import com.growingio.android.sdk.agent.VdsAgent;

public class TipPopup {
    private TextView textView;
    private PopupWindow popupWindow;
    private int verticalOffset;

    public TipPopup(Context context) {
        TextView textView = new TextView(context);
        textView.setBackgroundResource(R.drawable.shape_round_green_20dp);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Fixes the bubble at 30dp tall with 20dp horizontal padding; its width wraps the text.
        layoutParams.height = DensityUtil.dip2px(context, 30);
        int padding = DensityUtil.dip2px(context, 20);
        textView.setPadding(padding, 0, padding, 0);
        textView.setTextColor(context.getResources().getColor(R.color.c_ffffff));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(layoutParams);
        this.textView = textView;

        ImageView arrow = new ImageView(context);
        arrow.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        arrow.setImageResource(R.drawable.tips_sanjiao);
        arrow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.addView(this.textView);
        linearLayout.addView(arrow);
        linearLayout.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));


        PopupWindow popupWindow = new PopupWindow(context);
        popupWindow.setContentView(linearLayout);
        // The window spans the full width, and the vertical LinearLayout's CENTER gravity keeps
        // the bubble and arrow centred horizontally.
        popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setOutsideTouchable(false);

        this.popupWindow = popupWindow;

        this.verticalOffset = DensityUtil.dip2px(context, 50);
    }

    public void setTipText(String tip) {
        textView.setText(tip);
    }

    public void setOnTipClickListener(View.OnClickListener onTipClick) {
        // Set on the whole content layout, so taps on the arrow count too.
        popupWindow.getContentView().setOnClickListener(onTipClick);
    }

    public void showAt(View anchor) {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        PopupWindow drop = popupWindow;
        // showAsDropDown places the popup below the anchor, so a negative offset lifts it.
        // Example: an anchor 100px tall and 50dp at density 2 give y = -200.
        int y = -anchor.getHeight() - verticalOffset;
        // drop is declared as a non-null PopupWindow, so this check holds and the show goes
        // through VdsAgent.showAsDropDown.
        if(!(drop instanceof PopupWindow)) {
            drop.showAsDropDown(anchor, 0, y);
        } else {
            VdsAgent.showAsDropDown(drop, anchor, 0, y);
        }
    }

    public void dismiss() {
        // Does nothing when the popup is not showing.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
