package net.duohuo.magappx.circle.circle;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.duohuo.magapp.R;
import net.duohuo.magappx.common.view.NavibarView;
import net.duohuo.magappx.common.view.RefreshScollStickyNavLayout;
import net.lucode.hackware.magicindicator.MagicIndicator;

public class CircleFragmentListV2_ViewBinding implements Unbinder {
  private CircleFragmentListV2 target;

  public CircleFragmentListV2_ViewBinding(CircleFragmentListV2 target, View source) {
    this.target = target;

    target.navibarView = Utils.findRequiredViewAsType(source, R.id.navibar, "field 'navibarView'", NavibarView.class);
    target.topBoxV = Utils.findRequiredViewAsType(source, R.id.topbox, "field 'topBoxV'", LinearLayout.class);
    target.observerV = Utils.findRequiredView(source, R.id.observer, "field 'observerV'");
    target.stickyNavLayout = Utils.findRequiredViewAsType(source, R.id.sticky, "field 'stickyNavLayout'", RefreshScollStickyNavLayout.class);
    target.tabBox = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_indicator, "field 'tabBox'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    CircleFragmentListV2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navibarView = null;
    target.topBoxV = null;
    target.observerV = null;
    target.stickyNavLayout = null;
    target.tabBox = null;
    target.viewPager = null;
  }
}
