// Stand-in for the MagicIndicator library, written for this project (not the real library).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/** A rounded line under the current title: as wide as the title, or lineWidth in MODE_EXACTLY. */
public class LinePagerIndicator extends View implements IPagerIndicator {

    /**
     * MODE_EXACTLY is 1 here, and any other mode spans the whole title. In the library
     * MODE_EXACTLY is 2, with 0 for MODE_MATCH_EDGE and 1 for MODE_WRAP_CONTENT, so a raw 1 means
     * different things.
     */
    public static final int MODE_EXACTLY = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    private final ArgbEvaluator argb = new ArgbEvaluator();
    private List<Rect> positions = new ArrayList<>();
    private int mode;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();
    private Integer[] colors = {Color.BLACK};

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = UIUtil.dip2px(context, 3);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator;
    }

    public void setColors(Integer... colors) {
        this.colors = colors;
    }

    @Override
    public void onPositionDataProvide(List<Rect> positions) {
        this.positions = positions;
    }

    @Override
    public void onPageScrolled(int position, float offset) {
        if (position < 0 || position >= positions.size()) {
            return;
        }
        Rect from = positions.get(position);
        Rect to = positions.get(Math.min(position + 1, positions.size() - 1));
        line.left = edge(from, -1) + (edge(to, -1) - edge(from, -1)) * startInterpolator.getInterpolation(offset);
        line.right = edge(from, 1) + (edge(to, 1) - edge(from, 1)) * endInterpolator.getInterpolation(offset);
        // The line rests on the bottom edge, with none of the library's x and y offsets.
        line.bottom = getHeight();
        line.top = line.bottom - lineHeight;
        paint.setColor((Integer) argb.evaluate(offset, colors[position % colors.length],
                colors[(position + 1) % colors.length]));
        invalidate();
    }

    /** The line's left (side -1) or right (side 1) edge under a title. */
    private float edge(Rect title, int side) {
        if (mode == MODE_EXACTLY) {
            return title.exactCenterX() + side * lineWidth / 2;
        }
        return side < 0 ? title.left : title.right;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(line, roundRadius, roundRadius, paint);
    }
}
