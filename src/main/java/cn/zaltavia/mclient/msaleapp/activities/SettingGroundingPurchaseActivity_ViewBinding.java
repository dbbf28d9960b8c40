/*
 * Binds thirteen views of SettingGroundingPurchaseActivity to that activity's fields and clears
 * them in unbind. The views are a toolbar, an edit text, two text views, five top and three bottom
 * image views, and a save button. The one-argument constructor searches the activity's decor view,
 * while the two-argument form takes any root view. Every id must resolve to a view of the stated
 * class, or the lookup throws.
 */
package cn.zaltavia.mclient.msaleapp.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zaltavia.mclient.msaleapp.R;

public class SettingGroundingPurchaseActivity_ViewBinding implements Unbinder {
  private SettingGroundingPurchaseActivity target;

  @UiThread
  public SettingGroundingPurchaseActivity_ViewBinding(SettingGroundingPurchaseActivity target) {
    // Uses the window decor view as root, so binding must happen after the activity's layout is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingGroundingPurchaseActivity_ViewBinding(SettingGroundingPurchaseActivity target,
      View source) {
    this.target = target;

    // The toolbar id here is toolbar_grounding_purchase_setting while the field is mtoolbar; the
    // description string supplies the field name for the library's error message.
    target.mtoolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_grounding_purchase_setting, "field 'mtoolbar'", Toolbar.class);
    target.weightPUnit_edittext = Utils.findRequiredViewAsType(source, R.id.weightPUnit_edittext, "field 'weightPUnit_edittext'", EditText.class);
    target.postageTId_textview = Utils.findRequiredViewAsType(source, R.id.postageTId_textview, "field 'postageTId_textview'", TextView.class);
    target.type_textview = Utils.findRequiredViewAsType(source, R.id.type_textview, "field 'type_textview'", TextView.class);
    // Image views are bound one per field in fixed slots, five top and three bottom; the field
    // names must match the activity's declarations exactly, or these assignments do not compile.
    target.topImage1_imageview = Utils.findRequiredViewAsType(source, R.id.topImage1_imageview, "field 'topImage1_imageview'", ImageView.class);
    target.topImage2_imageview = Utils.findRequiredViewAsType(source, R.id.topImage2_imageview, "field 'topImage2_imageview'", ImageView.class);
    target.topImage3_imageview = Utils.findRequiredViewAsType(source, R.id.topImage3_imageview, "field 'topImage3_imageview'", ImageView.class);
    target.topImage4_imageview = Utils.findRequiredViewAsType(source, R.id.topImage4_imageview, "field 'topImage4_imageview'", ImageView.class);
    target.topImage5_imageview = Utils.findRequiredViewAsType(source, R.id.topImage5_imageview, "field 'topImage5_imageview'", ImageView.class);
    target.bottomImage1_imageview = Utils.findRequiredViewAsType(source, R.id.bottomImage1_imageview, "field 'bottomImage1_imageview'", ImageView.class);
    target.bottomImage2_imageview = Utils.findRequiredViewAsType(source, R.id.bottomImage2_imageview, "field 'bottomImage2_imageview'", ImageView.class);
    target.bottomImage3_imageview = Utils.findRequiredViewAsType(source, R.id.bottomImage3_imageview, "field 'bottomImage3_imageview'", ImageView.class);
    target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingGroundingPurchaseActivity target = this.target;
    // Guards against a second unbind; target is cleared before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After nulling, any later access to these fields sees null rather than a view.
    target.mtoolbar = null;
    target.weightPUnit_edittext = null;
    target.postageTId_textview = null;
    target.type_textview = null;
    target.topImage1_imageview = null;
    target.topImage2_imageview = null;
    target.topImage3_imageview = null;
    target.topImage4_imageview = null;
    target.topImage5_imageview = null;
    target.bottomImage1_imageview = null;
    target.bottomImage2_imageview = null;
    target.bottomImage3_imageview = null;
    target.btn_save = null;
  }
}
