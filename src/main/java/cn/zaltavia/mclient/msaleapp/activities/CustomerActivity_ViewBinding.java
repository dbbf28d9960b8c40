/*
 * Connects the toolbar, tab strip, indicator image, ViewPager and the two tab labels to
 * CustomerActivity's fields, and clears them in unbind(). The one-argument constructor uses the
 * window's decor view as the lookup root, so setContentView must already have run. Each lookup
 * fails fast on a missing id or wrong view type. unbind() nulls its target before clearing the
 * fields, so a second call throws IllegalStateException.
 */
package cn.zaltavia.mclient.msaleapp.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zaltavia.mclient.msaleapp.R;

public class CustomerActivity_ViewBinding implements Unbinder {
  private CustomerActivity target;

  @UiThread
  public CustomerActivity_ViewBinding(CustomerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomerActivity_ViewBinding(CustomerActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbar_lines = Utils.findRequiredViewAsType(source, R.id.toolbar_lines, "field 'toolbar_lines'", LinearLayout.class);
    // The indicator's layout params are later cast to LinearLayout.LayoutParams, so its parent in
    // the layout must be a LinearLayout.
    target.tab_indicator_imageview = Utils.findRequiredViewAsType(source, R.id.tab_indicator_imageview, "field 'tab_indicator_imageview'", ImageView.class);
    target.page_viewpager = Utils.findRequiredViewAsType(source, R.id.page_viewpager, "field 'page_viewpager'", ViewPager.class);
    target.show_customer_textview = Utils.findRequiredViewAsType(source, R.id.show_customer_textview, "field 'show_customer_textview'", TextView.class);
    target.show_supplier_textview = Utils.findRequiredViewAsType(source, R.id.show_supplier_textview, "field 'show_supplier_textview'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerActivity target = this.target;
    // Stops a second unbind from clearing fields on an activity that is already detached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbar_lines = null;
    target.tab_indicator_imageview = null;
    target.page_viewpager = null;
    target.show_customer_textview = null;
    target.show_supplier_textview = null;
  }
}
