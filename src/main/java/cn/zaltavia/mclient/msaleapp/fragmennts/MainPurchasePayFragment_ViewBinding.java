/*
 * Connects MainPurchasePayFragment's two annotated view fields to views in its inflated layout,
 * and unbind sets both fields back to null.
 */
package cn.zaltavia.mclient.msaleapp.fragmennts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zaltavia.mclient.msaleapp.R;
import cn.zaltavia.mclient.msaleapp.cusView.AbPullToRefreshView;

public class MainPurchasePayFragment_ViewBinding implements Unbinder {
  private MainPurchasePayFragment target;

  @UiThread
  public MainPurchasePayFragment_ViewBinding(MainPurchasePayFragment target, View source) {
    this.target = target;

    // Looks the view up by id and casts it, failing with the quoted field name if the layout lacks
    // it.
    target.abPullToRefreshView = Utils.findRequiredViewAsType(source, R.id.abPullToRefreshView, "field 'abPullToRefreshView'", AbPullToRefreshView.class);
    target.mainPurchaseList = Utils.findRequiredViewAsType(source, R.id.mainPurchaseList, "field 'mainPurchaseList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainPurchasePayFragment target = this.target;
    // A second unbind throws, because the target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.abPullToRefreshView = null;
    target.mainPurchaseList = null;
  }
}
