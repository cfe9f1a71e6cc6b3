/*
 * Connects SubscriptionSearchDataview to its layout. It fills editText and clearV, and attaches
 * debounced click listeners that send taps on the clear and search views to onClear and onSearch.
 * unbind nulls the target's fields and removes both listeners, and a second call throws
 * IllegalStateException.
 */
package net.duohuo.magappx.subscription.dataview;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.duohuo.magapp.R;

public class SubscriptionSearchDataview_ViewBinding implements Unbinder {
  private SubscriptionSearchDataview target;

  private View view7f090b5b;

  private View view7f090b54;

  public SubscriptionSearchDataview_ViewBinding(SubscriptionSearchDataview target, View source) {
    this.target = target;

    View view;
    target.editText = Utils.findRequiredViewAsType(source, R.id.content, "field 'editText'", EditText.class);
    // clearV is both a bound field and a click target, so it is stored on the target and in the
    // binding.
    view = Utils.findRequiredView(source, R.id.search_clear, "field 'clearV' and method 'onClear'");
    target.clearV = view;
    view7f090b5b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClear(p0);
      }
    });
    // The search view is bound only for its click method, so this binding field is the only
    // reference unbind can use to remove its listener.
    view = Utils.findRequiredView(source, R.id.search, "method 'onSearch'");
    view7f090b54 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearch(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SubscriptionSearchDataview target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes any later unbind fail the check above.
    this.target = null;

    target.editText = null;
    target.clearV = null;

    view7f090b5b.setOnClickListener(null);
    view7f090b5b = null;
    view7f090b54.setOnClickListener(null);
    view7f090b54 = null;
  }
}
