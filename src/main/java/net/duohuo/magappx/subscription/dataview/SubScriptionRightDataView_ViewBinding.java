/*
 * Wires SubScriptionRightDataView to its layout. The constructor fills the picture, name,
 * description and attention fields. It routes taps on attention to onAttention and taps on layout
 * to toDetail, both through debouncing listeners. unbind clears these fields and listeners, and
 * can run only once.
 */
package net.duohuo.magappx.subscription.dataview;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.magapp.R;

public class SubScriptionRightDataView_ViewBinding implements Unbinder {
  private SubScriptionRightDataView target;

  private View view2131296545;

  private View view2131298046;

  public SubScriptionRightDataView_ViewBinding(final SubScriptionRightDataView target,
      View source) {
    this.target = target;

    View view;
    target.picV = Utils.findRequiredViewAsType(source, R.id.pic, "field 'picV'", FrescoImageView.class);
    target.nameV = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameV'", TextView.class);
    target.desV = Utils.findRequiredViewAsType(source, R.id.des, "field 'desV'", TextView.class);
    // attention is both a field and a click target, so it is looked up once, cast for the field,
    // and kept for the listener.
    view = Utils.findRequiredView(source, R.id.attention, "field 'attentionV' and method 'onAttention'");
    target.attentionV = Utils.castView(view, R.id.attention, "field 'attentionV'", TextView.class);
    view2131296545 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAttention(p0);
      }
    });
    // layout has only a click handler and no field, so it is looked up without a cast.
    view = Utils.findRequiredView(source, R.id.layout, "method 'toDetail'");
    view2131298046 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toDetail(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SubScriptionRightDataView target = this.target;
    // Unbinding twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.picV = null;
    target.nameV = null;
    target.desV = null;
    target.attentionV = null;

    // Removing both listeners drops their references to the former target, so a later tap cannot
    // reach it.
    view2131296545.setOnClickListener(null);
    view2131296545 = null;
    view2131298046.setOnClickListener(null);
    view2131298046 = null;
  }
}
