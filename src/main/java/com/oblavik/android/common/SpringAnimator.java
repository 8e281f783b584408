/*
 * Drives view animations with Rebound springs. A subclass maps an integer type to an AnimationSpec
 * through createSpec. startAnimation asks that spec for the target view, the params and an
 * optional listener. runSpring then creates a fresh spring that moves from the params' end value
 * toward their start value. Each spring event goes first to the caller's listener and then to the
 * spec's listener. All springs of one animator share its SpringSystem and SpringConfig.
 */
package com.oblavik.android.common;

import android.view.View;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;

public abstract class SpringAnimator {

    /**
     * One system per animator; every spring made by runSpring comes from it.
     */
    private final SpringSystem springSystem = SpringSystem.create();
    private final SpringConfig spring ;

    /**
     * When fromOrigami is true, tension and friction are treated as Origami values and converted;
     * otherwise they are used as raw spring constants.
     */
    protected SpringAnimator(double tension, double friction , boolean fromOrigami) {
        this.spring = fromOrigami ? SpringConfig.fromOrigamiTensionAndFriction(tension, friction) : new SpringConfig(tension, friction);
    }
    protected SpringAnimator() {
        // Defaults to Origami tension 40 and friction 6.
        this(40d , 6d , true);
    }

    /**
     * CompositeListener rejects null, so the caller's listener must not be null. A null listener
     * from the spec is replaced by NO_OP instead.
     */
    public void startAnimation(View view, int type, SpringListener listener)  {
        AnimationSpec spec = createSpec(type);
        View target = spec.resolveTarget(view);
        com.quabevik.java.a.a.Checks.notNull(target);
        // The spec gets the view that was passed in, not the resolved target.
        AnimationParams params = spec.getParams(view);
        com.quabevik.java.a.a.Checks.notNull(params);
        SpringListener l2 = spec.getListener(view);
        if(l2 == null){
            l2 = NO_OP ;
        }
        runSpring(target, params ,new CompositeListener(listener, l2));
    }

    private void runSpring(final View view , final AnimationParams params, final SpringListener listener) {
        // A new spring is taken from springSystem on every run and is destroyed once it comes to rest.
        Spring mSpring = springSystem.createSpring();
        // The spring starts at the end value, and setEndValue below makes the start value its
        // goal. For example, Builder(0f, 1f) animates from 0 to 1.
        mSpring.setCurrentValue(params.getEndValue());
        mSpring.setSpringConfig(spring);
        // The listener is attached before setEndValue, so it also catches the activation and the
        // first update.
        mSpring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringActivate(Spring spring) {
                listener.onUpdate(view, spring, params);
            }
            @Override
            public void onSpringUpdate(Spring spring) {
                float value ;
                // When min and max are both 0 (the Builder default), the raw spring value is
                // passed on. Otherwise the value goes through SpringUtil.mapValueFromRangeToRange
                // together with the end, start, min and max.
                if(params.getMinValue() == 0 && params.getMaxValue() == 0){
                    value = (float) spring.getCurrentValue();
                }else {
                    float currentVal = (float) spring.getCurrentValue();
                    // The spring's travel from the end value to the start value is mapped linearly
                    // onto min..max. For example, with end 0, start 1, min 0 and max 100, a spring
                    // value of 0.5 is passed on as 50.
                    value = (float) SpringUtil.mapValueFromRangeToRange(currentVal, params.getEndValue(),
                            params.getStartValue(), params.getMinValue(), params.getMaxValue());
                }
                listener.onMappedUpdate(view, spring, params, value);
            }

            @Override
            public void onSpringAtRest(Spring spring) {
                // Listeners are told first and the spring is destroyed after, so they still see a
                // live spring.
                listener.onAtRest(view, spring, params);
                spring.destroy();
            }
        });
        mSpring.setEndValue(params.getStartValue());
    }

    protected abstract AnimationSpec createSpec(int type);

    /**
     * Sends each callback to two listeners in fixed order, first and then second. Neither may be
     * null.
     */
    private static class CompositeListener implements SpringListener{

        private final SpringListener first ;
        private final SpringListener second ;

        public CompositeListener(SpringListener first, SpringListener second) {
            com.quabevik.java.a.a.Checks.notNull(first);
            com.quabevik.java.a.a.Checks.notNull(second);
            this.first = first;
            this.second = second;
        }

        @Override
        public void onUpdate(View view, Spring spring, AnimationParams params) {
            first.onUpdate(view, spring, params);
            second.onUpdate(view, spring, params);
        }

        @Override
        public void onMappedUpdate(View view, Spring spring, AnimationParams params, float value) {
            first.onMappedUpdate(view, spring, params, value);
            second.onMappedUpdate(view, spring, params, value);
        }

        @Override
        public void onAtRest(View view, Spring spring, AnimationParams params) {
            first.onAtRest(view, spring, params);
            second.onAtRest(view, spring, params);
        }
    }

    /**
     * onUpdate fires when the spring activates, onMappedUpdate on every update with the value
     * mapped as above, and onAtRest when the spring settles.
     */
    public interface SpringListener{

        void onUpdate(View view, Spring spring, AnimationParams params);
        void onMappedUpdate(View view, Spring spring, AnimationParams params, float value);

        void onAtRest(View view, Spring spring, AnimationParams params);
    }

    /**
     * Each method receives the view passed to startAnimation. resolveTarget picks the view that is
     * actually animated.
     */
    public interface AnimationSpec{
        View resolveTarget(View view);
        AnimationParams getParams(View view);
        SpringListener getListener(View containerView);
    }

    /**
     * Immutable once built. A min and max of 0 means runSpring passes the raw spring value on
     * unmapped.
     */
    public static class AnimationParams{
        private final float endValue;
        private final float startValue;
        private final float minValue;
        private final float maxValue;
        private final Object tag ;

        private AnimationParams(Builder builder) {
            this.endValue = builder.endValue;
            this.startValue = builder.startValue;
            this.tag = builder.tag;
            this.minValue = builder.minValue;
            this.maxValue = builder.maxValue;
        }
        public float getEndValue() {
            return endValue;
        }
        public float getStartValue() {
            return startValue;
        }
        public float getMinValue() {
            return minValue;
        }
        public float getMaxValue() {
            return maxValue;
        }


        /**
         * End and start are fixed in the constructor. min, max and tag are package-visible fields
         * that stay 0, 0 and null unless set from within this package.
         */
        public static class Builder{
            final float endValue ;
            final float startValue ;
            float minValue ;
            Object tag ;
            float maxValue;

            public Builder(float endValue, float startValue) {
                this.endValue = endValue;
                this.startValue = startValue;
            }
            public AnimationParams build(){
                return new AnimationParams(this);
            }
        }
    }

    public static class NoOpListener implements SpringListener {

        @Override
        public void onUpdate(View view, Spring spring, AnimationParams params) {
        }
        @Override
        public void onMappedUpdate(View view, Spring spring, AnimationParams params, float value) {
        }
        @Override
        public void onAtRest(View view, Spring spring, AnimationParams params) {
        }
    }

    /**
     * Shared listener with no state, used when a spec returns no listener.
     */
    private static final NoOpListener NO_OP = new NoOpListener();
}
