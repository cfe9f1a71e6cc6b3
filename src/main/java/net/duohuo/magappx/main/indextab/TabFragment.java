package net.duohuo.magappx.main.indextab;

import androidx.fragment.app.Fragment;

import net.duohuo.magappx.common.base.BaseFragment;

/**
 * A fragment that can be a tab of the home screen: tapping its tab again calls {@link #refresh()}.
 */
public class TabFragment extends BaseFragment {

    public void refresh() {
    }

    /**
     * The fragment that is showing inside this tab.
     */
    public Fragment getCurrentFragment() {
        return this;
    }
}
