/*
 * Connects the fields of a CircleSortDataView to views found by id under a source view. It routes
 * clicks on the item view to the target's onClick through a debouncing listener. unbind clears
 * those fields and detaches the listener, and a second call to unbind throws.
 */
package net.duohuo.magappx.circle.circle.dataview;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.magapp.R;

public class CircleSortDataView_ViewBinding implements Unbinder {
  private CircleSortDataView target;

  /**
   * Keeps the clickable view so that unbind can remove its listener after the target's fields are
   * cleared.
   */
  private View view2131297957;

  public CircleSortDataView_ViewBinding(CircleSortDataView target, View source) {
    this.target = target;

    View view;
    target.iconV = Utils.findRequiredViewAsType(source, R.id.icon, "field 'iconV'", FrescoImageView.class);
    target.nameV = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameV'", TextView.class);
    target.desV = Utils.findRequiredViewAsType(source, R.id.des, "field 'desV'", TextView.class);
    // The string names the field and method, and is used in the error raised when the id is absent
    // from the layout.
    view = Utils.findRequiredView(source, R.id.item_view, "field 'itemV' and method 'onClick'");
    target.itemV = view;
    view2131297957 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    CircleSortDataView target = this.target;
    // Clearing target first makes any later unbind call fail instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconV = null;
    target.nameV = null;
    target.desV = null;
    target.itemV = null;

    view2131297957.setOnClickListener(null);
    view2131297957 = null;
  }
}
