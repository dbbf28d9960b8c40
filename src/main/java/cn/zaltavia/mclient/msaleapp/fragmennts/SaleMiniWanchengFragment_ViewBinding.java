/*
 * Assigns the two views that `SaleMiniWanchengFragment` marks with `@BindView`, taking them from
 * the inflated root view; `unbind` clears those fields again.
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

public class SaleMiniWanchengFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until `unbind`; a null value marks the binding as already cleared.
   */
  private SaleMiniWanchengFragment target;

  @UiThread
  public SaleMiniWanchengFragment_ViewBinding(SaleMiniWanchengFragment target, View source) {
    this.target = target;

    // `findRequiredViewAsType` throws if the id is absent from the layout or its view is not the
    // requested class.
    target.abPullToRefreshView = Utils.findRequiredViewAsType(source, R.id.abPullToRefreshView, "field 'abPullToRefreshView'", AbPullToRefreshView.class);
    target.saleList = Utils.findRequiredViewAsType(source, R.id.saleList, "field 'saleList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SaleMiniWanchengFragment target = this.target;
    // A second `unbind` on the same binding throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.abPullToRefreshView = null;
    target.saleList = null;
  }
}
