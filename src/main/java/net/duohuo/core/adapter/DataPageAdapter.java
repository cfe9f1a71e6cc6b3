package net.duohuo.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.dataview.DataView;
import net.duohuo.magappx.common.dataview.DataViewUtil;

/**
 * A list adapter over a {@link DataPage}: each row is shown by a DataView. Built with a row class and a
 * DataView class, every row is of that kind; built from a url alone, each row is a block
 * {@code {"type":..,"data":..}} shown by the DataView that {@link DataViewUtil} gives for its type.
 */
public class DataPageAdapter extends BaseAdapter {

    protected final Context context;

    final DataPage dataPage;

    final Class<? extends DataView> dataViewClass;

    public DataPageAdapter(Context context, String url) {
        this(context, url, JSONObject.class, null);
    }

    public DataPageAdapter(Context context, String url, Class<?> rowClass, Class<? extends DataView> dataViewClass) {
        this.context = context;
        this.dataViewClass = dataViewClass;
        this.dataPage = new DataPage(url, rowClass, this::notifyDataSetChanged);
    }

    public DataPageAdapter param(String key, Object value) {
        if (value != null) {
            dataPage.params.put(key, value);
        }
        return this;
    }

    public void refresh() {
        dataPage.refresh();
    }

    /**
     * Loads the next page, unless the list is limited to one page or the last page was short.
     */
    public void next() {
        dataPage.next();
    }

    public void singlePage() {
        dataPage.singlePage = true;
    }

    /**
     * Called once, after the next load ends.
     */
    public void setTempOnLoadSuccessCallBack(DataPage.OnLoadSuccessCallBack callBack) {
        dataPage.tempOnLoadSuccessCallBack = callBack;
    }

    public boolean isLoaded() {
        return dataPage.loaded;
    }

    @Override
    public int getCount() {
        return dataPage.rows.size();
    }

    @Override
    public Object getItem(int position) {
        return dataPage.rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return dataViewClass != null ? 1 : DataViewUtil.getTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return dataViewClass != null ? 0 : DataViewUtil.getTypeIndex(((JSONObject) getItem(position)).getString("type")) + 1;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        DataView dataView = convertView == null ? null : (DataView) convertView.getTag();
        if (dataView == null) {
            dataView = dataViewClass != null ? newDataView(dataViewClass) : DataViewUtil.createDataView(context, ((JSONObject) item).getString("type"));
            if (dataView == null) {
                return new View(context);
            }
            dataView.getRootView().setTag(dataView);
        }
        dataView.setPosition(position);
        dataView.setAdapter(this);
        dataView.setData(dataViewClass != null ? item : ((JSONObject) item).get("data"));
        return dataView.getRootView();
    }

    protected DataView newDataView(Class<? extends DataView> type) {
        try {
            return type.getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
