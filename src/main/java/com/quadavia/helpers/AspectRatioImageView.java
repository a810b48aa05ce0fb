/*
 * Sizes an image view from the width it is offered: the height equals the width when square is
 * set, and otherwise follows the drawable's intrinsic aspect ratio.
 */
package com.quadavia.helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {
    public boolean square = false;

    public AspectRatioImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        if (!square && (getDrawable() == null || getDrawable().getIntrinsicWidth() <= 0)) {
            // No image size to follow yet: measured as a plain ImageView.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Multiplying before dividing keeps integer precision; for example, a width of 1080 with a
        // 400x300 drawable gives 1080*300/400 = 810.
        final int height = square ? width : width * getDrawable().getIntrinsicHeight() / getDrawable().getIntrinsicWidth();
        setMeasuredDimension(width, height);
    }

    public void setBox(final boolean square) {
        this.square = square;
    }
}
