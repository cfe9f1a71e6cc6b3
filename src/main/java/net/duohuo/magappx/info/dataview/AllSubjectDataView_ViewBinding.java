/*
 * Connects AllSubjectDataView's fields and click handler to views in its inflated layout, and
 * undoes that in unbind. The constructor looks up the pic and title views into picV and nameV and
 * routes debounced clicks on the layout view to target.onClick.
 */
package net.duohuo.magappx.info.dataview;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.magapp.R;

public class AllSubjectDataView_ViewBinding implements Unbinder {
  private AllSubjectDataView target;

  private View layout;

  @UiThread
  public AllSubjectDataView_ViewBinding(AllSubjectDataView target, View source) {
    this.target = target;

    View view;
    target.picV = Utils.findRequiredViewAsType(source, R.id.pic, "field 'picV'", FrescoImageView.class);
    target.nameV = Utils.findRequiredViewAsType(source, R.id.title, "field 'nameV'", TextView.class);
    // A required lookup: the layout must contain R.id.layout, otherwise this throws.
    view = Utils.findRequiredView(source, R.id.layout, "method 'onClick'");
    layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AllSubjectDataView target = this.target;
    // unbind works once; a second call finds target cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.picV = null;
    target.nameV = null;

    // Removing the listener drops the click path back to the target.
    layout.setOnClickListener(null);
    layout = null;
  }
}
