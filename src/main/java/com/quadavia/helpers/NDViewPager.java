/*
 * A ViewPager adding nothing; its one constructor, used by layout inflation, simply calls
 * ViewPager's.
 */
package com.quadavia.helpers;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public final class NDViewPager extends ViewPager {

    public NDViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
