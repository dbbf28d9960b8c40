/*
 * Looks up each widget of the sale-operation screen by resource id and stores it in the matching
 * field of the activity, then clears those fields on request. The constructor performs every
 * lookup at once against a root view, and unbind nulls the same fields in the same order. Both
 * methods share the held target reference, which unbind also uses as a one-shot flag, so a second
 * unbind throws. The activity's layout must contain every listed id before construction.
 */
package cn.zaltavia.mclient.msaleapp.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zaltavia.mclient.msaleapp.R;
import cn.zaltavia.mclient.msaleapp.cusView.ListViewInScrollView;
import cn.zaltavia.mclient.msaleapp.cusView.MoneyEditText;

public class SaleOperatorActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; null afterwards marks the bindings as
   * cleared.
   */
  private SaleOperatorActivity target;

  @UiThread
  public SaleOperatorActivity_ViewBinding(SaleOperatorActivity target) {
    // Searches the whole window hierarchy through the decor view, so the activity's content view
    // must already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SaleOperatorActivity_ViewBinding(SaleOperatorActivity target, View source) {
    this.target = target;

    // The quoted description names the field in the exception the library raises when the id is
    // absent or the view has another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.createdate_textview = Utils.findRequiredViewAsType(source, R.id.createdate_textview, "field 'createdate_textview'", TextView.class);
    target.customerName_textview = Utils.findRequiredViewAsType(source, R.id.customerName_textview, "field 'customerName_textview'", TextView.class);
    target.orderType_textview = Utils.findRequiredViewAsType(source, R.id.orderType_textview, "field 'orderType_textview'", TextView.class);
    target.salesDetails_count_textview = Utils.findRequiredViewAsType(source, R.id.salesDetails_count_textview, "field 'salesDetails_count_textview'", TextView.class);
    target.add_salesDetails_btn = Utils.findRequiredViewAsType(source, R.id.add_salesDetails_btn, "field 'add_salesDetails_btn'", ImageButton.class);
    // Untyped lookup: the field accepts whatever view sits under this id, so no class check is
    // made.
    target.salesDetailsList_line_view = Utils.findRequiredView(source, R.id.salesDetailsList_line_view, "field 'salesDetailsList_line_view'");
    target.salesDetailsList_listview = Utils.findRequiredViewAsType(source, R.id.salesDetailsList_listview, "field 'salesDetailsList_listview'", ListViewInScrollView.class);
    // The money fields need the custom MoneyEditText class; a plain EditText under these ids fails
    // the typed lookup.
    target.amountPayable_edittext = Utils.findRequiredViewAsType(source, R.id.amountPayable_edittext, "field 'amountPayable_edittext'", MoneyEditText.class);
    target.amount_edittext = Utils.findRequiredViewAsType(source, R.id.amount_edittext, "field 'amount_edittext'", MoneyEditText.class);
    target.paymentone_radioGroup = Utils.findRequiredViewAsType(source, R.id.paymentone_radioGroup, "field 'paymentone_radioGroup'", RadioGroup.class);
    target.oneAmount_edittext = Utils.findRequiredViewAsType(source, R.id.oneAmount_edittext, "field 'oneAmount_edittext'", MoneyEditText.class);
    target.more_btn_ll = Utils.findRequiredViewAsType(source, R.id.more_btn_ll, "field 'more_btn_ll'", LinearLayout.class);
    target.more_btn = Utils.findRequiredViewAsType(source, R.id.more_btn, "field 'more_btn'", Button.class);
    // Every lookup runs regardless of visibility, so collapsed areas like this one must still
    // exist in the layout.
    target.paymenttwo_area_ll = Utils.findRequiredViewAsType(source, R.id.paymenttwo_area_ll, "field 'paymenttwo_area_ll'", LinearLayout.class);
    target.paymenttwo_radioGroup = Utils.findRequiredViewAsType(source, R.id.paymenttwo_radioGroup, "field 'paymenttwo_radioGroup'", RadioGroup.class);
    target.twoAmount_edittext = Utils.findRequiredViewAsType(source, R.id.twoAmount_edittext, "field 'twoAmount_edittext'", MoneyEditText.class);
    target.orderStatus_ll = Utils.findRequiredViewAsType(source, R.id.orderStatus_ll, "field 'orderStatus_ll'", LinearLayout.class);
    target.orderStatus_textview = Utils.findRequiredViewAsType(source, R.id.orderStatus_textview, "field 'orderStatus_textview'", TextView.class);
    target.remarks_edittext = Utils.findRequiredViewAsType(source, R.id.remarks_edittext, "field 'remarks_edittext'", EditText.class);
    target.save_btn = Utils.findRequiredViewAsType(source, R.id.save_btn, "field 'save_btn'", Button.class);
    target.cancel_btn = Utils.findRequiredViewAsType(source, R.id.cancel_btn, "field 'cancel_btn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SaleOperatorActivity target = this.target;
    // Guards against a double unbind, which would otherwise silently null fields that may already
    // belong to a new binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so any later call hits the guard above.
    this.target = null;

    // Mirrors the constructor field by field; a field bound there but not nulled here keeps its
    // view referenced from the activity after unbinding.
    target.toolbar = null;
    target.toolbar_title = null;
    target.createdate_textview = null;
    target.customerName_textview = null;
    target.orderType_textview = null;
    target.salesDetails_count_textview = null;
    target.add_salesDetails_btn = null;
    target.salesDetailsList_line_view = null;
    target.salesDetailsList_listview = null;
    target.amountPayable_edittext = null;
    target.amount_edittext = null;
    target.paymentone_radioGroup = null;
    target.oneAmount_edittext = null;
    target.more_btn_ll = null;
    target.more_btn = null;
    target.paymenttwo_area_ll = null;
    target.paymenttwo_radioGroup = null;
    target.twoAmount_edittext = null;
    target.orderStatus_ll = null;
    target.orderStatus_textview = null;
    target.remarks_edittext = null;
    target.save_btn = null;
    target.cancel_btn = null;
  }
}
