/*
 * Wires SubscriptionDepartmentDataView to its layout. The constructor binds the recyclerview field
 * and routes taps on more to toMore through a debouncing listener. unbind clears both, and can run
 * only once.
 */
package net.duohuo.magappx.subscription.dataview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.duohuo.magapp.R;

public class SubscriptionDepartmentDataView_ViewBinding implements Unbinder {
  private SubscriptionDepartmentDataView target;

  private View view2131298322;

  public SubscriptionDepartmentDataView_ViewBinding(
      final SubscriptionDepartmentDataView target, View source) {
    this.target = target;

    View view;
    // The host's constructor uses mRecyclerview right after setView, so this lookup must have run
    // by then.
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.more, "method 'toMore'");
    view2131298322 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMore(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SubscriptionDepartmentDataView target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerview = null;

    // Removing the listener drops its reference to the former target.
    view2131298322.setOnClickListener(null);
    view2131298322 = null;
  }
}
