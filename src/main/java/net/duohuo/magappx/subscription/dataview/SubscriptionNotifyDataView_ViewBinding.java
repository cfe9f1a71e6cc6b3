/*
 * Connects a SubscriptionNotifyDataView to its layout. The constructor finds each required child
 * view in source by resource id, stores it in the target's fields, and puts a debounced click
 * listener on the head image that calls toDetail. unbind undoes this by nulling those fields and
 * removing the listener. unbind works once; a second call throws IllegalStateException.
 */
package net.duohuo.magappx.subscription.dataview;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.magapp.R;

public class SubscriptionNotifyDataView_ViewBinding implements Unbinder {
  private SubscriptionNotifyDataView target;

  private View view7f090591;

  public SubscriptionNotifyDataView_ViewBinding(SubscriptionNotifyDataView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the description names both the
    // field and the click method in that error.
    view = Utils.findRequiredView(source, R.id.head, "field 'headV' and method 'toDetail'");
    target.headV = Utils.castView(view, R.id.head, "field 'headV'", FrescoImageView.class);
    // The head view is kept here as well so unbind can still reach it to remove the listener after
    // target.headV is nulled.
    view7f090591 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toDetail(p0);
      }
    });
    target.nameV = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameV'", TextView.class);
    target.msgV = Utils.findRequiredViewAsType(source, R.id.msg, "field 'msgV'", TextView.class);
    target.picV = Utils.findRequiredViewAsType(source, R.id.pic, "field 'picV'", FrescoImageView.class);
    target.timeV = Utils.findRequiredViewAsType(source, R.id.time, "field 'timeV'", TextView.class);
  }

  @Override
  public void unbind() {
    SubscriptionNotifyDataView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before anything else, so a repeated unbind hits the null check above
    // and throws.
    this.target = null;

    target.headV = null;
    target.nameV = null;
    target.msgV = null;
    target.picV = null;
    target.timeV = null;

    view7f090591.setOnClickListener(null);
    view7f090591 = null;
  }
}
