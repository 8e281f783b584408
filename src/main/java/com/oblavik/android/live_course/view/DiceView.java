/*
 * Shows either a fixed dice face or a rolling-dice animation, depending on dice status updates. It
 * builds one inset ImageView when constructed. It subscribes to the shared dice bus while attached
 * to a window and unsubscribes on detach, so updates arrive only while the view is on screen. An
 * opening status makes the view visible and picks a face or the animation. Any other status hides
 * the view and clears the image.
 */
package com.oblavik.android.live_course.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.oblavik.android.R;
import com.oblavik.android.api.model.live_course.socket.status.DiceStatus;
import com.oblavik.android.live_course.manager.DiceBus;
import com.oblavik.android.live_course.manager.LiveCourseManager;

public class DiceView extends FrameLayout implements DiceBus.DiceListener {
    private ImageView diceImage;

    public DiceView(Context context) {
        super(context);
        initView();
    }

    public DiceView(Context context, AttributeSet attr) {
        super(context, attr);
        initView();
    }

    private void initView() {
        diceImage = new ImageView(getContext());
        diceImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The margin is 30dp converted to pixels: at density 3.0 it is 90 px. It is applied on all
        // four sides so the dice sits inset within the frame.
        int padding = (int) (30 * getResources().getDisplayMetrics().density);
        LayoutParams diceParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        diceParams.topMargin = padding;
        diceParams.bottomMargin = padding;
        diceParams.leftMargin = padding;
        diceParams.rightMargin = padding;
        addView(diceImage, diceParams);
    }

    @Override
    public void updateStatus(DiceStatus diceStatus) {
        if (diceStatus.isOpening()) {
            setVisibility(VISIBLE);
            // Points outside 1 to 6, such as 0 or 7, fall through to the animation branch.
            if (diceStatus.getPoint() >= 1 && diceStatus.getPoint() <= 6) {
                // the six dice faces are consecutive drawable resources
                diceImage.setImageResource(R.drawable.dice_1 + diceStatus.getPoint() - 1);
            } else {
                // no point yet: show the rolling dice animation
                Glide.with(getContext())
                        .load(Integer.valueOf(R.drawable.dice))
                        .asGif()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(diceImage);
            }
        } else {
            setVisibility(GONE);
            // Resource id 0 clears the drawable, so a stale face or animation frame is not shown
            // the next time the view becomes visible.
            diceImage.setImageResource(0);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to window attachment. The matching removal in onDetachedFromWindow
        // stops the bus from holding this view after it leaves the screen.
        LiveCourseManager.getInstance().diceBus.addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LiveCourseManager.getInstance().diceBus.removeListener(this);
    }
}
