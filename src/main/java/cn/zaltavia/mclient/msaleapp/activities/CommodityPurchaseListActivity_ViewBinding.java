/*
 * Connects the list activity's view fields to views in its layout and later releases them. A
 * constructor looks up each view by resource id, casts it to the field's type and stores it on the
 * activity. unbind reverses this by clearing every field, and it may run only once per binding.
 */
package cn.zaltavia.mclient.msaleapp.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zaltavia.mclient.msaleapp.R;
import cn.zaltavia.mclient.msaleapp.cusView.AbPullToRefreshView;
import cn.zaltavia.mclient.msaleapp.cusView.SearchBar;

public class CommodityPurchaseListActivity_ViewBinding implements Unbinder {
  private CommodityPurchaseListActivity target;

  @UiThread
  public CommodityPurchaseListActivity_ViewBinding(CommodityPurchaseListActivity target) {
    // Searches from the window's decor view, so the activity's content must already be set or the
    // required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommodityPurchaseListActivity_ViewBinding(CommodityPurchaseListActivity target,
      View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.abPullToRefreshView = Utils.findRequiredViewAsType(source, R.id.abPullToRefreshView, "field 'abPullToRefreshView'", AbPullToRefreshView.class);
    target.searchbar_ll = Utils.findRequiredViewAsType(source, R.id.searchbar_ll, "field 'searchbar_ll'", LinearLayout.class);
    target.searchbar = Utils.findRequiredViewAsType(source, R.id.searchbar, "field 'searchbar'", SearchBar.class);
    target.commoditypurchase_listview = Utils.findRequiredViewAsType(source, R.id.commoditypurchase_listview, "field 'commoditypurchase_listview'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommodityPurchaseListActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.abPullToRefreshView = null;
    target.searchbar_ll = null;
    target.searchbar = null;
    target.commoditypurchase_listview = null;
  }
}
