/*
 * Stand-in for PlayerBase's ViewRoundRectOutlineProvider (com.kk.taurus.playerbase.style.ViewRoundRectOutlineProvider):
 * clips a view to a rounded rectangle. PlayerBase is not served.
 */
package com.kk.taurus.playerbase.style;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

public class ViewRoundRectOutlineProvider extends ViewOutlineProvider {
    private final float radius;
    private final Rect rect;

    public ViewRoundRectOutlineProvider(float radius, Rect rect) {
        this.radius = radius;
        this.rect = rect;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        Rect bounds = rect != null ? rect : new Rect(0, 0, view.getWidth(), view.getHeight());
        outline.setRoundRect(bounds, radius);
    }
}
