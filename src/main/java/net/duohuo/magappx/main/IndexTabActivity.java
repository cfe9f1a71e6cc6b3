/*
 * Puts a CircleFragmentListV2 directly into the activity's content view, with the argument
 * "homePosition" set to 0.
 */
package net.duohuo.magappx.main;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import net.duohuo.magappx.circle.circle.CircleFragmentListV2;

/**
 * The launcher: the circle home as the first home tab.
 */
public class IndexTabActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added only on the first creation; after recreation the restored fragment is reused
        // rather than duplicated.
        if (savedInstanceState == null) {
            Fragment home = new CircleFragmentListV2();
            Bundle arguments = new Bundle();
            arguments.putInt("homePosition", 0);
            home.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commit();
        }
    }
}
