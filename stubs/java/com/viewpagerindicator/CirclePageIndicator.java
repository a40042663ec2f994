// Stand-in for com.viewpagerindicator.CirclePageIndicator (ViewPagerIndicator library, not
// served): a plain view that keeps the pager and colours it is given and draws nothing.
package com.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import androidx.viewpager.widget.ViewPager;

public class CirclePageIndicator extends View {
    private ViewPager viewPager;
    private int strokeColor, fillColor;

    public CirclePageIndicator(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setViewPager(ViewPager view) { viewPager = view; }
    public void setStrokeColor(int color) { strokeColor = color; }
    public void setFillColor(int color) { fillColor = color; }
}
