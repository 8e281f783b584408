/*
 * A ScrollView that, once scrolled to its bottom, leaves vertical drags to a nested RecyclerView
 * set through setClildView. At the bottom it takes a drag back only when the RecyclerView is
 * already at its top and the finger moves down, so the outer view scrolls up again. Without a
 * RecyclerView it behaves as a plain ScrollView.
 */
package com.oblavik.android.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class RecyclerChildScrollView extends ScrollView {
    private RecyclerView childRecyclerView;
    private float downY;

    public RecyclerChildScrollView(Context context) {
        super(context);
    }

    public RecyclerChildScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerChildScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setClildView(RecyclerView recyclerView){
        childRecyclerView=recyclerView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(childRecyclerView==null){
            return super.onInterceptTouchEvent(ev);
        }
        if(ev.getAction()==MotionEvent.ACTION_DOWN){
            // super still receives ACTION_DOWN so that ScrollView records the start point it needs
            // for later drags.
            super.onInterceptTouchEvent(ev);
            downY=ev.getY();
        }

        // Requires a child; for example, a 2000 px child in an 800 px view is at the bottom when
        // scrollY is 1200. Padding is not counted.
        if(getChildAt(0).getHeight()-getHeight()==getScrollY()){
        //滚动到底部了
            if(!childRecyclerView.canScrollVertically(-1)&&ev.getY()>downY){
                return super.onInterceptTouchEvent(ev);
            }else {
                // Returning false passes the gesture on to the children, so the RecyclerView
                // scrolls.
                return false;
            }

        }
        return super.onInterceptTouchEvent(ev);
    }
}
