package net.duohuo.magappx.subscription.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.magapp.R;
import net.lucode.hackware.magicindicator.MagicIndicator;

public class SubscriptionMsgIndexActivity_ViewBinding implements Unbinder {
  private SubscriptionMsgIndexActivity target;

  private View msglayoutClickView;

  @UiThread
  public SubscriptionMsgIndexActivity_ViewBinding(SubscriptionMsgIndexActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubscriptionMsgIndexActivity_ViewBinding(final SubscriptionMsgIndexActivity target,
      View source) {
    this.target = target;

    View view;
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magicIndicator, "field 'magicIndicator'", MagicIndicator.class);
    target.pageView = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'pageView'", ViewPager.class);
    target.boxV = Utils.findRequiredViewAsType(source, R.id.box, "field 'boxV'", ViewGroup.class);
    // msglayout is both a bound field and the tap target for toMsgNotify, so it is kept a second
    // time to have its listener removed in unbind.
    view = Utils.findRequiredView(source, R.id.msglayout, "field 'msglayout' and method 'toMsgNotify'");
    target.msglayout = view;
    msglayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMsgNotify(p0);
      }
    });
    target.iconV = Utils.findRequiredViewAsType(source, R.id.icon, "field 'iconV'", FrescoImageView.class);
    target.msgnumV = Utils.findRequiredViewAsType(source, R.id.msgnum, "field 'msgnumV'", TextView.class);
  }

  @Override
  public void unbind() {
    SubscriptionMsgIndexActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magicIndicator = null;
    target.pageView = null;
    target.boxV = null;
    target.msglayout = null;
    target.iconV = null;
    target.msgnumV = null;

    msglayoutClickView.setOnClickListener(null);
    msglayoutClickView = null;
  }
}
