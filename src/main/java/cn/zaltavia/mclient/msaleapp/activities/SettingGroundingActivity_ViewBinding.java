/*
 * Binds SettingGroundingActivity's toolbar and its two clickable text views by id under the given
 * root, which defaults to the window's decor view, and clears them in unbind. Each lookup is
 * required and type-checked, so a layout lacking one of these ids fails at binding time instead of
 * leaving a null field.
 */
package cn.zaltavia.mclient.msaleapp.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zaltavia.mclient.msaleapp.R;

public class SettingGroundingActivity_ViewBinding implements Unbinder {
  private SettingGroundingActivity target;

  @UiThread
  public SettingGroundingActivity_ViewBinding(SettingGroundingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingGroundingActivity_ViewBinding(SettingGroundingActivity target, View source) {
    this.target = target;

    target.mtoolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_grounding_setting, "field 'mtoolbar'", Toolbar.class);
    target.settingPurchaseGrounding_textview = Utils.findRequiredViewAsType(source, R.id.settingPurchaseGrounding_textview, "field 'settingPurchaseGrounding_textview'", TextView.class);
    target.settingTypeGrounding_textview = Utils.findRequiredViewAsType(source, R.id.settingTypeGrounding_textview, "field 'settingTypeGrounding_textview'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingGroundingActivity target = this.target;
    // Unbinding twice throws, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mtoolbar = null;
    target.settingPurchaseGrounding_textview = null;
    target.settingTypeGrounding_textview = null;
  }
}
