/*
 * Attaches the product entry screen's widgets to fields of its activity and detaches them again.
 * Construction resolves every field from the given root view by resource id. It fails at once if
 * any id is missing or a view has an unexpected class, so a layout change that drops or retypes a
 * view breaks here rather than later. The object keeps the activity as its only state. unbind
 * clears that reference and then nulls all twenty-four view fields, so the activity no longer
 * holds its views and any later use of those fields sees null.
 */
package cn.zaltavia.mclient.msaleapp.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zaltavia.mclient.msaleapp.R;
import cn.zaltavia.mclient.msaleapp.cusView.AutoAdjustSizeEditText;
import cn.zaltavia.mclient.msaleapp.cusView.MoneyEditText;

public class CommodityPurchaseOperatorActivity_ViewBinding implements Unbinder {
  private CommodityPurchaseOperatorActivity target;

  @UiThread
  public CommodityPurchaseOperatorActivity_ViewBinding(CommodityPurchaseOperatorActivity target) {
    // Uses the window's decor view as the search root, which requires setContentView to have run
    // on the activity first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommodityPurchaseOperatorActivity_ViewBinding(CommodityPurchaseOperatorActivity target,
      View source) {
    // The target is stored before any lookup; if a lookup throws, the binding object is never
    // returned and the activity is left with only the earlier fields set.
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Each quoted string names the field in the exception message raised when the view is absent
    // or of the wrong type.
    target.commodityname_edittext = Utils.findRequiredViewAsType(source, R.id.commodityname_edittext, "field 'commodityname_edittext'", AutoAdjustSizeEditText.class);
    target.barCode_edittext = Utils.findRequiredViewAsType(source, R.id.barCode_edittext, "field 'barCode_edittext'", MoneyEditText.class);
    target.type_textview = Utils.findRequiredViewAsType(source, R.id.type_textview, "field 'type_textview'", TextView.class);
    target.retailPrice_edittext = Utils.findRequiredViewAsType(source, R.id.retailPrice_edittext, "field 'retailPrice_edittext'", MoneyEditText.class);
    // These views are fetched without a type check and kept as plain View, so any widget class may
    // sit behind these ids.
    target.safetyQuantity_view = Utils.findRequiredView(source, R.id.safetyQuantity_view, "field 'safetyQuantity_view'");
    target.safetyQuantity_ll = Utils.findRequiredViewAsType(source, R.id.safetyQuantity_ll, "field 'safetyQuantity_ll'", LinearLayout.class);
    target.safetyQuantity_edittext = Utils.findRequiredViewAsType(source, R.id.safetyQuantity_edittext, "field 'safetyQuantity_edittext'", MoneyEditText.class);
    target.loadability_view = Utils.findRequiredView(source, R.id.loadability_view, "field 'loadability_view'");
    target.loadability_ll = Utils.findRequiredViewAsType(source, R.id.loadability_ll, "field 'loadability_ll'", LinearLayout.class);
    target.loadability_edittext = Utils.findRequiredViewAsType(source, R.id.loadability_edittext, "field 'loadability_edittext'", MoneyEditText.class);
    target.texture_view = Utils.findRequiredView(source, R.id.texture_view, "field 'texture_view'");
    target.texture_ll = Utils.findRequiredViewAsType(source, R.id.texture_ll, "field 'texture_ll'", LinearLayout.class);
    target.texture_edittext = Utils.findRequiredViewAsType(source, R.id.texture_edittext, "field 'texture_edittext'", MoneyEditText.class);
    target.unit_view = Utils.findRequiredView(source, R.id.unit_view, "field 'unit_view'");
    target.unit_ll = Utils.findRequiredViewAsType(source, R.id.unit_ll, "field 'unit_ll'", LinearLayout.class);
    target.unit_edittext = Utils.findRequiredViewAsType(source, R.id.unit_edittext, "field 'unit_edittext'", MoneyEditText.class);
    target.position_view = Utils.findRequiredView(source, R.id.position_view, "field 'position_view'");
    target.position_ll = Utils.findRequiredViewAsType(source, R.id.position_ll, "field 'position_ll'", LinearLayout.class);
    target.position_edittext = Utils.findRequiredViewAsType(source, R.id.position_edittext, "field 'position_edittext'", MoneyEditText.class);
    // The button and image view are cast to their concrete classes here, so the activity can call
    // ImageButton and ImageView methods on the fields without casting.
    target.uploadimage_btn = Utils.findRequiredViewAsType(source, R.id.uploadimage_btn, "field 'uploadimage_btn'", ImageButton.class);
    target.image_line_view = Utils.findRequiredView(source, R.id.image_line_view, "field 'image_line_view'");
    target.purchaseImage_imageview = Utils.findRequiredViewAsType(source, R.id.purchaseImage_imageview, "field 'purchaseImage_imageview'", ImageView.class);
    target.add_btn = Utils.findRequiredViewAsType(source, R.id.add_btn, "field 'add_btn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommodityPurchaseOperatorActivity target = this.target;
    // Reading target into a local and nulling the field first lets a repeated call be detected and
    // rejected with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to its views; code that touches these
    // fields after unbind must expect null.
    target.toolbar = null;
    target.commodityname_edittext = null;
    target.barCode_edittext = null;
    target.type_textview = null;
    target.retailPrice_edittext = null;
    target.safetyQuantity_view = null;
    target.safetyQuantity_ll = null;
    target.safetyQuantity_edittext = null;
    target.loadability_view = null;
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
    target.add_btn = null;
  }
}
