/*
 * Binds the purchase item screen's many fields to views in its layout by id. These include the
 * toolbar, the name, code, quantity and price inputs, the optional texture, unit and position
 * rows, the image picker, the remarks and the action buttons. The constructors fill every field,
 * and unbind later nulls each one, after which the binding cannot be reused.
 */
package cn.zaltavia.mclient.msaleapp.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zaltavia.mclient.msaleapp.R;
import cn.zaltavia.mclient.msaleapp.cusView.AutoAdjustSizeEditText;

public class PurchaseOperatorActivity_ViewBinding implements Unbinder {
  private PurchaseOperatorActivity target;

  @UiThread
  public PurchaseOperatorActivity_ViewBinding(PurchaseOperatorActivity target) {
    // The decor view is the root of the whole window, so the activity's layout must already be set
    // or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PurchaseOperatorActivity_ViewBinding(PurchaseOperatorActivity target, View source) {
    this.target = target;

    // The toolbar field is bound from R.id.toolbar_purchase rather than R.id.toolbar, so the
    // layout must use that id.
    target.toolbar_purchase = Utils.findRequiredViewAsType(source, R.id.toolbar_purchase, "field 'toolbar_purchase'", Toolbar.class);
    // The typed lookup requires this view to be an AutoAdjustSizeEditText; any other class throws.
    target.commodityname_edittext = Utils.findRequiredViewAsType(source, R.id.commodityname_edittext, "field 'commodityname_edittext'", AutoAdjustSizeEditText.class);
    target.checkname_btn = Utils.findRequiredViewAsType(source, R.id.checkname_btn, "field 'checkname_btn'", ImageButton.class);
    target.deliveryMark_edittext = Utils.findRequiredViewAsType(source, R.id.deliveryMark_edittext, "field 'deliveryMark_edittext'", EditText.class);
    target.barCode_edittext = Utils.findRequiredViewAsType(source, R.id.barCode_edittext, "field 'barCode_edittext'", EditText.class);
    target.quantity_edittext = Utils.findRequiredViewAsType(source, R.id.quantity_edittext, "field 'quantity_edittext'", EditText.class);
    target.type_textview = Utils.findRequiredViewAsType(source, R.id.type_textview, "field 'type_textview'", TextView.class);
    target.safetyQuantity_edittext = Utils.findRequiredViewAsType(source, R.id.safetyQuantity_edittext, "field 'safetyQuantity_edittext'", EditText.class);
    target.costPrice_edittext = Utils.findRequiredViewAsType(source, R.id.costPrice_edittext, "field 'costPrice_edittext'", EditText.class);
    target.retailPrice_edittext = Utils.findRequiredViewAsType(source, R.id.retailPrice_edittext, "field 'retailPrice_edittext'", EditText.class);
    // The LinearLayout rows and the EditText inside each one are separate fields, so code can
    // change a whole row and its input independently.
    target.purchase_setting_ll = Utils.findRequiredViewAsType(source, R.id.purchase_setting_ll, "field 'purchase_setting_ll'", LinearLayout.class);
    target.loadability_ll = Utils.findRequiredViewAsType(source, R.id.loadability_ll, "field 'loadability_ll'", LinearLayout.class);
    target.loadability_edittext = Utils.findRequiredViewAsType(source, R.id.loadability_edittext, "field 'loadability_edittext'", EditText.class);
    // findRequiredView returns a plain View with no cast, so any view class with this id satisfies
    // it; the same applies to unit_view, position_view and image_line_view.
    target.texture_view = Utils.findRequiredView(source, R.id.texture_view, "field 'texture_view'");
    target.texture_ll = Utils.findRequiredViewAsType(source, R.id.texture_ll, "field 'texture_ll'", LinearLayout.class);
    target.texture_edittext = Utils.findRequiredViewAsType(source, R.id.texture_edittext, "field 'texture_edittext'", EditText.class);
    target.unit_view = Utils.findRequiredView(source, R.id.unit_view, "field 'unit_view'");
    target.unit_ll = Utils.findRequiredViewAsType(source, R.id.unit_ll, "field 'unit_ll'", LinearLayout.class);
    target.unit_edittext = Utils.findRequiredViewAsType(source, R.id.unit_edittext, "field 'unit_edittext'", EditText.class);
    target.position_view = Utils.findRequiredView(source, R.id.position_view, "field 'position_view'");
    target.position_ll = Utils.findRequiredViewAsType(source, R.id.position_ll, "field 'position_ll'", LinearLayout.class);
    target.position_edittext = Utils.findRequiredViewAsType(source, R.id.position_edittext, "field 'position_edittext'", EditText.class);
    // Each lookup, typed or not, still throws an IllegalStateException naming the field when the
    // id is missing from the layout.
    target.uploadimage_btn = Utils.findRequiredViewAsType(source, R.id.uploadimage_btn, "field 'uploadimage_btn'", ImageButton.class);
    target.image_line_view = Utils.findRequiredView(source, R.id.image_line_view, "field 'image_line_view'");
    target.purchaseImage_imageview = Utils.findRequiredViewAsType(source, R.id.purchaseImage_imageview, "field 'purchaseImage_imageview'", ImageView.class);
    target.remarks_edittext = Utils.findRequiredViewAsType(source, R.id.remarks_edittext, "field 'remarks_edittext'", EditText.class);
    target.add_btn = Utils.findRequiredViewAsType(source, R.id.add_btn, "field 'add_btn'", Button.class);
    // cancel_btn uses the same id as on the template operate screen; ids are resolved only within
    // this source view.
    target.cancel_btn = Utils.findRequiredViewAsType(source, R.id.cancel_btn, "field 'cancel_btn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PurchaseOperatorActivity target = this.target;
    // target is the only record of whether the binding is live; once it is null, unbind throws
    // instead of nulling again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled here. A field added to one list and not
    // the other would be left bound, or never set.
    target.toolbar_purchase = null;
    target.commodityname_edittext = null;
    target.checkname_btn = null;
    target.deliveryMark_edittext = null;
    target.barCode_edittext = null;
    target.quantity_edittext = null;
    target.type_textview = null;
    target.safetyQuantity_edittext = null;
    target.costPrice_edittext = null;
    target.retailPrice_edittext = null;
    target.purchase_setting_ll = null;
    target.loadability_ll = null;
    target.loadability_edittext = null;
    target.texture_view = null;
    target.texture_ll = null;
    target.texture_edittext = null;
    target.unit_view = null;
    target.unit_ll = null;
    target.unit_edittext = null;
    target.position_view = null;
    target.position_ll = null;
    target.position_edittext = null;
    target.uploadimage_btn = null;
    target.image_line_view = null;
    target.purchaseImage_imageview = null;
    target.remarks_edittext = null;
    target.add_btn = null;
    target.cancel_btn = null;
  }
}
