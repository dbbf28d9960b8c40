/*
 * ButterKnife binding for CustomerCouponDetailActivity. The constructor looks up each bound view
 * by resource id under the given root and assigns it to the activity's field, and it fails if a
 * view is missing or has the wrong type. unbind clears those fields.
 */
package cn.zaltavia.mclient.msaleapp.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zaltavia.mclient.msaleapp.R;
import cn.zaltavia.mclient.msaleapp.cusView.ListViewInScrollView;

public class CustomerCouponDetailActivity_ViewBinding implements Unbinder {
  private CustomerCouponDetailActivity target;

  @UiThread
  public CustomerCouponDetailActivity_ViewBinding(CustomerCouponDetailActivity target) {
    // With no root given, the lookup searches the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomerCouponDetailActivity_ViewBinding(CustomerCouponDetailActivity target,
      View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.customername_textview = Utils.findRequiredViewAsType(source, R.id.customername_textview, "field 'customername_textview'", TextView.class);
    target.account_textview = Utils.findRequiredViewAsType(source, R.id.account_textview, "field 'account_textview'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListViewInScrollView.class);
    target.add_btn = Utils.findRequiredViewAsType(source, R.id.add_btn, "field 'add_btn'", Button.class);
    target.back_btn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'back_btn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerCouponDetailActivity target = this.target;
    // A second unbind call is rejected, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.customername_textview = null;
    target.account_textview = null;
    target.listview = null;
    target.add_btn = null;
    target.back_btn = null;
  }
}
