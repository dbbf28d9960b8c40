/*
 * Connects SettingDayinActivity's @BindView fields to the views of its inflated layout and
 * releases them again. The one-argument constructor uses the activity window's decor view as the
 * search root. The two-argument constructor looks up each id under source and assigns the matching
 * field. It uses the type-checked lookup for the switches, rows, toolbar and button, and the
 * untyped lookup for the four divider Views. unbind clears the stored target first and then nulls
 * every field, so the activity must not touch these views afterwards.
 */
package cn.zaltavia.mclient.msaleapp.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zaltavia.mclient.msaleapp.R;

public class SettingDayinActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; it is set to null by unbind, which is how a second unbind is
   * detected.
   */
  private SettingDayinActivity target;

  @UiThread
  public SettingDayinActivity_ViewBinding(SettingDayinActivity target) {
    // Delegates with the whole window as root, so every id must be present once setContentView has
    // run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingDayinActivity_ViewBinding(SettingDayinActivity target, View source) {
    this.target = target;

    // Each lookup is required: if an id is missing under source or its view is not of the given
    // class, the library throws an error naming the field from the description string, instead of
    // leaving the field null.
    target.toolbar_dayin_setting = Utils.findRequiredViewAsType(source, R.id.toolbar_dayin_setting, "field 'toolbar_dayin_setting'", Toolbar.class);
    target.printGoodsName = Utils.findRequiredViewAsType(source, R.id.printGoodsName, "field 'printGoodsName'", Switch.class);
    target.printBarcode = Utils.findRequiredViewAsType(source, R.id.printBarcode, "field 'printBarcode'", Switch.class);
    target.printDeliveryMark = Utils.findRequiredViewAsType(source, R.id.printDeliveryMark, "field 'printDeliveryMark'", Switch.class);
    target.printGoodsUnitPrice = Utils.findRequiredViewAsType(source, R.id.printGoodsUnitPrice, "field 'printGoodsUnitPrice'", Switch.class);
    target.printGoodsAmount = Utils.findRequiredViewAsType(source, R.id.printGoodsAmount, "field 'printGoodsAmount'", Switch.class);
    target.printGoodsPrice = Utils.findRequiredViewAsType(source, R.id.printGoodsPrice, "field 'printGoodsPrice'", Switch.class);
    target.printLoadability = Utils.findRequiredViewAsType(source, R.id.printLoadability, "field 'printLoadability'", Switch.class);
    // The divider fields are plain View, so no type check is needed.
    target.printLoadability_line = Utils.findRequiredView(source, R.id.printLoadability_line, "field 'printLoadability_line'");
    target.ll_printLoadability = Utils.findRequiredViewAsType(source, R.id.ll_printLoadability, "field 'll_printLoadability'", LinearLayout.class);
    target.printTexture = Utils.findRequiredViewAsType(source, R.id.printTexture, "field 'printTexture'", Switch.class);
    target.printTexture_line = Utils.findRequiredView(source, R.id.printTexture_line, "field 'printTexture_line'");
    target.ll_printTexture = Utils.findRequiredViewAsType(source, R.id.ll_printTexture, "field 'll_printTexture'", LinearLayout.class);
    target.printUnit = Utils.findRequiredViewAsType(source, R.id.printUnit, "field 'printUnit'", Switch.class);
    target.printUnit_line = Utils.findRequiredView(source, R.id.printUnit_line, "field 'printUnit_line'");
    target.ll_printUnit = Utils.findRequiredViewAsType(source, R.id.ll_printUnit, "field 'll_printUnit'", LinearLayout.class);
    target.printPosition = Utils.findRequiredViewAsType(source, R.id.printPosition, "field 'printPosition'", Switch.class);
    target.printPosition_line = Utils.findRequiredView(source, R.id.printPosition_line, "field 'printPosition_line'");
    target.ll_printPosition = Utils.findRequiredViewAsType(source, R.id.ll_printPosition, "field 'll_printPosition'", LinearLayout.class);
    target.printRemark = Utils.findRequiredViewAsType(source, R.id.printRemark, "field 'printRemark'", Switch.class);
    target.printPage = Utils.findRequiredViewAsType(source, R.id.printPage, "field 'printPage'", Switch.class);
    target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingDayinActivity target = this.target;
    // A second call fails at once instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this object holds no reference to the activity after
    // unbinding.
    this.target = null;

    target.toolbar_dayin_setting = null;
    target.printGoodsName = null;
    target.printBarcode = null;
    target.printDeliveryMark = null;
    target.printGoodsUnitPrice = null;
    target.printGoodsAmount = null;
    target.printGoodsPrice = null;
    target.printLoadability = null;
    target.printLoadability_line = null;
    target.ll_printLoadability = null;
    target.printTexture = null;
    target.printTexture_line = null;
    target.ll_printTexture = null;
    target.printUnit = null;
    target.printUnit_line = null;
    target.ll_printUnit = null;
    target.printPosition = null;
    target.printPosition_line = null;
    target.ll_printPosition = null;
    target.printRemark = null;
    target.printPage = null;
    target.btn_save = null;
  }
}
