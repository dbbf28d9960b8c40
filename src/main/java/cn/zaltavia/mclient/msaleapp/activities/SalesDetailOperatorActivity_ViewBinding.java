/*
 * Binds the views of SalesDetailOperatorActivity's layout onto the activity's fields and later
 * clears them. The constructor looks up each required view by resource id under a source view,
 * checks it against the expected widget class and assigns it. unbind then nulls every one of those
 * fields and drops the activity. The binding holds the activity from construction until unbind,
 * and unbind may run only once per instance.
 */
package cn.zaltavia.mclient.msaleapp.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zaltavia.mclient.msaleapp.R;

public class SalesDetailOperatorActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; the constructor sets it and unbind resets it to null,
   * which is how a repeated unbind is detected.
   */
  private SalesDetailOperatorActivity target;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set or
   * the required lookups below fail.
   */
  @UiThread
  public SalesDetailOperatorActivity_ViewBinding(SalesDetailOperatorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SalesDetailOperatorActivity_ViewBinding(SalesDetailOperatorActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent from the source hierarchy or the view found
    // is not of the given class; the quoted field name only labels that error. A failure stops
    // binding partway, leaving the later fields unassigned.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.commodityid_textview = Utils.findRequiredViewAsType(source, R.id.commodityid_textview, "field 'commodityid_textview'", TextView.class);
    target.barCode_textView = Utils.findRequiredViewAsType(source, R.id.barCode_textView, "field 'barCode_textView'", TextView.class);
    target.commodityName_textview = Utils.findRequiredViewAsType(source, R.id.commodityName_textview, "field 'commodityName_textview'", TextView.class);
    target.type_textview = Utils.findRequiredViewAsType(source, R.id.type_textview, "field 'type_textview'", TextView.class);
    // The divider views are fetched without a class check and stored as plain View.
    target.loadability_line_view = Utils.findRequiredView(source, R.id.loadability_line_view, "field 'loadability_line_view'");
    target.loadability_ll = Utils.findRequiredViewAsType(source, R.id.loadability_ll, "field 'loadability_ll'", LinearLayout.class);
    target.loadability_textview = Utils.findRequiredViewAsType(source, R.id.loadability_textview, "field 'loadability_textview'", TextView.class);
    target.texture_line_view = Utils.findRequiredView(source, R.id.texture_line_view, "field 'texture_line_view'");
    target.texture_ll = Utils.findRequiredViewAsType(source, R.id.texture_ll, "field 'texture_ll'", LinearLayout.class);
    target.texture_textview = Utils.findRequiredViewAsType(source, R.id.texture_textview, "field 'texture_textview'", TextView.class);
    target.unit_line_view = Utils.findRequiredView(source, R.id.unit_line_view, "field 'unit_line_view'");
    target.unit_ll = Utils.findRequiredViewAsType(source, R.id.unit_ll, "field 'unit_ll'", LinearLayout.class);
    target.unit_textview = Utils.findRequiredViewAsType(source, R.id.unit_textview, "field 'unit_textview'", TextView.class);
    target.position_line_view = Utils.findRequiredView(source, R.id.position_line_view, "field 'position_line_view'");
    target.position_ll = Utils.findRequiredViewAsType(source, R.id.position_ll, "field 'position_ll'", LinearLayout.class);
    target.position_textview = Utils.findRequiredViewAsType(source, R.id.position_textview, "field 'position_textview'", TextView.class);
    target.commodityurl_imageview = Utils.findRequiredViewAsType(source, R.id.commodityurl_imageview, "field 'commodityurl_imageview'", ImageView.class);
    target.unitPrice_edittext = Utils.findRequiredViewAsType(source, R.id.unitPrice_edittext, "field 'unitPrice_edittext'", EditText.class);
    target.stock_textview = Utils.findRequiredViewAsType(source, R.id.stock_textview, "field 'stock_textview'", TextView.class);
    target.quantity_edittext = Utils.findRequiredViewAsType(source, R.id.quantity_edittext, "field 'quantity_edittext'", EditText.class);
    target.commodityRemark_edittext = Utils.findRequiredViewAsType(source, R.id.commodityRemark_edittext, "field 'commodityRemark_edittext'", EditText.class);
    target.add_btn = Utils.findRequiredViewAsType(source, R.id.add_btn, "field 'add_btn'", Button.class);
    target.cancel_btn = Utils.findRequiredViewAsType(source, R.id.cancel_btn, "field 'cancel_btn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copy the reference into a local before clearing this.target, so the fields can still be
    // nulled through it after the binding has dropped its own reference.
    SalesDetailOperatorActivity target = this.target;
    // A second call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity sees null in every bound field, so any later use of these views
    // from the activity must allow for that.
    target.toolbar = null;
    target.toolbar_title = null;
    target.commodityid_textview = null;
    target.barCode_textView = null;
    target.commodityName_textview = null;
    target.type_textview = null;
    target.loadability_line_view = null;
    target.loadability_ll = null;
    target.loadability_textview = null;
    target.texture_line_view = null;
    target.texture_ll = null;
    target.texture_textview = null;
    target.unit_line_view = null;
    target.unit_ll = null;
    target.unit_textview = null;
    target.position_line_view = null;
    target.position_ll = null;
    target.position_textview = null;
    target.commodityurl_imageview = null;
    target.unitPrice_edittext = null;
    target.stock_textview = null;
    target.quantity_edittext = null;
    target.commodityRemark_edittext = null;
    target.add_btn = null;
    target.cancel_btn = null;
  }
}
