package cn.zaltavia.mclient.msaleapp.fragmennts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zaltavia.mclient.msaleapp.R;

public class SaleList1Fragment_ViewBinding implements Unbinder {
  private SaleList1Fragment target;

  @UiThread
  public SaleList1Fragment_ViewBinding(SaleList1Fragment target, View source) {
    this.target = target;

    target.tab_layout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tab_layout'", TabLayout.class);
    target.child_viewpager = Utils.findRequiredViewAsType(source, R.id.child_viewpager, "field 'child_viewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SaleList1Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tab_layout = null;
    target.child_viewpager = null;
  }
}
