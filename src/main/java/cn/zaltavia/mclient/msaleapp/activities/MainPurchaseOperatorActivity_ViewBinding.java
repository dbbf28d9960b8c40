/*
 * Connects seventeen view fields of MainPurchaseOperatorActivity to views in its layout and
 * releases them in unbind. The fields cover the toolbar and title, the purchase date and supplier
 * labels, the purchase list with its size label, add button and divider, the amount and payment
 * entries, remarks, and the save and cancel buttons. Binding happens once in a constructor. A
 * later unbind nulls every field and makes this binder unusable.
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
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zaltavia.mclient.msaleapp.R;
import cn.zaltavia.mclient.msaleapp.cusView.ListViewInScrollView;
import cn.zaltavia.mclient.msaleapp.cusView.MoneyEditText;

public class MainPurchaseOperatorActivity_ViewBinding implements Unbinder {
  private MainPurchaseOperatorActivity target;

  @UiThread
  public MainPurchaseOperatorActivity_ViewBinding(MainPurchaseOperatorActivity target) {
    // Without an explicit root view, the activity's window decor view is searched, so the
    // activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainPurchaseOperatorActivity_ViewBinding(MainPurchaseOperatorActivity target, View source) {
    this.target = target;

    target.toolbar_enter_ware = Utils.findRequiredViewAsType(source, R.id.toolbar_enter_ware, "field 'toolbar_enter_ware'", Toolbar.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.purchasedate_textview = Utils.findRequiredViewAsType(source, R.id.purchasedate_textview, "field 'purchasedate_textview'", TextView.class);
    target.supplieName_textview = Utils.findRequiredViewAsType(source, R.id.supplieName_textview, "field 'supplieName_textview'", TextView.class);
    target.purchase_list_size = Utils.findRequiredViewAsType(source, R.id.purchase_list_size, "field 'purchase_list_size'", TextView.class);
    target.add_purchase_btn = Utils.findRequiredViewAsType(source, R.id.add_purchase_btn, "field 'add_purchase_btn'", ImageButton.class);
    // This field and payment_money_line use the untyped lookup, so they are stored as plain View
    // and no type check is done.
    target.purchase_list_line = Utils.findRequiredView(source, R.id.purchase_list_line, "field 'purchase_list_line'");
    target.purchase_list = Utils.findRequiredViewAsType(source, R.id.purchase_list, "field 'purchase_list'", ListViewInScrollView.class);
    // amount_edittext and paymentmoney_edittext are bound as MoneyEditText rather than a plain
    // EditText, so the layout must use that class for both ids.
    target.amount_edittext = Utils.findRequiredViewAsType(source, R.id.amount_edittext, "field 'amount_edittext'", MoneyEditText.class);
    target.paymentStatus_textview = Utils.findRequiredViewAsType(source, R.id.paymentStatus_textview, "field 'paymentStatus_textview'", TextView.class);
    target.paymentMethod_textview = Utils.findRequiredViewAsType(source, R.id.paymentMethod_textview, "field 'paymentMethod_textview'", TextView.class);
    target.payment_money_line = Utils.findRequiredView(source, R.id.payment_money_line, "field 'payment_money_line'");
    target.paymentmoney_ll = Utils.findRequiredViewAsType(source, R.id.paymentmoney_ll, "field 'paymentmoney_ll'", LinearLayout.class);
    target.paymentmoney_edittext = Utils.findRequiredViewAsType(source, R.id.paymentmoney_edittext, "field 'paymentmoney_edittext'", MoneyEditText.class);
    target.remarks_edittext = Utils.findRequiredViewAsType(source, R.id.remarks_edittext, "field 'remarks_edittext'", EditText.class);
    target.save_btn = Utils.findRequiredViewAsType(source, R.id.save_btn, "field 'save_btn'", Button.class);
    target.cancel_btn = Utils.findRequiredViewAsType(source, R.id.cancel_btn, "field 'cancel_btn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainPurchaseOperatorActivity target = this.target;
    // Nulling target first means a second unbind call fails here instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_enter_ware = null;
    target.toolbar_title = null;
    target.purchasedate_textview = null;
    target.supplieName_textview = null;
    target.purchase_list_size = null;
    target.add_purchase_btn = null;
    target.purchase_list_line = null;
    target.purchase_list = null;
    target.amount_edittext = null;
    target.paymentStatus_textview = null;
    target.paymentMethod_textview = null;
    target.payment_money_line = null;
    target.paymentmoney_ll = null;
    target.paymentmoney_edittext = null;
    target.remarks_edittext = null;
    target.save_btn = null;
    target.cancel_btn = null;
  }
}
