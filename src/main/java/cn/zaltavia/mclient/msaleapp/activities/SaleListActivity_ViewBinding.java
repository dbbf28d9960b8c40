/*
 * Binds the seven views that SaleListActivity declares with @BindView to their resource ids under
 * a root view, and nulls them again in unbind(). The one-argument constructor uses the window's
 * decor view as that root.
 */
package cn.zaltavia.mclient.msaleapp.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zaltavia.mclient.msaleapp.R;
import cn.zaltavia.mclient.msaleapp.cusView.SearchBar;

public class SaleListActivity_ViewBinding implements Unbinder {
  private SaleListActivity target;

  @UiThread
  public SaleListActivity_ViewBinding(SaleListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SaleListActivity_ViewBinding(SaleListActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is missing or the view cannot be cast to
    // the given class, so the activity's layout must contain all seven ids.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.fragment_viewpager = Utils.findRequiredViewAsType(source, R.id.fragment_viewpager, "field 'fragment_viewpager'", ViewPager.class);
    target.searchbar_ll = Utils.findRequiredViewAsType(source, R.id.searchbar_ll, "field 'searchbar_ll'", LinearLayout.class);
    target.searchbar = Utils.findRequiredViewAsType(source, R.id.searchbar, "field 'searchbar'", SearchBar.class);
    target.fd_textview = Utils.findRequiredViewAsType(source, R.id.fd_textview, "field 'fd_textview'", TextView.class);
    target.td_textview = Utils.findRequiredViewAsType(source, R.id.td_textview, "field 'td_textview'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SaleListActivity target = this.target;
    // Unbinding works only once; the cleared target reference makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbar_title = null;
    target.fragment_viewpager = null;
    target.searchbar_ll = null;
    target.searchbar = null;
    target.fd_textview = null;
    target.td_textview = null;
  }
}
