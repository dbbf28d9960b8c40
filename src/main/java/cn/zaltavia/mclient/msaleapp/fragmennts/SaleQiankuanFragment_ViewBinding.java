/*
 * Assigns six fields of `SaleQiankuanFragment` from the inflated root view: the pull-to-refresh
 * container, the list, the cancle and delete buttons, the txtcount text and the relative layout.
 * `unbind` sets all six fields back to null and may run only once.
 */
package cn.zaltavia.mclient.msaleapp.fragmennts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zaltavia.mclient.msaleapp.R;
import cn.zaltavia.mclient.msaleapp.cusView.AbPullToRefreshView;

public class SaleQiankuanFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment from construction until `unbind`, which uses a null value here to detect a
   * repeated call.
   */
  private SaleQiankuanFragment target;

  @UiThread
  public SaleQiankuanFragment_ViewBinding(SaleQiankuanFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has a different class.
    target.abPullToRefreshView = Utils.findRequiredViewAsType(source, R.id.abPullToRefreshView, "field 'abPullToRefreshView'", AbPullToRefreshView.class);
    target.saleList = Utils.findRequiredViewAsType(source, R.id.saleList, "field 'saleList'", ListView.class);
    target.cancle = Utils.findRequiredViewAsType(source, R.id.cancle, "field 'cancle'", Button.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", Button.class);
    target.txtcount = Utils.findRequiredViewAsType(source, R.id.txtcount, "field 'txtcount'", TextView.class);
    target.relative = Utils.findRequiredViewAsType(source, R.id.relative, "field 'relative'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SaleQiankuanFragment target = this.target;
    // Calling `unbind` again on the same binding throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All six fields are nulled so the fragment holds no views from the released layout.
    target.abPullToRefreshView = null;
    target.saleList = null;
    target.cancle = null;
    target.delete = null;
    target.txtcount = null;
    target.relative = null;
  }
}
