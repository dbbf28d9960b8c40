/*
 * Binds each view field of a SalesDetailsListAdapter.ViewHolder to the child view with the
 * matching id inside one row's root view, and clears those fields again on unbind. The constructor
 * fills all seventeen fields from the source view. unbind nulls the same seventeen fields and the
 * held target, so each binding can be cleared once.
 */
package cn.zaltavia.mclient.msaleapp.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zaltavia.mclient.msaleapp.R;

public class SalesDetailsListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills. It stays set until unbind, and a null here marks the
   * bindings as already cleared.
   */
  private SalesDetailsListAdapter.ViewHolder target;

  /**
   * Must run on the UI thread. Each lookup finds the id under source and checks it against the
   * given class; it fails at once if the id is absent or of another type. The quoted field name
   * only labels that failure.
   */
  @UiThread
  public SalesDetailsListAdapter$ViewHolder_ViewBinding(SalesDetailsListAdapter.ViewHolder target,
      View source) {
    // Kept before the lookups so unbind can later reach the same holder.
    this.target = target;

    target.commodityName_textview = Utils.findRequiredViewAsType(source, R.id.commodityName_textview, "field 'commodityName_textview'", TextView.class);
    target.unitPrice_textview = Utils.findRequiredViewAsType(source, R.id.unitPrice_textview, "field 'unitPrice_textview'", TextView.class);
    target.type_textview = Utils.findRequiredViewAsType(source, R.id.type_textview, "field 'type_textview'", TextView.class);
    // The two row containers are bound as LinearLayout so the adapter can hide a whole row when
    // both of its fields are switched off.
    target.salesDetails_are1_ll = Utils.findRequiredViewAsType(source, R.id.salesDetails_are1_ll, "field 'salesDetails_are1_ll'", LinearLayout.class);
    target.loadability_ll = Utils.findRequiredViewAsType(source, R.id.loadability_ll, "field 'loadability_ll'", LinearLayout.class);
    target.loadability_textview = Utils.findRequiredViewAsType(source, R.id.loadability_textview, "field 'loadability_textview'", TextView.class);
    target.texture_ll = Utils.findRequiredViewAsType(source, R.id.texture_ll, "field 'texture_ll'", LinearLayout.class);
    target.texture_textview = Utils.findRequiredViewAsType(source, R.id.texture_textview, "field 'texture_textview'", TextView.class);
    target.salesDetails_are2_ll = Utils.findRequiredViewAsType(source, R.id.salesDetails_are2_ll, "field 'salesDetails_are2_ll'", LinearLayout.class);
    target.unit_ll = Utils.findRequiredViewAsType(source, R.id.unit_ll, "field 'unit_ll'", LinearLayout.class);
    target.unit_textview = Utils.findRequiredViewAsType(source, R.id.unit_textview, "field 'unit_textview'", TextView.class);
    target.position_ll = Utils.findRequiredViewAsType(source, R.id.position_ll, "field 'position_ll'", LinearLayout.class);
    target.position_textview = Utils.findRequiredViewAsType(source, R.id.position_textview, "field 'position_textview'", TextView.class);
    target.commodityRemark_textview = Utils.findRequiredViewAsType(source, R.id.commodityRemark_textview, "field 'commodityRemark_textview'", TextView.class);
    target.amount_textview = Utils.findRequiredViewAsType(source, R.id.amount_textview, "field 'amount_textview'", TextView.class);
    target.quantity_textview = Utils.findRequiredViewAsType(source, R.id.quantity_textview, "field 'quantity_textview'", TextView.class);
    target.commodityurl_imageview = Utils.findRequiredViewAsType(source, R.id.commodityurl_imageview, "field 'commodityurl_imageview'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SalesDetailsListAdapter.ViewHolder target = this.target;
    // A second unbind on the same binding throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that this binding no longer holds the holder, even though the
    // local copy is still used below.
    this.target = null;

    target.commodityName_textview = null;
    target.unitPrice_textview = null;
    target.type_textview = null;
    target.salesDetails_are1_ll = null;
    target.loadability_ll = null;
    target.loadability_textview = null;
    target.texture_ll = null;
    target.texture_textview = null;
    target.salesDetails_are2_ll = null;
    target.unit_ll = null;
    target.unit_textview = null;
    target.position_ll = null;
    target.position_textview = null;
    target.commodityRemark_textview = null;
    target.amount_textview = null;
    target.quantity_textview = null;
    target.commodityurl_imageview = null;
  }
}
