/*
 * Binds the stock-in settings screen's toolbar, four switches and save button into
 * SettingRukuActivity's fields and clears them on unbind, following the same pattern as the
 * purchase-settings binding. The one-argument constructor searches the activity's decor view, so
 * its layout must already be set.
 */
package cn.zaltavia.mclient.msaleapp.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zaltavia.mclient.msaleapp.R;

public class SettingRukuActivity_ViewBinding implements Unbinder {
  private SettingRukuActivity target;

  @UiThread
  public SettingRukuActivity_ViewBinding(SettingRukuActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingRukuActivity_ViewBinding(SettingRukuActivity target, View source) {
    this.target = target;

    // Every id must exist with the stated type, or the required-view helper throws and binding
    // stops at that field.
    target.toolbar_ruku_setting = Utils.findRequiredViewAsType(source, R.id.toolbar_ruku_setting, "field 'toolbar_ruku_setting'", Toolbar.class);
    target.loadability = Utils.findRequiredViewAsType(source, R.id.loadability, "field 'loadability'", Switch.class);
    target.texture = Utils.findRequiredViewAsType(source, R.id.texture, "field 'texture'", Switch.class);
    target.unit = Utils.findRequiredViewAsType(source, R.id.unit, "field 'unit'", Switch.class);
    target.position = Utils.findRequiredViewAsType(source, R.id.position, "field 'position'", Switch.class);
    target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingRukuActivity target = this.target;
    // unbind() works once; a repeated call throws because the target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_ruku_setting = null;
    target.loadability = null;
    target.texture = null;
    target.unit = null;
    target.position = null;
    target.btn_save = null;
  }
}
