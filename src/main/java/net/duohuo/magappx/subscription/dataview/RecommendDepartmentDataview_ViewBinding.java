/*
 * Wires RecommendDepartmentDataview to its layout. The constructor looks up the group name view
 * and the child container, then routes taps on both open and open_icon to toOpen through
 * debouncing listeners. unbind undoes this once. The two click views are kept in fields only so
 * their listeners can be removed later.
 */
package net.duohuo.magappx.subscription.dataview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.duohuo.magapp.R;

public class RecommendDepartmentDataview_ViewBinding implements Unbinder {
  private RecommendDepartmentDataview target;

  private View view2131298543;

  private View view2131298546;

  public RecommendDepartmentDataview_ViewBinding(final RecommendDepartmentDataview target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the view is missing or has another type, so the layout must
    // provide both ids with matching types.
    target.groupNameV = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'groupNameV'", TextView.class);
    target.childsV = Utils.findRequiredViewAsType(source, R.id.childs, "field 'childsV'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.open, "method 'toOpen'");
    view2131298543 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toOpen(p0);
      }
    });
    // The icon gets its own listener, so a tap on either the open view or the icon opens the same
    // department tree.
    view = Utils.findRequiredView(source, R.id.open_icon, "method 'toOpen'");
    view2131298546 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toOpen(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RecommendDepartmentDataview target = this.target;
    // A second unbind throws, since target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupNameV = null;
    target.childsV = null;

    // Removing the listeners drops their references to the former target.
    view2131298543.setOnClickListener(null);
    view2131298543 = null;
    view2131298546.setOnClickListener(null);
    view2131298546 = null;
  }
}
