/*
 * Keeps the rows of one paged list url and fetches pages through Net without a progress dialog.
 * refresh asks for page 1, which replaces the rows; next asks for the following page, which is
 * appended. Each successful answer parses its list into rowClass objects and updates page, hasMore
 * and loaded, then runs onChange. Both callbacks hear about every load that ends, whether it
 * succeeds, fails or errors.
 */
package net.duohuo.core.adapter;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;

/**
 * The rows of a paged list url: page {@code p} (from 1) of {@code step} rows. {@link #refresh()} loads
 * the first page again, {@link #next()} appends the next one while the server gives full pages.
 */
public class DataPage {

    /**
     * Called after each load ends, also when it failed or errored; who is the page that was asked
     * for, not the last page that loaded.
     */
    public interface OnLoadSuccessCallBack {
        /**
         * @param who the page that was loaded, 1 for the first
         */
        void onLoadSuccess(Task task, int who);
    }

    final String url;

    final Class<?> rowClass;

    /**
     * Extra query params sent with every page, in the order they were added.
     */
    final Map<String, Object> params = new LinkedHashMap<>();

    final List<Object> rows = new ArrayList<>();

    /**
     * The last page that loaded successfully, 0 before any.
     */
    int page = 0;

    int step = 20;

    boolean singlePage;

    /**
     * Becomes false once a page brings fewer than step rows, e.g. 13 rows with step 20.
     */
    boolean hasMore = true;

    /**
     * Only next checks this flag; refresh starts a new request even while one is running.
     */
    boolean loading;

    /**
     * next waits for this flag, so page 2 is never asked for before a first page has loaded.
     */
    boolean loaded;

    OnLoadSuccessCallBack tempOnLoadSuccessCallBack;

    OnLoadSuccessCallBack onLoadSuccessCallBack;

    /**
     * Run only after a successful answer has changed the rows; the adapter passes its
     * notifyDataSetChanged.
     */
    final Runnable onChange;

    public DataPage(String url, Class<?> rowClass, Runnable onChange) {
        this.url = url;
        this.rowClass = rowClass;
        this.onChange = onChange;
    }

    public void refresh() {
        load(1);
    }

    public void next() {
        if (!singlePage && hasMore && !loading && loaded) {
            load(page + 1);
        }
    }

    private void load(final int p) {
        loading = true;
        Net net = Net.url(url);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            net.param(entry.getKey(), entry.getValue());
        }
        // p and step are added after the extra params, so they replace any extra param with the
        // same name.
        net.param("p", p);
        net.param("step", step);
        net.showProgress(false);
        net.get(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                loading = false;
                if (result.success()) {
                    // Page 1 replaces the rows and every other page is appended.
                    if (p == 1) {
                        rows.clear();
                    }
                    JSONArray list = result.getList();
                    for (int i = 0; i < list.size(); i++) {
                        rows.add(list.getObject(i, rowClass));
                    }
                    page = p;
                    hasMore = list.size() >= step;
                    loaded = true;
                    onChange.run();
                }
                // Reached on a failed result too, where onChange does not run and page stays as it
                // was.
                callBack(this, p);
            }

            @Override
            public void onError() {
                loading = false;
                callBack(this, p);
            }
        });
    }

    private void callBack(Task task, int p) {
        // The one-shot callback is cleared before it runs, so a new one set inside it is kept for
        // the next load.
        OnLoadSuccessCallBack temp = tempOnLoadSuccessCallBack;
        tempOnLoadSuccessCallBack = null;
        if (temp != null) {
            temp.onLoadSuccess(task, p);
        }
        if (onLoadSuccessCallBack != null) {
            onLoadSuccessCallBack.onLoadSuccess(task, p);
        }
    }
}
