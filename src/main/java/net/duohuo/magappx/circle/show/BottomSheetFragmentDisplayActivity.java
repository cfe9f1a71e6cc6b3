package net.duohuo.magappx.circle.show;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;

import net.duohuo.magappx.main.FragmentDisplayActivity;

/**
 * {@link FragmentDisplayActivity} as a sheet over the lower two thirds of the screen (a dialog-themed
 * window: a tap outside closes it).
 */
public class BottomSheetFragmentDisplayActivity extends FragmentDisplayActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().heightPixels * 2 / 3);
    }
}
