package net.duohuo.magappx.subscription.dataview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.duohuo.magapp.R;

public class DepartmentWithMoreDataView_ViewBinding implements Unbinder {
  private DepartmentWithMoreDataView target;

  public DepartmentWithMoreDataView_ViewBinding(DepartmentWithMoreDataView target, View source) {
    this.target = target;

    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DepartmentWithMoreDataView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerview = null;
  }
}
