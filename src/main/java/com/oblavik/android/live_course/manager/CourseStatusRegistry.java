package com.oblavik.android.live_course.manager;

import android.view.View;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

/**
 * Moves a view of the class screen (a question panel) into the screen's expanded area and back,
 * through the callback the screen sets, and makes the springs the class screen animates with.
 * With no callback set, expand and collapse do nothing.
 */
public class CourseStatusRegistry {

    /** Implemented by the screen that owns the expanded area. */
    public interface ExpandCallback {
        void expandView(View view, ScrollListener listener);

        void toggleExpandedView(View view, boolean animate);
    }

    /** Told when its view has been expanded, and when it is back in its own parent. */
    public interface ScrollListener {
        void onArrowExpand(View view);

        void onArrowCollapse(View view);
    }

    private ExpandCallback callback;
    /** Made on first use, on the main thread: its looper needs the main thread's Choreographer. */
    private SpringSystem springSystem;

    public void setExpandCallback(ExpandCallback callback) {
        this.callback = callback;
    }

    public void expand(View view, ScrollListener listener) {
        if (callback != null) {
            callback.expandView(view, listener);
        }
    }

    public void collapse(View view, boolean animate) {
        if (callback != null) {
            callback.toggleExpandedView(view, animate);
        }
    }

    /** A spring with rebound's default tension and friction. */
    public Spring createSpring() {
        if (springSystem == null) {
            springSystem = SpringSystem.create();
        }
        return springSystem.createSpring();
    }

    public Spring createDefaultSpring() {
        return createSpring();
    }

    /** A spring with the given Origami tension and friction. */
    public Spring createSpring(double tension, double friction) {
        return createSpring().setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(tension, friction));
    }

    /** Removes the spring from the system; a null spring is ignored. */
    public void destroySpring(Spring spring) {
        if (spring != null) {
            spring.destroy();
        }
    }
}
