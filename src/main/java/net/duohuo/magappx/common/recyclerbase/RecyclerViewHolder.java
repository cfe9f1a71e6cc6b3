/*
 * Caches each child view by id after its first findViewById, so convert can ask for the same views
 * on every bind without searching again.
 */
package net.duohuo.magappx.common.recyclerbase;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView row that keeps the views it has looked up.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    final SparseArray<View> views = new SparseArray<>();

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int id) {
        View view = views.get(id);
        // An id that is not found stores null, so that lookup repeats on every call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }
}
