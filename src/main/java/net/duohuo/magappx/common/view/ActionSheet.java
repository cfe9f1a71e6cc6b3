package net.duohuo.magappx.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.duohuo.core.util.IUtil;

/**
 * Choices at the bottom of the screen, then "取消". Each item carries its index as a String tag ("0",
 * "1", ..) and this sheet as its click listener; a tap closes the sheet and reports the index.
 */
public class ActionSheet extends Dialog implements View.OnClickListener {

    public interface OnActionClickListener<T> {
        void onAction(T t);
    }

    final LinearLayout items;

    OnActionClickListener<Integer> listener;

    public ActionSheet(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(items);
        root.addView(item("取消", true));
        root.getChildAt(1).setOnClickListener(v -> dismiss());
        setContentView(root);
    }

    TextView item(String text, boolean normal) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        item.setTextSize(16);
        item.setTextColor(normal ? 0xFF333333 : 0xFFF23B3B);
        item.setMinHeight(IUtil.dip2px(getContext(), 50));
        return item;
    }

    public void addItemView(View view) {
        items.addView(view);
    }

    /** Adds a text item (tag: the next index); normal false shows it in red, as a warning. */
    public void setItems(String text, boolean normal) {
        TextView item = item(text, normal);
        item.setTag(String.valueOf(items.getChildCount()));
        item.setOnClickListener(this);
        items.addView(item);
    }

    public void show(Activity activity) {
        show();
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setOnActionClickListener(OnActionClickListener<Integer> listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        dismiss();
        if (listener != null) {
            listener.onAction(Integer.valueOf((String) view.getTag()));
        }
    }
}
