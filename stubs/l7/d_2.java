/*
 * Stand-in for PlayerBase's ViewRoundRectOutlineProvider (obfuscated, repackaged copy as l7.d_2): clips a view to a
 * rounded rectangle. PlayerBase is not served.
 */
package l7;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

public class d_2 extends ViewOutlineProvider {
    private final float radius;
    private final Rect rect;

    public d_2(float radius, Rect rect) {
        this.radius = radius;
        this.rect = rect;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        Rect bounds = rect != null ? rect : new Rect(0, 0, view.getWidth(), view.getHeight());
        outline.setRoundRect(bounds, radius);
    }
}
