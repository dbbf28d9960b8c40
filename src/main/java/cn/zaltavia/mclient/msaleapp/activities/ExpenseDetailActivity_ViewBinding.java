/*
 * Wires each view field of an ExpenseDetailActivity to the view with the matching resource ID
 * under a root view, and clears those fields again on unbind. The one-argument constructor takes
 * the activity window's decor view as that root, so it can only find the views after the
 * activity's layout has been set. Each lookup fails at once if the ID is missing or the view is
 * not the stated class, and the error names the field. unbind nulls the fields and the held
 * activity, so the binder can be released only once.
 */
package cn.zaltavia.mclient.msaleapp.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zaltavia.mclient.msaleapp.R;
import cn.zaltavia.mclient.msaleapp.cusView.MoneyEditText;

public class ExpenseDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in; set to null by unbind, which marks the binding as
   * released.
   */
  private ExpenseDetailActivity target;

  @UiThread
  public ExpenseDetailActivity_ViewBinding(ExpenseDetailActivity target) {
    // Delegates with the decor view as root; if the layout is not yet in place, the required
    // lookups below throw instead of returning null.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExpenseDetailActivity_ViewBinding(ExpenseDetailActivity target, View source) {
    this.target = target;

    // Each required lookup searches under source and checks the view against the given class; the
    // quoted text only names the field in the exception thrown when the ID is absent or the class
    // does not match.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.displayInfo_scrollview = Utils.findRequiredViewAsType(source, R.id.displayInfo_scrollview, "field 'displayInfo_scrollview'", ScrollView.class);
    target.expensesMode_textview = Utils.findRequiredViewAsType(source, R.id.expensesMode_textview, "field 'expensesMode_textview'", TextView.class);
    target.expensesdate_textview = Utils.findRequiredViewAsType(source, R.id.expensesdate_textview, "field 'expensesdate_textview'", TextView.class);
    target.expensesAmount_textview = Utils.findRequiredViewAsType(source, R.id.expensesAmount_textview, "field 'expensesAmount_textview'", TextView.class);
    target.paymentMethod_textview = Utils.findRequiredViewAsType(source, R.id.paymentMethod_textview, "field 'paymentMethod_textview'", TextView.class);
    target.remarks_textview = Utils.findRequiredViewAsType(source, R.id.remarks_textview, "field 'remarks_textview'", TextView.class);
    target.images_show_imageview = Utils.findRequiredViewAsType(source, R.id.images_show_imageview, "field 'images_show_imageview'", ImageView.class);
    target.return_btn = Utils.findRequiredViewAsType(source, R.id.return_btn, "field 'return_btn'", Button.class);
    target.editInfo_scrollview = Utils.findRequiredViewAsType(source, R.id.editInfo_scrollview, "field 'editInfo_scrollview'", ScrollView.class);
    target.expensesMode_textview_2 = Utils.findRequiredViewAsType(source, R.id.expensesMode_textview_2, "field 'expensesMode_textview_2'", TextView.class);
    target.expensesdate_textview_2 = Utils.findRequiredViewAsType(source, R.id.expensesdate_textview_2, "field 'expensesdate_textview_2'", TextView.class);
    // The amount field is bound as the project's MoneyEditText, so the layout must put that class,
    // or a subclass, at this ID.
    target.expensesAmount_edittext = Utils.findRequiredViewAsType(source, R.id.expensesAmount_edittext, "field 'expensesAmount_edittext'", MoneyEditText.class);
    target.paymentMethod_textview_2 = Utils.findRequiredViewAsType(source, R.id.paymentMethod_textview_2, "field 'paymentMethod_textview_2'", TextView.class);
    target.remarks_edittext = Utils.findRequiredViewAsType(source, R.id.remarks_edittext, "field 'remarks_edittext'", TextView.class);
    // Bound as a plain View, so no class check applies to this one.
    target.image_line_view = Utils.findRequiredView(source, R.id.image_line_view, "field 'image_line_view'");
    target.uploadimage_err_textview = Utils.findRequiredViewAsType(source, R.id.uploadimage_err_textview, "field 'uploadimage_err_textview'", TextView.class);
    target.uploadimage_btn = Utils.findRequiredViewAsType(source, R.id.uploadimage_btn, "field 'uploadimage_btn'", ImageButton.class);
    target.images_show_imageview_2 = Utils.findRequiredViewAsType(source, R.id.images_show_imageview_2, "field 'images_show_imageview_2'", ImageView.class);
    target.save_btn = Utils.findRequiredViewAsType(source, R.id.save_btn, "field 'save_btn'", Button.class);
    target.cancel_btn = Utils.findRequiredViewAsType(source, R.id.cancel_btn, "field 'cancel_btn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpenseDetailActivity target = this.target;
    // Reading target into a local and testing it for null makes unbind one-shot: a second call
    // throws rather than quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binder drops its own reference to the activity before clearing the activity's fields.
    this.target = null;

    // Nulling every bound field drops the activity's references into the view tree, so any field
    // access after unbind sees null.
    target.toolbar = null;
    target.toolbar_title = null;
    target.displayInfo_scrollview = null;
    target.expensesMode_textview = null;
    target.expensesdate_textview = null;
    target.expensesAmount_textview = null;
    target.paymentMethod_textview = null;
    target.remarks_textview = null;
    target.images_show_imageview = null;
    target.return_btn = null;
    target.editInfo_scrollview = null;
    target.expensesMode_textview_2 = null;
    target.expensesdate_textview_2 = null;
    target.expensesAmount_edittext = null;
    target.paymentMethod_textview_2 = null;
    target.remarks_edittext = null;
    target.image_line_view = null;
    target.uploadimage_err_textview = null;
    target.uploadimage_btn = null;
    target.images_show_imageview_2 = null;
    target.save_btn = null;
    target.cancel_btn = null;
  }
}
