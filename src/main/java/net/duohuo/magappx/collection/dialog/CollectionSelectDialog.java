/*
 * Lists the user's collections under a fixed first row for creating one. Each show clears the
 * list, adds that row and reloads the collections from the server. A tap on a collection writes it
 * into the activity's ShowPostViewModel and closes the dialog. A tap on the first row starts the
 * create screen, whose result returns to the activity, not to this dialog.
 */
package net.duohuo.magappx.collection.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magappx.API;
import net.duohuo.magappx.circle.show.viewmodel.ShowPostViewModel;
import net.duohuo.magappx.collection.CollectionCreateActivity;
import net.duohuo.magappx.collection.bean.CollectionCreateBean;
import net.duohuo.magappx.common.util.IntentUtils;

/**
 * The user's collections (the current one ticked): choosing one sets the editor's
 * {@link ShowPostViewModel}; "新建合集" opens {@link CollectionCreateActivity} for the editor's result.
 */
public class CollectionSelectDialog extends Dialog {

    /**
     * Kept one step behind the adapter: adapter row p shows collections.get(p - 1), because row 0
     * is the create entry.
     */
    final List<CollectionCreateBean> collections = new ArrayList<>();

    final ArrayAdapter<String> adapter;

    CollectionCreateBean current;

    public CollectionSelectDialog(Activity activity) {
        super(activity);
        setTitle("选择合集");
        ListView listV = new ListView(activity);
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
        listV.setAdapter(adapter);
        listV.setOnItemClickListener((parent, view, position, id) -> {
            if (position == 0) {
                // The dialog stays open; the new collection arrives in the activity's
                // onActivityResult under code_collection_create.
                activity.startActivityForResult(new Intent(activity, CollectionCreateActivity.class), IntentUtils.code_collection_create);
                return;
            }
            // The provider is scoped to the activity, so this writes the same model the editor
            // observes; the activity must be a FragmentActivity for the cast.
            new ViewModelProvider((FragmentActivity) activity).get(ShowPostViewModel.class).getCollectionBean().setValue(collections.get(position - 1));
            dismiss();
        });
        setContentView(listV);
    }

    public void setData(CollectionCreateBean current) {
        this.current = current;
    }

    @Override
    public void show() {
        super.show();
        // Both lists are cleared together so their indexes stay aligned before the create row and
        // the new answer are added.
        collections.clear();
        adapter.clear();
        adapter.add("新建合集");
        Net.url(API.Collection.userList).get(new Task<Result>() {
            @Override
            public void onResult(Result r) {
                for (CollectionCreateBean bean : SafeJsonUtil.parseList(r.getList(), CollectionCreateBean.class)) {
                    collections.add(bean);
                    // Rows that match current by id get a tick; current is set through setData
                    // before showing.
                    adapter.add((current != null && bean.id.equals(current.id) ? "✓ " : "") + bean.collectionTitle);
                }
            }
        });
    }
}
