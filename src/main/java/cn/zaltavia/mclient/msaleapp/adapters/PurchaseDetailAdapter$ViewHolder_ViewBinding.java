/*
 * Connects each field of PurchaseDetailAdapter.ViewHolder to one view inside an inflated
 * purchase-detail row, and later clears those links. ButterKnife.bind in the holder's constructor
 * creates this binding. The constructor looks up every view by id under source and stores it in
 * the holder, and unbind sets the same fields back to null. The lookup must happen before the
 * adapter touches any holder field, and unbind can succeed only once per binding.
 */
package cn.zaltavia.mclient.msaleapp.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zaltavia.mclient.msaleapp.R;

public class PurchaseDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; it is set to null by unbind, and that null marks the binding as already
   * cleared.
   */
  private PurchaseDetailAdapter.ViewHolder target;

  /**
   * Must run on the UI thread, because it reads the view hierarchy under source.
   */
  @UiThread
  public PurchaseDetailAdapter$ViewHolder_ViewBinding(PurchaseDetailAdapter.ViewHolder target,
      View source) {
    // The holder is kept so that unbind can later reach the same fields it fills here.
    this.target = target;

    // findRequiredViewAsType fails with an exception if source has no view with this id, or if the
    // view is not a TextView. The quoted field name is used only in that error message, so a
    // layout missing any of these twenty ids fails here, at the first bind.
    target.commodityname_textview = Utils.findRequiredViewAsType(source, R.id.commodityname_textview, "field 'commodityname_textview'", TextView.class);
    target.type_textview = Utils.findRequiredViewAsType(source, R.id.type_textview, "field 'type_textview'", TextView.class);
    target.barCode_textView = Utils.findRequiredViewAsType(source, R.id.barCode_textView, "field 'barCode_textView'", TextView.class);
    target.deliveryMark_textview = Utils.findRequiredViewAsType(source, R.id.deliveryMark_textview, "field 'deliveryMark_textview'", TextView.class);
    target.costPrice_textview = Utils.findRequiredViewAsType(source, R.id.costPrice_textview, "field 'costPrice_textview'", TextView.class);
    target.safetyQuantity_textview = Utils.findRequiredViewAsType(source, R.id.safetyQuantity_textview, "field 'safetyQuantity_textview'", TextView.class);
    target.retailPrice_textview = Utils.findRequiredViewAsType(source, R.id.retailPrice_textview, "field 'retailPrice_textview'", TextView.class);
    target.quantity_textview = Utils.findRequiredViewAsType(source, R.id.quantity_textview, "field 'quantity_textview'", TextView.class);
    target.summary_textview = Utils.findRequiredViewAsType(source, R.id.summary_textview, "field 'summary_textview'", TextView.class);
    // The LinearLayout fields are containers whose visibility PurchaseDetailAdapter.getView
    // switches. Here they are only looked up and stored.
    target.purchase_ll_1 = Utils.findRequiredViewAsType(source, R.id.purchase_ll_1, "field 'purchase_ll_1'", LinearLayout.class);
    target.loadability_ll = Utils.findRequiredViewAsType(source, R.id.loadability_ll, "field 'loadability_ll'", LinearLayout.class);
    target.loadability_textview = Utils.findRequiredViewAsType(source, R.id.loadability_textview, "field 'loadability_textview'", TextView.class);
    target.texture_ll = Utils.findRequiredViewAsType(source, R.id.texture_ll, "field 'texture_ll'", LinearLayout.class);
    target.texture_textview = Utils.findRequiredViewAsType(source, R.id.texture_textview, "field 'texture_textview'", TextView.class);
    target.purchase_ll_2 = Utils.findRequiredViewAsType(source, R.id.purchase_ll_2, "field 'purchase_ll_2'", LinearLayout.class);
    target.unit_ll = Utils.findRequiredViewAsType(source, R.id.unit_ll, "field 'unit_ll'", LinearLayout.class);
    target.unit_textview = Utils.findRequiredViewAsType(source, R.id.unit_textview, "field 'unit_textview'", TextView.class);
    target.position_ll = Utils.findRequiredViewAsType(source, R.id.position_ll, "field 'position_ll'", LinearLayout.class);
    target.position_textview = Utils.findRequiredViewAsType(source, R.id.position_textview, "field 'position_textview'", TextView.class);
    target.remarks_textview = Utils.findRequiredViewAsType(source, R.id.remarks_textview, "field 'remarks_textview'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is read into a local first, so the holder can still be cleared after this.target
    // is set to null.
    PurchaseDetailAdapter.ViewHolder target = this.target;
    // A second call finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor set is cleared here, so the holder no longer keeps the row's
    // views alive.
    target.commodityname_textview = null;
    target.type_textview = null;
    target.barCode_textView = null;
    target.deliveryMark_textview = null;
    target.costPrice_textview = null;
    target.safetyQuantity_textview = null;
    target.retailPrice_textview = null;
    target.quantity_textview = null;
    target.summary_textview = null;
    target.purchase_ll_1 = null;
    target.loadability_ll = null;
    target.loadability_textview = null;
    target.texture_ll = null;
    target.texture_textview = null;
    target.purchase_ll_2 = null;
    target.unit_ll = null;
    target.unit_textview = null;
    target.position_ll = null;
    target.position_textview = null;
    target.remarks_textview = null;
  }
}
