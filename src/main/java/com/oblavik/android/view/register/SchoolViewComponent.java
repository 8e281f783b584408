/*
 * Drives a panel that reveals school, class name and book details one group at a time with
 * animations, using type codes 4, 1 and 2 for those groups. After ViewComponent.attach binds the
 * fields, onViewCreated measures the layout once before its first draw. It stores the class-name
 * height and the book's target margin, which the show methods later use as animation distances.
 * Callers fill in texts with setText, reveal groups with show, and hide or test them with hide,
 * hideAll and isVisible. For any other code these methods log a warning, or isVisible returns
 * false, instead of failing.
 */
package com.oblavik.android.view.register;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import butterknife.BindView;

import com.tordaro.lib.util.AppUtils;
import com.tordaro.lib.util.DensityUtil;
import com.oblavik.android.R;
import com.oblavik.android.view.CloudView;

/**
 * 点选课系介绍
 */
public class SchoolViewComponent extends ViewComponent {

    private static final String TAG = "SchoolViewComponent";
    @BindView(R.id.tv_school_name)
    TextView mTv_school_name;
    @BindView(R.id.tv_class_name)
    TextView mTv_classname;
    @BindView(R.id.tv_book_name)
    TextView mTv_book_name;
    @BindView(R.id.cloudView)
    CloudView mCloudView;
    @BindView(R.id.vg_school)
    ViewGroup mVg_school;
    @BindView(R.id.vg_school_classname)
    ViewGroup mVg_classname;
    @BindView(R.id.vg_school_and_backbone)
    ViewGroup mVg_school_and_backbone;
    @BindView(R.id.vg_book)
    ViewGroup mVg_book;
    /**
     * Read in the pre-draw callback to get the screen width in pixels.
     */
    private DisplayMetrics displayMetrics;
    private int classnameHeight;
    /**
     * Left margin that the book group ends at. It stays zero until the first pre-draw, so showBook
     * would not move the group before then.
     */
    private int bookOffset;

    @Override
    public int getValue() {
        return R.layout.view_school_publicize;
    }

    @Override
    protected void onViewCreated(Context context) {
        displayMetrics = AppUtils.getDisplayMetrics(context);

        // Sizes are only known after layout, so they are read in a one-shot pre-draw callback
        // rather than here.
        mVg_school.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing itself first makes the measurement run once, even though pre-draw fires
                // before every frame.
                mVg_school.getViewTreeObserver().removeOnPreDrawListener(this);
                classnameHeight = mVg_classname.getMeasuredHeight();
                int schoolWidth = mVg_school.getMeasuredWidth();
                // Centred group gap: with a 1080 px wide screen and a 680 px wide school group,
                // margin is (1080 - 680) / 2 = 200; if dpToPx returns 72 for 24, bookOffset is
                // 272.
                int margin = (displayMetrics.widthPixels - schoolWidth) / 2;
                bookOffset = margin + DensityUtil.dpToPx(getContext2(), 24.0f);
                return true;
            }
        });
        mCloudView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Scrolling starts each time the cloud view is attached to a window; detaching
                // does nothing here.
                mCloudView.startScrolling(5);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /**
     * Type 4 sets the school name, 1 the class name and 2 the book name; other codes only log a
     * warning.
     */
    public void setText(int type, CharSequence text) {
        switch (type) {
            case 4:
                mTv_school_name.setText(text);
                break;
            case 1:
                mTv_classname.setText(text);
                break;
            case 2:
                mTv_book_name.setText(text);
                break;
            default:
                com.quabevik.core.util.Logger.warn(TAG, "setText", "unsupport type = " + type);
        }
    }

    public void hideAll() {
        mVg_book.setVisibility(View.GONE);
        mVg_classname.setVisibility(View.GONE);
        mVg_school_and_backbone.setVisibility(View.GONE);
    }

    public void hide(int type) {
        switch (type) {
            case 4:
                mVg_school_and_backbone.setVisibility(View.GONE);
                break;
            case 1:
                mVg_classname.setVisibility(View.GONE);
                break;
            case 2:
                mVg_book.setVisibility(View.GONE);
                break;
            default:
                com.quabevik.core.util.Logger.warn(TAG, "hide", "unsupport type = " + type);
        }
    }

    /**
     * Only VISIBLE counts: GONE, INVISIBLE and any unknown type all give false.
     */
    public boolean isVisible(int type) {
        int v;
        switch (type) {
            case 4:
                v = mVg_school_and_backbone.getVisibility();
                break;
            case 1:
                v = mVg_classname.getVisibility();
                break;
            case 2:
                v = mVg_book.getVisibility();
                break;
            default:
                v = View.GONE;
        }
        return v == View.VISIBLE;
    }

    /**
     * @param type       the school info type: 1 class name, 2 book, 4 school.
     * @param visibleLis the EndView should be Visible after end. so the listener will be notify when start.
     */
    public void show(int type, Animator.AnimatorListener visibleLis) {
        // Each branch sets its group VISIBLE when its animation starts, so the view appears at its
        // starting alpha or offset rather than already in its final place.
        switch (type) {
            case 4:
                showSchoolAndBackbone(visibleLis);
                break;
            case 1:
                showClassname(visibleLis);
                break;
            case 2:
                showBook(visibleLis);
                break;
            default:
                com.quabevik.core.util.Logger.warn(TAG, "show", "unsupport type = " + type);
        }
    }

    private void showClassname(Animator.AnimatorListener visibleLis) {

        // The class name fades from 0.15 to full alpha while sliding down from one measured height
        // above its place, both over 500 ms.
        ObjectAnimator alphaObjectAnimator = ObjectAnimator.ofFloat(mVg_classname,
                "alpha",
                0.15f, 1);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mVg_classname,
                "translationY",
                -classnameHeight, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alphaObjectAnimator, objectAnimator);
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.setTarget(mVg_classname);
        if (visibleLis != null) {
            animatorSet.addListener(visibleLis);
        }
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mVg_classname.setVisibility(View.VISIBLE);
            }
        });
        animatorSet.start();
    }

    private void showSchoolAndBackbone(Animator.AnimatorListener visibleLis) {
        // The school group only fades in from transparent, over 300 ms, with no movement.
        ObjectAnimator alphaObjectAnimator = ObjectAnimator.ofFloat(mVg_school_and_backbone,
                "alpha",
                0, 1);
        alphaObjectAnimator.setDuration(300);
        alphaObjectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        if (visibleLis != null) {
            alphaObjectAnimator.addListener(visibleLis);
        }
        alphaObjectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mVg_school_and_backbone.setVisibility(View.VISIBLE);
            }
        });

        alphaObjectAnimator.start();
    }

    private void showBook(Animator.AnimatorListener visibleLis) {
        // The book group slides by animating its left margin from 0 to bookOffset over the
        // animator's default duration, rather than by translation.
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        valueAnimator.setIntValues(0, bookOffset);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                // Each frame rewrites the left margin and sets the params back so layout runs
                // again; the cast requires the parent to supply margin layout params.
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mVg_book.getLayoutParams();
                lp.leftMargin = value;
                mVg_book.setLayoutParams(lp);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mVg_book.setVisibility(View.VISIBLE);
            }
        });
        if (visibleLis != null) {
            valueAnimator.addListener(visibleLis);
        }
        valueAnimator.start();
    }
}
