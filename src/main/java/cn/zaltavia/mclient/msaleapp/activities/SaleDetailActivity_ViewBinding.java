/*
 * Looks up each view of the sale detail screen by its resource id and stores it in the matching
 * field of a SaleDetailActivity, then clears those fields again in unbind(). The one-argument
 * constructor takes the activity's window decor view as the root and hands it to the two-argument
 * constructor, which does all the lookups. unbind() clears the same fields in the same order. The
 * binding keeps its own reference to the activity, and clearing that reference is what lets
 * unbind() succeed only once. Every lookup is required, so each listed id must exist under the
 * given root view.
 */
package cn.zaltavia.mclient.msaleapp.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zaltavia.mclient.msaleapp.R;
import cn.zaltavia.mclient.msaleapp.cusView.ListViewInScrollView;
import cn.zaltavia.mclient.msaleapp.cusView.MoneyEditText;

/**
 * Serves one activity from construction until unbind(); binding again after unbinding needs a new
 * instance, because nothing here resets the target.
 */
public class SaleDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until unbind(), which sets it to null and then treats null as
   * the already-unbound marker.
   */
  private SaleDetailActivity target;

  /**
   * Must run after the activity's content view is set, because the decor view is searched right
   * away and a missing id makes the required lookups throw.
   */
  @UiThread
  public SaleDetailActivity_ViewBinding(SaleDetailActivity target) {
    // Uses the whole window decor view as the search root, so views anywhere in the activity's
    // layout are found, the toolbar included.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The source root can be any view that contains the listed ids; the activity argument only
   * receives the results.
   */
  @UiThread
  public SaleDetailActivity_ViewBinding(SaleDetailActivity target, View source) {
    // Stored before the lookups. If one of them throws, the fields already assigned stay set on
    // the activity.
    this.target = target;

    // Each findRequiredViewAsType call finds the view with the given id under source and casts it
    // to the given class. ButterKnife throws IllegalStateException, with the quoted field
    // description in the message, when the id is absent or the view cannot be cast.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.createdate_ll = Utils.findRequiredViewAsType(source, R.id.createdate_ll, "field 'createdate_ll'", LinearLayout.class);
    target.createdate_textview = Utils.findRequiredViewAsType(source, R.id.createdate_textview, "field 'createdate_textview'", TextView.class);
    // findRequiredView only checks that the view is present and returns a plain View, so any view
    // class is accepted here; the same holds for operateName_line, zone_line and amount_line.
    target.returnDate_view = Utils.findRequiredView(source, R.id.returnDate_view, "field 'returnDate_view'");
    target.returnDate_ll = Utils.findRequiredViewAsType(source, R.id.returnDate_ll, "field 'returnDate_ll'", LinearLayout.class);
    target.returnDate_textview = Utils.findRequiredViewAsType(source, R.id.returnDate_textview, "field 'returnDate_textview'", TextView.class);
    target.createTime_ll = Utils.findRequiredViewAsType(source, R.id.createTime_ll, "field 'createTime_ll'", LinearLayout.class);
    target.createTime_textview = Utils.findRequiredViewAsType(source, R.id.createTime_textview, "field 'createTime_textview'", TextView.class);
    target.operateName_ll = Utils.findRequiredViewAsType(source, R.id.operateName_ll, "field 'operateName_ll'", LinearLayout.class);
    target.operateName_textview = Utils.findRequiredViewAsType(source, R.id.operateName_textview, "field 'operateName_textview'", TextView.class);
    target.operateName_line = Utils.findRequiredView(source, R.id.operateName_line, "field 'operateName_line'");
    target.customerName_textview = Utils.findRequiredViewAsType(source, R.id.customerName_textview, "field 'customerName_textview'", TextView.class);
    target.phone_ll = Utils.findRequiredViewAsType(source, R.id.phone_ll, "field 'phone_ll'", LinearLayout.class);
    target.phone_textview = Utils.findRequiredViewAsType(source, R.id.phone_textview, "field 'phone_textview'", TextView.class);
    target.postalcode_textview = Utils.findRequiredViewAsType(source, R.id.postalcode_textview, "field 'postalcode_textview'", TextView.class);
    target.zone_line = Utils.findRequiredView(source, R.id.zone_line, "field 'zone_line'");
    target.zone_ll = Utils.findRequiredViewAsType(source, R.id.zone_ll, "field 'zone_ll'", LinearLayout.class);
    target.zone_textview = Utils.findRequiredViewAsType(source, R.id.zone_textview, "field 'zone_textview'", TextView.class);
    target.orderType_textview = Utils.findRequiredViewAsType(source, R.id.orderType_textview, "field 'orderType_textview'", TextView.class);
    target.salesDetails_count_textview = Utils.findRequiredViewAsType(source, R.id.salesDetails_count_textview, "field 'salesDetails_count_textview'", TextView.class);
    // The view must be the custom ListViewInScrollView class or a subclass of it, not just any
    // ListView, or the cast check throws.
    target.salesDetailsList_listview = Utils.findRequiredViewAsType(source, R.id.salesDetailsList_listview, "field 'salesDetailsList_listview'", ListViewInScrollView.class);
    target.amountPayable_textview = Utils.findRequiredViewAsType(source, R.id.amountPayable_textview, "field 'amountPayable_textview'", TextView.class);
    // amountPayable_edittext, trackingNumber_edittext and trackingCompany_edittext are all looked
    // up as MoneyEditText, so each of these ids must be that class or a subclass in the layout.
    target.amountPayable_edittext = Utils.findRequiredViewAsType(source, R.id.amountPayable_edittext, "field 'amountPayable_edittext'", MoneyEditText.class);
    target.amount_line = Utils.findRequiredView(source, R.id.amount_line, "field 'amount_line'");
    target.amount_ll = Utils.findRequiredViewAsType(source, R.id.amount_ll, "field 'amount_ll'", LinearLayout.class);
    target.amount_textview = Utils.findRequiredViewAsType(source, R.id.amount_textview, "field 'amount_textview'", TextView.class);
    target.carriage_ll = Utils.findRequiredViewAsType(source, R.id.carriage_ll, "field 'carriage_ll'", LinearLayout.class);
    target.carriage_textview = Utils.findRequiredViewAsType(source, R.id.carriage_textview, "field 'carriage_textview'", TextView.class);
    target.paymentone_area_ll = Utils.findRequiredViewAsType(source, R.id.paymentone_area_ll, "field 'paymentone_area_ll'", LinearLayout.class);
    target.paymentone_textview = Utils.findRequiredViewAsType(source, R.id.paymentone_textview, "field 'paymentone_textview'", TextView.class);
    target.oneAmount_textview = Utils.findRequiredViewAsType(source, R.id.oneAmount_textview, "field 'oneAmount_textview'", TextView.class);
    target.paymenttwo_area_ll = Utils.findRequiredViewAsType(source, R.id.paymenttwo_area_ll, "field 'paymenttwo_area_ll'", LinearLayout.class);
    target.paymenttwo_textview = Utils.findRequiredViewAsType(source, R.id.paymenttwo_textview, "field 'paymenttwo_textview'", TextView.class);
    target.twoAmount_textview = Utils.findRequiredViewAsType(source, R.id.twoAmount_textview, "field 'twoAmount_textview'", TextView.class);
    target.paymentdate_textview = Utils.findRequiredViewAsType(source, R.id.paymentdate_textview, "field 'paymentdate_textview'", TextView.class);
    target.paymentMode_textview = Utils.findRequiredViewAsType(source, R.id.paymentMode_textview, "field 'paymentMode_textview'", TextView.class);
    target.paymentAmount_textview = Utils.findRequiredViewAsType(source, R.id.paymentAmount_textview, "field 'paymentAmount_textview'", TextView.class);
    target.form6 = Utils.findRequiredViewAsType(source, R.id.form6, "field 'form6'", LinearLayout.class);
    target.orderStatus_textview = Utils.findRequiredViewAsType(source, R.id.orderStatus_textview, "field 'orderStatus_textview'", TextView.class);
    target.ordercode_textview = Utils.findRequiredViewAsType(source, R.id.ordercode_textview, "field 'ordercode_textview'", TextView.class);
    target.remarks_textview = Utils.findRequiredViewAsType(source, R.id.remarks_textview, "field 'remarks_textview'", TextView.class);
    target.tracking_edit_area = Utils.findRequiredViewAsType(source, R.id.tracking_edit_area, "field 'tracking_edit_area'", LinearLayout.class);
    target.trackingNumber_edittext = Utils.findRequiredViewAsType(source, R.id.trackingNumber_edittext, "field 'trackingNumber_edittext'", MoneyEditText.class);
    target.trackingCompany_edittext = Utils.findRequiredViewAsType(source, R.id.trackingCompany_edittext, "field 'trackingCompany_edittext'", MoneyEditText.class);
    // The only ImageButton binding; the buttons below must be Button instances or subclasses.
    target.add_trackingCompany_btn = Utils.findRequiredViewAsType(source, R.id.add_trackingCompany_btn, "field 'add_trackingCompany_btn'", ImageButton.class);
    target.tracking_detail_area = Utils.findRequiredViewAsType(source, R.id.tracking_detail_area, "field 'tracking_detail_area'", LinearLayout.class);
    target.trackingNumber_textview = Utils.findRequiredViewAsType(source, R.id.trackingNumber_textview, "field 'trackingNumber_textview'", TextView.class);
    target.trackingCompany_textview = Utils.findRequiredViewAsType(source, R.id.trackingCompany_textview, "field 'trackingCompany_textview'", TextView.class);
    target.fahuo_btn = Utils.findRequiredViewAsType(source, R.id.fahuo_btn, "field 'fahuo_btn'", Button.class);
    target.xiugaiqian_btn = Utils.findRequiredViewAsType(source, R.id.xiugaiqian_btn, "field 'xiugaiqian_btn'", Button.class);
    target.agreeatuihuo_btn = Utils.findRequiredViewAsType(source, R.id.agreeatuihuo_btn, "field 'agreeatuihuo_btn'", Button.class);
    target.refundAgain_btn = Utils.findRequiredViewAsType(source, R.id.refundAgain_btn, "field 'refundAgain_btn'", Button.class);
    target.closeSale_btn = Utils.findRequiredViewAsType(source, R.id.closeSale_btn, "field 'closeSale_btn'", Button.class);
    target.receivetuihuo_btn = Utils.findRequiredViewAsType(source, R.id.receivetuihuo_btn, "field 'receivetuihuo_btn'", Button.class);
    target.edit_btn = Utils.findRequiredViewAsType(source, R.id.edit_btn, "field 'edit_btn'", Button.class);
    target.pay_btn = Utils.findRequiredViewAsType(source, R.id.pay_btn, "field 'pay_btn'", Button.class);
    target.refund_btn = Utils.findRequiredViewAsType(source, R.id.refund_btn, "field 'refund_btn'", Button.class);
    target.back_btn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'back_btn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SaleDetailActivity target = this.target;
    // A second call finds the reference already null and throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first marks this binding as spent; the local copy is what the field
    // clearing below works on.
    this.target = null;

    // Nulling every field releases the activity's hold on the view tree; code that reads these
    // fields after unbind() gets null.
    target.toolbar = null;
    target.toolbar_title = null;
    target.createdate_ll = null;
    target.createdate_textview = null;
    target.returnDate_view = null;
    target.returnDate_ll = null;
    target.returnDate_textview = null;
    target.createTime_ll = null;
    target.createTime_textview = null;
    target.operateName_ll = null;
    target.operateName_textview = null;
    target.operateName_line = null;
    target.customerName_textview = null;
    target.phone_ll = null;
    target.phone_textview = null;
    target.postalcode_textview = null;
    target.zone_line = null;
    target.zone_ll = null;
    target.zone_textview = null;
    target.orderType_textview = null;
    target.salesDetails_count_textview = null;
    target.salesDetailsList_listview = null;
    target.amountPayable_textview = null;
    target.amountPayable_edittext = null;
    target.amount_line = null;
    target.amount_ll = null;
    target.amount_textview = null;
    target.carriage_ll = null;
    target.carriage_textview = null;
    target.paymentone_area_ll = null;
    target.paymentone_textview = null;
    target.oneAmount_textview = null;
    target.paymenttwo_area_ll = null;
    target.paymenttwo_textview = null;
    target.twoAmount_textview = null;
    target.paymentdate_textview = null;
    target.paymentMode_textview = null;
    target.paymentAmount_textview = null;
    target.form6 = null;
    target.orderStatus_textview = null;
    target.ordercode_textview = null;
    target.remarks_textview = null;
    target.tracking_edit_area = null;
    target.trackingNumber_edittext = null;
    target.trackingCompany_edittext = null;
    target.add_trackingCompany_btn = null;
    target.tracking_detail_area = null;
    target.trackingNumber_textview = null;
    target.trackingCompany_textview = null;
    target.fahuo_btn = null;
    target.xiugaiqian_btn = null;
    target.agreeatuihuo_btn = null;
    target.refundAgain_btn = null;
    target.closeSale_btn = null;
    target.receivetuihuo_btn = null;
    target.edit_btn = null;
    target.pay_btn = null;
    target.refund_btn = null;
    target.back_btn = null;
  }
}
