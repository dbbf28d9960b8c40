/*
 * Looks up the fragment's pull-to-refresh view and list by resource ID when constructed, assigns
 * them to its fields, and sets both to null on unbind.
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

public class SaleMiniDaifukuanFragment_ViewBinding implements Unbinder {
  private SaleMiniDaifukuanFragment target;

  @UiThread
  public SaleMiniDaifukuanFragment_ViewBinding(SaleMiniDaifukuanFragment target, View source) {
    this.target = target;

    target.abPullToRefreshView = Utils.findRequiredViewAsType(source, R.id.abPullToRefreshView, "field 'abPullToRefreshView'", AbPullToRefreshView.class);
    target.saleList = Utils.findRequiredViewAsType(source, R.id.saleList, "field 'saleList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SaleMiniDaifukuanFragment target = this.target;
    // target is set to null on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.abPullToRefreshView = null;
    target.saleList = null;
  }
}
