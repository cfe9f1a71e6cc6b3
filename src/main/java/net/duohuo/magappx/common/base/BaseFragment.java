package net.duohuo.magappx.common.base;

import androidx.fragment.app.Fragment;

import net.duohuo.core.adapter.DataPageAdapter;
import net.duohuo.magappx.DataPageRecycleAdapter;

/**
 * Base of the app's fragments: a list fragment gives its adapter, so a host can refresh it.
 */
public class BaseFragment extends Fragment {

    protected boolean refreshable = true;

    /**
     * Whether the fragment's own pull-to-refresh is on; a host that refreshes it turns it off.
     */
    public void setRefreshable(boolean refreshable) {
        this.refreshable = refreshable;
    }

    public DataPageAdapter getAdapter() {
        return null;
    }

    public DataPageRecycleAdapter getDataPageRecycleAdapter() {
        return null;
    }
}
