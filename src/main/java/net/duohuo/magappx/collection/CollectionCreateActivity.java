/*
 * Posts the typed title to the collection-create API when the 创建 action is tapped. On a successful
 * answer it parses the returned data into a CollectionCreateBean and finishes with it as the
 * result.
 */
package net.duohuo.magappx.collection;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.API;
import net.duohuo.magappx.collection.bean.CollectionCreateBean;
import net.duohuo.magappx.common.base.MagBaseActivity;

/**
 * Creates a collection of the user on the server and returns it as collection_create.
 */
public class CollectionCreateActivity extends MagBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_create);
        setTitle("新建合集");
        EditText titleV = findViewById(R.id.collection_title);
        getNavigator().setActionText("创建", v -> Net.url(API.Collection.create).param("collectionTitle", titleV.getText().toString().trim()).post(new Task<Result>() {
            @Override
            public void onResult(Result r) {
                // On an unsuccessful answer the screen stays open and no result is set.
                if (r.success()) {
                    // The bean goes into the intent as a Parcelable, written field by field by
                    // CollectionCreateBean.
                    setResult(RESULT_OK, new Intent().putExtra("collection_create", SafeJsonUtil.parseBean(r.getData(), CollectionCreateBean.class)));
                    finish();
                }
            }
        }));
    }
}
