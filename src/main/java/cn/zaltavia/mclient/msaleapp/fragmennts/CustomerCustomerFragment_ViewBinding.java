/*
 * Binds four views of CustomerCustomerFragment's layout into its fields and clears them again. The
 * constructor looks up each view by id in the source view and casts it to the field's type,
 * failing if a view is absent or of another type. unbind() nulls the same fields and works once; a
 * second call throws because target is already null.
 */
package cn.zaltavia.mclient.msaleapp.fragmennts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zaltavia.mclient.msaleapp.R;
import cn.zaltavia.mclient.msaleapp.cusView.AbPullToRefreshView;
import cn.zaltavia.mclient.msaleapp.cusView.SideBar;

public class CustomerCustomerFragment_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind(); once it is null, the binding counts as spent.
   */
  private CustomerCustomerFragment target;

  @UiThread
  public CustomerCustomerFragment_ViewBinding(CustomerCustomerFragment target, View source) {
    this.target = target;

    target.abPullToRefreshView = Utils.findRequiredViewAsType(source, R.id.abPullToRefreshView, "field 'abPullToRefreshView'", AbPullToRefreshView.class);
    target.customer_listview = Utils.findRequiredViewAsType(source, R.id.customer_listview, "field 'customer_listview'", ListView.class);
    target.sidrbar = Utils.findRequiredViewAsType(source, R.id.sidrbar, "field 'sidrbar'", SideBar.class);
    target.dialog = Utils.findRequiredViewAsType(source, R.id.dialog, "field 'dialog'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerCustomerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.abPullToRefreshView = null;
    target.customer_listview = null;
    target.sidrbar = null;
    target.dialog = null;
  }
}
