/*
 * Resolves the "url" extra through UrlScheme into a fragment and adds it to the container of this
 * activity's layout. A link with no matching fragment closes the activity.
 */
package net.duohuo.magappx.main;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import net.duohuo.magapp.R;
import net.duohuo.magappx.UrlScheme;
import net.duohuo.magappx.common.base.MagBaseActivity;

/**
 * Shows the fragment of the {@code appcode://} link in the extra "url", under a navigator bar.
 */
public class FragmentDisplayActivity extends MagBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_display);
        // On recreation the fragment manager restores the fragment it added before; adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            Fragment fragment = UrlScheme.getFragment(getIntent().getStringExtra("url"));
            if (fragment == null) {
                // An unresolvable link leaves nothing to show, so the screen closes instead of
                // staying blank.
                finish();
                return;
            }
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }
}
