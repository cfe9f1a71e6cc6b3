/*
 * Connects the fields of a ForumBasicInfomationDataView to views found by id under a source view.
 * It installs debouncing click listeners for three actions: join, active users and the show box.
 * It also resolves the white color once from the source's context. unbind nulls every view field
 * and detaches all three listeners, and a second call throws.
 */
package net.duohuo.magappx.circle.forum.dataview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.magapp.R;

public class ForumBasicInfomationDataView_ViewBinding implements Unbinder {
  private ForumBasicInfomationDataView target;

  /**
   * Each of these three holds a view that received a click listener, so that unbind can detach it.
   */
  private View view2131296384;

  private View view2131296343;

  private View view2131299284;

  public ForumBasicInfomationDataView_ViewBinding(final ForumBasicInfomationDataView target,
      View source) {
    this.target = target;

    View view;
    target.infoV = Utils.findRequiredViewAsType(source, R.id.info, "field 'infoV'", TextView.class);
    target.infolayoutV = Utils.findRequiredView(source, R.id.infolayout, "field 'infolayoutV'");
    target.createTimeV = Utils.findRequiredViewAsType(source, R.id.create_time, "field 'createTimeV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add, "field 'addV' and method 'onClick'");
    // The view is first found as a plain View, then cast to TextView. The same instance serves as
    // the field and as the click source.
    target.addV = Utils.castView(view, R.id.add, "field 'addV'", TextView.class);
    view2131296384 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through to onClick.
        target.onClick(p0);
      }
    });
    target.hostHeadV = Utils.findRequiredViewAsType(source, R.id.host_head, "field 'hostHeadV'", FrescoImageView.class);
    target.hostNameV = Utils.findRequiredViewAsType(source, R.id.host_name, "field 'hostNameV'", TextView.class);
    target.activeRankTextV = Utils.findRequiredViewAsType(source, R.id.active_rank_text, "field 'activeRankTextV'", TextView.class);
    target.fansLayoutV = Utils.findRequiredViewAsType(source, R.id.fans_layout, "field 'fansLayoutV'", ViewGroup.class);
    target.arrowV = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrowV'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.active_user, "field 'active_user' and method 'activeUserClick'");
    target.active_user = view;
    view2131296343 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.activeUserClick();
      }
    });
    target.hostLayoutV = Utils.findRequiredView(source, R.id.host_layout, "field 'hostLayoutV'");
    // show_box has no matching field. It is looked up only to attach the itemClick listener, and
    // the stored reference exists only so unbind can remove it.
    view = Utils.findRequiredView(source, R.id.show_box, "method 'itemClick'");
    view2131299284 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemClick();
      }
    });
    Context context = source.getContext();
    // The color is read once here. The target's white field is a plain int and is left as is by
    // unbind.
    target.white = ContextCompat.getColor(context, R.color.white);
  }

  @Override
  public void unbind() {
    ForumBasicInfomationDataView target = this.target;
    // Clearing target first makes any repeated unbind call fail instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.infoV = null;
    target.infolayoutV = null;
    target.createTimeV = null;
    target.addV = null;
    target.hostHeadV = null;
    target.hostNameV = null;
    target.activeRankTextV = null;
    target.fansLayoutV = null;
    target.arrowV = null;
    target.active_user = null;
    target.hostLayoutV = null;

    // Listeners are removed after the fields are nulled, using the references kept by the
    // constructor.
    view2131296384.setOnClickListener(null);
    view2131296384 = null;
    view2131296343.setOnClickListener(null);
    view2131296343 = null;
    view2131299284.setOnClickListener(null);
    view2131299284 = null;
  }
}
