/*
 * A ViewPager whose user paging can be switched off at runtime. disableScroll sets a flag that
 * both touch hooks check, and while it is set they return false, so the pager neither intercepts
 * nor handles touches.
 */
package com.dalrodor.gates.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {
    /**
     * Starts false, so swiping works until disableScroll(true) is called.
     */
    private Boolean disable = false;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return disable ? false : super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return disable ? false : super.onTouchEvent(ev);
    }

    public void disableScroll(final Boolean disable) {
        this.disable = disable;
    }
}
