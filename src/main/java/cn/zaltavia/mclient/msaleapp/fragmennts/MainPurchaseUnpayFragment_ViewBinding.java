/*
 * Binds MainPurchaseUnpayFragment's pull-to-refresh view and purchase ListView from an inflated
 * view, and clears both fields on unbind. The constructor runs on the UI thread against a view
 * that holds both ids. findRequiredViewAsType throws if either view is missing or has another
 * type.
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

public class MainPurchaseUnpayFragment_ViewBinding implements Unbinder {
  private MainPurchaseUnpayFragment target;

  @UiThread
  public MainPurchaseUnpayFragment_ViewBinding(MainPurchaseUnpayFragment target, View source) {
    this.target = target;

    target.abPullToRefreshView = Utils.findRequiredViewAsType(source, R.id.abPullToRefreshView, "field 'abPullToRefreshView'", AbPullToRefreshView.class);
    target.mainPurchaseList = Utils.findRequiredViewAsType(source, R.id.mainPurchaseList, "field 'mainPurchaseList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainPurchaseUnpayFragment target = this.target;
    // A second unbind finds target already null and fails here, so double unbinding is reported
    // rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.abPullToRefreshView = null;
    target.mainPurchaseList = null;
  }
}
