/*
 * Sets a view's background to a GradientDrawable built in code: a rounded rectangle with a stroke,
 * a two-colour gradient, or a filled oval.
 */
package net.duohuo.magappx.common.util;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Backgrounds drawn as shapes.
 */
public class ShapeUtil {

    /**
     * Colours are strings read by Color.parseColor, such as "#FF3366"; a format it does not know
     * throws IllegalArgumentException. Radius and stroke width are in pixels.
     */
    public static void shapeRectStroke(View view, int radius, int strokeWidth, String strokeColor, String solidColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setStroke(strokeWidth, Color.parseColor(strokeColor));
        drawable.setColor(Color.parseColor(solidColor));
        view.setBackground(drawable);
    }

    public static void shapeRectShadow(View view, String startColor, String endColor, GradientDrawable.Orientation orientation) {
        view.setBackground(new GradientDrawable(orientation, new int[]{Color.parseColor(startColor), Color.parseColor(endColor)}));
    }

    /**
     * The one colour paints both stroke and fill, so the stroke does not show as a separate edge.
     */
    public static void shapeOval(View view, int strokeWidth, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setStroke(strokeWidth, color);
        drawable.setColor(color);
        view.setBackground(drawable);
    }
}
