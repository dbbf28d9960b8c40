/*
 * Binds the customer screen's views into the activity's fields and clears them again. The
 * one-argument constructor hands the window's decor view to the two-argument one, which finds each
 * view by id in that source and casts it to the field's type. It keeps the activity in `target`
 * until `unbind` runs. `unbind` then sets every field it filled back to null and refuses to run
 * twice.
 */
package cn.zaltavia.mclient.msaleapp.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zaltavia.mclient.msaleapp.R;

/**
 * Implements butterknife's Unbinder, so whoever holds this object decides when to release the
 * views by calling unbind once.
 */
public class CustomerOperatorActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is non-null from construction until unbind, and a null value is what
   * marks the bindings as cleared.
   */
  private CustomerOperatorActivity target;

  @UiThread
  public CustomerOperatorActivity_ViewBinding(CustomerOperatorActivity target) {
    // The decor view is the root of the whole window, so every id below can be found, the toolbar
    // included. The content view therefore has to be set before this runs, or the required lookups
    // will not find their views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomerOperatorActivity_ViewBinding(CustomerOperatorActivity target, View source) {
    // Stored before the lookups so that unbind can later reach the same activity whose fields were
    // filled here.
    this.target = target;

    // Each lookup is required: a missing id, or a view of a different class, makes the call throw
    // instead of leaving the field null. The quoted field description names the failing field in
    // that error. The lookups do not depend on each other, so their order carries no meaning.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.displayInfo_scrollview = Utils.findRequiredViewAsType(source, R.id.displayInfo_scrollview, "field 'displayInfo_scrollview'", ScrollView.class);
    target.customername_ll = Utils.findRequiredViewAsType(source, R.id.customername_ll, "field 'customername_ll'", LinearLayout.class);
    target.customername_label_textview = Utils.findRequiredViewAsType(source, R.id.customername_label_textview, "field 'customername_label_textview'", TextView.class);
    target.customername_textview = Utils.findRequiredViewAsType(source, R.id.customername_textview, "field 'customername_textview'", TextView.class);
    target.usertype_ll = Utils.findRequiredViewAsType(source, R.id.usertype_ll, "field 'usertype_ll'", LinearLayout.class);
    target.usertype_textview = Utils.findRequiredViewAsType(source, R.id.usertype_textview, "field 'usertype_textview'", TextView.class);
    target.customerphone_ll = Utils.findRequiredViewAsType(source, R.id.customerphone_ll, "field 'customerphone_ll'", LinearLayout.class);
    target.customerphone_textview = Utils.findRequiredViewAsType(source, R.id.customerphone_textview, "field 'customerphone_textview'", TextView.class);
    target.customeraddress_ll = Utils.findRequiredViewAsType(source, R.id.customeraddress_ll, "field 'customeraddress_ll'", LinearLayout.class);
    target.customeraddress_textview = Utils.findRequiredViewAsType(source, R.id.customeraddress_textview, "field 'customeraddress_textview'", TextView.class);
    target.customerdate_textview = Utils.findRequiredViewAsType(source, R.id.customerdate_textview, "field 'customerdate_textview'", TextView.class);
    target.businessScope_textview = Utils.findRequiredViewAsType(source, R.id.businessScope_textview, "field 'businessScope_textview'", TextView.class);
    target.customerremarks_textview = Utils.findRequiredViewAsType(source, R.id.customerremarks_textview, "field 'customerremarks_textview'", TextView.class);
    target.edit_btn = Utils.findRequiredViewAsType(source, R.id.edit_btn, "field 'edit_btn'", Button.class);
    // From here the views of the edit form are bound. They are bound together with the display
    // views above, whichever of the two scroll views is on screen.
    target.editInfo_scrollview = Utils.findRequiredViewAsType(source, R.id.editInfo_scrollview, "field 'editInfo_scrollview'", ScrollView.class);
    target.customerid_textview = Utils.findRequiredViewAsType(source, R.id.customerid_textview, "field 'customerid_textview'", TextView.class);
    target.customername_til = Utils.findRequiredViewAsType(source, R.id.customername_til, "field 'customername_til'", TextInputLayout.class);
    target.customername_edittext = Utils.findRequiredViewAsType(source, R.id.customername_edittext, "field 'customername_edittext'", EditText.class);
    target.usertype_radiogroup = Utils.findRequiredViewAsType(source, R.id.usertype_radiogroup, "field 'usertype_radiogroup'", RadioGroup.class);
    target.usertype_radiobutton1 = Utils.findRequiredViewAsType(source, R.id.usertype_radiobutton1, "field 'usertype_radiobutton1'", RadioButton.class);
    target.usertype_radiobutton0 = Utils.findRequiredViewAsType(source, R.id.usertype_radiobutton0, "field 'usertype_radiobutton0'", RadioButton.class);
    target.customerphone_til = Utils.findRequiredViewAsType(source, R.id.customerphone_til, "field 'customerphone_til'", TextInputLayout.class);
    target.customerphone_edittext = Utils.findRequiredViewAsType(source, R.id.customerphone_edittext, "field 'customerphone_edittext'", EditText.class);
    target.customeraddress_til = Utils.findRequiredViewAsType(source, R.id.customeraddress_til, "field 'customeraddress_til'", TextInputLayout.class);
    target.customeraddress_edittext = Utils.findRequiredViewAsType(source, R.id.customeraddress_edittext, "field 'customeraddress_edittext'", EditText.class);
    target.businessScope_ll = Utils.findRequiredViewAsType(source, R.id.businessScope_ll, "field 'businessScope_ll'", LinearLayout.class);
    target.businessScope_edittext = Utils.findRequiredViewAsType(source, R.id.businessScope_edittext, "field 'businessScope_edittext'", EditText.class);
    target.customerremarks_ll = Utils.findRequiredViewAsType(source, R.id.customerremarks_ll, "field 'customerremarks_ll'", LinearLayout.class);
    target.customerremarks_edittext = Utils.findRequiredViewAsType(source, R.id.customerremarks_edittext, "field 'customerremarks_edittext'", EditText.class);
    target.customerdate_label_textview = Utils.findRequiredViewAsType(source, R.id.customerdate_label_textview, "field 'customerdate_label_textview'", TextView.class);
    target.customerdate_textview_2 = Utils.findRequiredViewAsType(source, R.id.customerdate_textview_2, "field 'customerdate_textview_2'", TextView.class);
    target.save_btn = Utils.findRequiredViewAsType(source, R.id.save_btn, "field 'save_btn'", Button.class);
    target.cancel_btn = Utils.findRequiredViewAsType(source, R.id.cancel_btn, "field 'cancel_btn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The activity is copied into a local so that the field can be cleared first, while the
    // nulling below still reaches the activity.
    CustomerOperatorActivity target = this.target;
    // A second call to unbind throws instead of passing silently, because the first call already
    // left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here is what makes the check above fail on any later call.
    this.target = null;

    // Each field set in the constructor is set back to null, so the activity stops holding its
    // views. Any later read of these fields inside the activity gets null.
    target.toolbar = null;
    target.toolbar_title = null;
    target.displayInfo_scrollview = null;
    target.customername_ll = null;
    target.customername_label_textview = null;
    target.customername_textview = null;
    target.usertype_ll = null;
    target.usertype_textview = null;
    target.customerphone_ll = null;
    target.customerphone_textview = null;
    target.customeraddress_ll = null;
    target.customeraddress_textview = null;
    target.customerdate_textview = null;
    target.businessScope_textview = null;
    target.customerremarks_textview = null;
    target.edit_btn = null;
    target.editInfo_scrollview = null;
    target.customerid_textview = null;
    target.customername_til = null;
    target.customername_edittext = null;
    target.usertype_radiogroup = null;
    target.usertype_radiobutton1 = null;
    target.usertype_radiobutton0 = null;
    target.customerphone_til = null;
    target.customerphone_edittext = null;
    target.customeraddress_til = null;
    target.customeraddress_edittext = null;
    target.businessScope_ll = null;
    target.businessScope_edittext = null;
    target.customerremarks_ll = null;
    target.customerremarks_edittext = null;
    target.customerdate_label_textview = null;
    target.customerdate_textview_2 = null;
    target.save_btn = null;
    target.cancel_btn = null;
  }
}
