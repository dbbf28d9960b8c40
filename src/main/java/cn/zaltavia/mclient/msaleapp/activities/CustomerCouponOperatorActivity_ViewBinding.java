/*
 * Binds the coupon-operator activity's view fields to views found by id and later clears them. The
 * one-argument constructor uses the activity window's decor view as the search root. The
 * two-argument constructor does the lookups and keeps the activity for unbind. unbind nulls every
 * bound field and the stored target, so it may be called only once per binding.
 */
package cn.zaltavia.mclient.msaleapp.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zaltavia.mclient.msaleapp.R;
import cn.zaltavia.mclient.msaleapp.cusView.MoneyEditText;

public class CustomerCouponOperatorActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; a null value marks the bindings as already cleared, which is
   * how a second unbind call is detected.
   */
  private CustomerCouponOperatorActivity target;

  @UiThread
  public CustomerCouponOperatorActivity_ViewBinding(CustomerCouponOperatorActivity target) {
    // Searching from the decor view means the activity's content view must already be set,
    // otherwise the required lookups below find nothing and fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomerCouponOperatorActivity_ViewBinding(CustomerCouponOperatorActivity target,
      View source) {
    this.target = target;

    // Each required lookup fails with an exception naming the field from the description string if
    // the id is absent or the view has another type. A layout that drops one of these ids
    // therefore breaks binding at once rather than leaving a null field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.type_radiogroup = Utils.findRequiredViewAsType(source, R.id.type_radiogroup, "field 'type_radiogroup'", RadioGroup.class);
    target.type0_radiobutton = Utils.findRequiredViewAsType(source, R.id.type0_radiobutton, "field 'type0_radiobutton'", RadioButton.class);
    target.type1_radiobutton = Utils.findRequiredViewAsType(source, R.id.type1_radiobutton, "field 'type1_radiobutton'", RadioButton.class);
    target.type0_ll1 = Utils.findRequiredViewAsType(source, R.id.type0_ll1, "field 'type0_ll1'", LinearLayout.class);
    target.total_edittext = Utils.findRequiredViewAsType(source, R.id.total_edittext, "field 'total_edittext'", MoneyEditText.class);
    // type0_line is bound as a plain View with no type check, so any view class may carry this id.
    target.type0_line = Utils.findRequiredView(source, R.id.type0_line, "field 'type0_line'");
    target.type0_ll2 = Utils.findRequiredViewAsType(source, R.id.type0_ll2, "field 'type0_ll2'", LinearLayout.class);
    target.minus_edittext = Utils.findRequiredViewAsType(source, R.id.minus_edittext, "field 'minus_edittext'", MoneyEditText.class);
    target.type1_ll1 = Utils.findRequiredViewAsType(source, R.id.type1_ll1, "field 'type1_ll1'", LinearLayout.class);
    target.discount_edittext = Utils.findRequiredViewAsType(source, R.id.discount_edittext, "field 'discount_edittext'", MoneyEditText.class);
    target.unique_textview = Utils.findRequiredViewAsType(source, R.id.unique_textview, "field 'unique_textview'", TextView.class);
    target.count_edittext = Utils.findRequiredViewAsType(source, R.id.count_edittext, "field 'count_edittext'", MoneyEditText.class);
    target.num_edittext = Utils.findRequiredViewAsType(source, R.id.num_edittext, "field 'num_edittext'", MoneyEditText.class);
    target.add_btn = Utils.findRequiredViewAsType(source, R.id.add_btn, "field 'add_btn'", Button.class);
    target.back_btn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'back_btn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerCouponOperatorActivity target = this.target;
    // Guards against a second call: an earlier unbind already nulled the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any later call is stopped by the guard above.
    this.target = null;

    // Nulling every bound field drops the activity's references into the view tree; the activity
    // must not use these fields after unbinding.
    target.toolbar = null;
    target.type_radiogroup = null;
    target.type0_radiobutton = null;
    target.type1_radiobutton = null;
    target.type0_ll1 = null;
    target.total_edittext = null;
    target.type0_line = null;
    target.type0_ll2 = null;
    target.minus_edittext = null;
    target.type1_ll1 = null;
    target.discount_edittext = null;
    target.unique_textview = null;
    target.count_edittext = null;
    target.num_edittext = null;
    target.add_btn = null;
    target.back_btn = null;
  }
}
