/*
 * Connects the seven view fields of MainPurchaseListActivity to their layout views by resource id
 * and clears them again on unbind. The one-argument constructor uses the activity's window decor
 * view as the root to search.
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
import cn.zaltavia.mclient.msaleapp.cusView.SearchBar;

public class MainPurchaseListActivity_ViewBinding implements Unbinder {
  private MainPurchaseListActivity target;

  @UiThread
  public MainPurchaseListActivity_ViewBinding(MainPurchaseListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainPurchaseListActivity_ViewBinding(MainPurchaseListActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.searchbar_ll = Utils.findRequiredViewAsType(source, R.id.searchbar_ll, "field 'searchbar_ll'", LinearLayout.class);
    target.searchbar = Utils.findRequiredViewAsType(source, R.id.searchbar, "field 'searchbar'", SearchBar.class);
    target.unpay_tab_textview = Utils.findRequiredViewAsType(source, R.id.unpay_tab_textview, "field 'unpay_tab_textview'", TextView.class);
    target.pay_tab_textview = Utils.findRequiredViewAsType(source, R.id.pay_tab_textview, "field 'pay_tab_textview'", TextView.class);
    target.tab_indicator_imageview = Utils.findRequiredViewAsType(source, R.id.tab_indicator_imageview, "field 'tab_indicator_imageview'", ImageView.class);
    target.fragment_viewpager = Utils.findRequiredViewAsType(source, R.id.fragment_viewpager, "field 'fragment_viewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainPurchaseListActivity target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of silently nulling
    // the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.searchbar_ll = null;
    target.searchbar = null;
    target.unpay_tab_textview = null;
    target.pay_tab_textview = null;
    target.tab_indicator_imageview = null;
    target.fragment_viewpager = null;
  }
}
