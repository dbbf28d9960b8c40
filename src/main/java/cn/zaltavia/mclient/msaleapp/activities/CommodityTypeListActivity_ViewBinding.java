/*
 * Connects five views of the commodity-type list screen to the matching fields of
 * CommodityTypeListActivity, then clears them again. The one-argument constructor passes the
 * window's decor view to the two-argument one, which looks up each id under that root. The
 * activity's fields are usable only between construction and unbind(), and unbind() may run just
 * once per instance.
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

public class CommodityTypeListActivity_ViewBinding implements Unbinder {
  private CommodityTypeListActivity target;

  @UiThread
  public CommodityTypeListActivity_ViewBinding(CommodityTypeListActivity target) {
    // Searching from the decor view covers the whole window, so it only works once setContentView
    // has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommodityTypeListActivity_ViewBinding(CommodityTypeListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails fast if the id is missing or the view is not of the given
    // class; the quoted field name is used in that error message.
    target.toolbar_commoditytype = Utils.findRequiredViewAsType(source, R.id.toolbar_commoditytype, "field 'toolbar_commoditytype'", Toolbar.class);
    target.abPullToRefreshView = Utils.findRequiredViewAsType(source, R.id.abPullToRefreshView, "field 'abPullToRefreshView'", AbPullToRefreshView.class);
    target.searchbar_ll = Utils.findRequiredViewAsType(source, R.id.searchbar_ll, "field 'searchbar_ll'", LinearLayout.class);
    target.searchbar = Utils.findRequiredViewAsType(source, R.id.searchbar, "field 'searchbar'", SearchBar.class);
    target.commoditytype_listview = Utils.findRequiredViewAsType(source, R.id.commoditytype_listview, "field 'commoditytype_listview'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommodityTypeListActivity target = this.target;
    // The target is nulled before the fields are cleared, so a second unbind() call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_commoditytype = null;
    target.abPullToRefreshView = null;
    target.searchbar_ll = null;
    target.searchbar = null;
    target.commoditytype_listview = null;
  }
}
