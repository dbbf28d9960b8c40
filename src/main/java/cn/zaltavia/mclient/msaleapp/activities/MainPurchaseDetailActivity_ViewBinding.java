/*
 * Connects MainPurchaseDetailActivity's view fields to the views in a layout by id, and later
 * clears them. The constructor looks each id up under a source view, checks its type and stores it
 * in the field of the same name. unbind sets those same fields to null and drops the activity
 * reference, so it works only once.
 */
package cn.zaltavia.mclient.msaleapp.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zaltavia.mclient.msaleapp.R;
import cn.zaltavia.mclient.msaleapp.cusView.ListViewInScrollView;

public class MainPurchaseDetailActivity_ViewBinding implements Unbinder {
  private MainPurchaseDetailActivity target;

  @UiThread
  public MainPurchaseDetailActivity_ViewBinding(MainPurchaseDetailActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainPurchaseDetailActivity_ViewBinding(MainPurchaseDetailActivity target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call throws when the id is absent or the view has a different
    // type. The quoted field name appears in the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.purchasedate_textview = Utils.findRequiredViewAsType(source, R.id.purchasedate_textview, "field 'purchasedate_textview'", TextView.class);
    target.supplieName_textview = Utils.findRequiredViewAsType(source, R.id.supplieName_textview, "field 'supplieName_textview'", TextView.class);
    target.amount_textview = Utils.findRequiredViewAsType(source, R.id.amount_textview, "field 'amount_textview'", TextView.class);
    target.paymentStatus_textview = Utils.findRequiredViewAsType(source, R.id.paymentStatus_textview, "field 'paymentStatus_textview'", TextView.class);
    // The divider views are plain View fields, so findRequiredView only checks that they exist and
    // does no type check.
    target.paymentmoney_line_view = Utils.findRequiredView(source, R.id.paymentmoney_line_view, "field 'paymentmoney_line_view'");
    target.paymentmoney_ll = Utils.findRequiredViewAsType(source, R.id.paymentmoney_ll, "field 'paymentmoney_ll'", LinearLayout.class);
    target.paymentmoney_textview = Utils.findRequiredViewAsType(source, R.id.paymentmoney_textview, "field 'paymentmoney_textview'", TextView.class);
    target.prepaydate_line_view = Utils.findRequiredView(source, R.id.prepaydate_line_view, "field 'prepaydate_line_view'");
    target.prepaydate_ll = Utils.findRequiredViewAsType(source, R.id.prepaydate_ll, "field 'prepaydate_ll'", LinearLayout.class);
    target.prepaydate_textview = Utils.findRequiredViewAsType(source, R.id.prepaydate_textview, "field 'prepaydate_textview'", TextView.class);
    target.returnMoney_line_view = Utils.findRequiredView(source, R.id.returnMoney_line_view, "field 'returnMoney_line_view'");
    target.returnMoney_ll = Utils.findRequiredViewAsType(source, R.id.returnMoney_ll, "field 'returnMoney_ll'", LinearLayout.class);
    target.returnMoney_text = Utils.findRequiredViewAsType(source, R.id.returnMoney_text, "field 'returnMoney_text'", TextView.class);
    target.paymentdate_line_view = Utils.findRequiredView(source, R.id.paymentdate_line_view, "field 'paymentdate_line_view'");
    target.paymentdate_ll = Utils.findRequiredViewAsType(source, R.id.paymentdate_ll, "field 'paymentdate_ll'", LinearLayout.class);
    target.paymentdate_textview = Utils.findRequiredViewAsType(source, R.id.paymentdate_textview, "field 'paymentdate_textview'", TextView.class);
    target.remarks_textview = Utils.findRequiredViewAsType(source, R.id.remarks_textview, "field 'remarks_textview'", TextView.class);
    // The list must be a ListViewInScrollView, not just any ListView, or the type check fails.
    target.purchase_list = Utils.findRequiredViewAsType(source, R.id.purchase_list, "field 'purchase_list'", ListViewInScrollView.class);
    // Both buttons are bound like every other field, and initView later decides whether they are
    // visible.
    target.edit_btn = Utils.findRequiredViewAsType(source, R.id.edit_btn, "field 'edit_btn'", Button.class);
    target.pay_btn = Utils.findRequiredViewAsType(source, R.id.pay_btn, "field 'pay_btn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainPurchaseDetailActivity target = this.target;
    // A second unbind call finds target already null and throws here without touching any fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point every bound field of the activity is null, so no code that reads these
    // views may run after unbind.
    target.toolbar = null;
    target.purchasedate_textview = null;
    target.supplieName_textview = null;
    target.amount_textview = null;
    target.paymentStatus_textview = null;
    target.paymentmoney_line_view = null;
    target.paymentmoney_ll = null;
    target.paymentmoney_textview = null;
    target.prepaydate_line_view = null;
    target.prepaydate_ll = null;
    target.prepaydate_textview = null;
    target.returnMoney_line_view = null;
    target.returnMoney_ll = null;
    target.returnMoney_text = null;
    target.paymentdate_line_view = null;
    target.paymentdate_ll = null;
    target.paymentdate_textview = null;
    target.remarks_textview = null;
    target.purchase_list = null;
    target.edit_btn = null;
    target.pay_btn = null;
  }
}
