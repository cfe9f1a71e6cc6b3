/*
 * An ImageView that keeps its own checked flag and swaps between two drawables set by setCheckBg.
 * Each click flips the flag, redraws, then notifies the listener if one is set.
 */
package net.duohuo.magappx.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * A check box drawn by two pictures; a tap toggles it and tells the listener.
 */
public class ImageCheckBox extends ImageView {

    public interface OnCheckChangeListener {
        void onChange(View view, boolean isChecked);
    }

    boolean checked;

    int checkedRes;

    int normalRes;

    OnCheckChangeListener listener;

    public ImageCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The flag and picture change before the listener runs, so onChange receives the new
        // state.
        setOnClickListener(v -> {
            checked = !checked;
            setImageResource(checked ? checkedRes : normalRes);
            if (listener != null) {
                listener.onChange(this, checked);
            }
        });
    }

    /**
     * Until this is called both resources are 0, so no picture shows; it redraws for the current
     * state without notifying the listener.
     */
    public void setCheckBg(int checkedRes, int normalRes) {
        this.checkedRes = checkedRes;
        this.normalRes = normalRes;
        setImageResource(checked ? checkedRes : normalRes);
    }

    public void setOnCheckChangeListener(OnCheckChangeListener listener) {
        this.listener = listener;
    }

    public boolean isChecked() {
        return checked;
    }
}
