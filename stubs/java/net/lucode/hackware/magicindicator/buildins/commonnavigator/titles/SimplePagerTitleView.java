// Stand-in for the MagicIndicator library, written for this project (not the real library).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/** A title in the selected or the normal color, and size (in sp) when one is set. */
public class SimplePagerTitleView extends TextView implements IPagerTitleView {

    private int normalColor;
    private int selectedColor;
    private float normalSize;
    private float selectedSize;

    public SimplePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = UIUtil.dip2px(context, 10);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setNormalSize(float normalSize) {
        this.normalSize = normalSize;
    }

    public void setSelectedSize(float selectedSize) {
        this.selectedSize = selectedSize;
    }

    @Override
    public void onSelected() {
        setTextColor(selectedColor);
        // Changing the text size on selection and deselection has no counterpart in the library's
        // SimplePagerTitleView, which only switches the color.
        if (selectedSize > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, selectedSize);
        }
    }

    @Override
    public void onDeselected() {
        setTextColor(normalColor);
        if (normalSize > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, normalSize);
        }
    }

    @Override
    public void onTransition(float fraction) {
    }
}
