package net.duohuo.core.dataview;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import butterknife.ButterKnife;

/**
 * A view bound to one piece of data: {@link #setView} binds its ButterKnife fields, {@link #setData}
 * shows the data through {@link #bindView}. In a list, the adapter gives it its position.
 */
public abstract class DataView<T> {

    protected Context context;

    View rootView;

    T data;

    int position;

    BaseAdapter adapter;

    public DataView(Context context) {
        this.context = context;
    }

    public DataView(Context context, View view) {
        this(context);
        setView(view);
    }

    public void setView(View view) {
        rootView = view;
        ButterKnife.bind(this, view);
    }

    public View getRootView() {
        return rootView;
    }

    public Context getContext() {
        return context;
    }

    public void setData(T data) {
        this.data = data;
        bindView(data);
    }

    public T getData() {
        return data;
    }

    public abstract void bindView(T data);

    /**
     * Shows the data again after it was changed in place.
     */
    public void notifyChange() {
        bindView(data);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }
}
