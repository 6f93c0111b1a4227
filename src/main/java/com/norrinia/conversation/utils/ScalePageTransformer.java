/*
 * Shrinks and shifts ViewPager pages by how far each page's center is from the pager's center, so
 * the centered page is the largest and has the highest elevation.
 */
package com.norrinia.conversation.utils;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import androidx.core.view.ViewCompat;

public class ScalePageTransformer implements ViewPager.PageTransformer {

    private ViewPager pager;

    private int offset;

    public ScalePageTransformer(Context context) {
        offset = dpToPx(context, 180);
    }

    private int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 180 dp at density 1.5 gives 270.
        return (int) (dp * density + 0.5f);
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        if (pager == null) {
            pager = (ViewPager) page.getParent();
        }
        // A page exactly one pager width to the right gets progress 0.38, so scale 0.62 and a
        // shift of 0.38 times offset back toward the center.
        float progress = (page.getLeft() - pager.getScrollX() + page.getMeasuredWidth() / 2 - pager.getMeasuredWidth() / 2) * 0.38f / pager.getMeasuredWidth();
        float scale = 1 - Math.abs(progress);
        // From about 2.6 widths away progress reaches 1, the scale would be zero or negative, and
        // the page keeps its previous scale and shift.
        if (scale > 0) {
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setTranslationX(-this.offset * progress);
        }
        ViewCompat.setElevation(page, scale);
    }
}
