package net.duohuo.magappx;

import android.content.Context;
import android.database.DataSetObserver;

import androidx.recyclerview.widget.RecyclerView;

import net.duohuo.core.adapter.DataPage;
import net.duohuo.core.adapter.DataPageAdapter;

/**
 * The RecyclerView counterpart of {@link DataPageAdapter}: the rows of a paged url (p/step), the view
 * holders given by a subclass.
 */
public abstract class DataPageRecycleAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    final DataPageAdapter page;

    public DataPageRecycleAdapter(Context context, String url, Class<?> rowClass) {
        page = new DataPageAdapter(context, url, rowClass, null);
        page.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    public void refresh() {
        page.refresh();
    }

    /**
     * Called once, after the next load ends.
     */
    public void setTempOnLoadSuccessCallBack(DataPage.OnLoadSuccessCallBack callBack) {
        page.setTempOnLoadSuccessCallBack(callBack);
    }

    public Object getItem(int position) {
        return page.getItem(position);
    }

    @Override
    public int getItemCount() {
        return page.getCount();
    }
}
