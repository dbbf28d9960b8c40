/*
 * Attaches the setting screen's text rows, a divider view and its toolbar to SettingActivity
 * fields, and clears them again on unbind. The single-argument constructor needs the layout
 * already in the window, and unbind works once per instance.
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

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Searches the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    target.settingPassword_textview = Utils.findRequiredViewAsType(source, R.id.settingPassword_textview, "field 'settingPassword_textview'", TextView.class);
    target.settingRuku_textview = Utils.findRequiredViewAsType(source, R.id.settingRuku_textview, "field 'settingRuku_textview'", TextView.class);
    target.settingDayin_textview = Utils.findRequiredViewAsType(source, R.id.settingDayin_textview, "field 'settingDayin_textview'", TextView.class);
    target.settingXiaochengxu_textview = Utils.findRequiredViewAsType(source, R.id.settingXiaochengxu_textview, "field 'settingXiaochengxu_textview'", TextView.class);
    target.settingScanner_textview = Utils.findRequiredViewAsType(source, R.id.settingScanner_textview, "field 'settingScanner_textview'", TextView.class);
    target.settingScannerLine_view = Utils.findRequiredView(source, R.id.settingScannerLine_view, "field 'settingScannerLine_view'");
    // The mtoolbar field is looked up by toolbar_setting rather than by an id matching its name,
    // so renaming that id in the layout must be reflected here.
    target.mtoolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_setting, "field 'mtoolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // This is the same single-use guard as in the sales detail binding: the reference is taken
    // into a local, checked, then cleared before the fields are nulled.
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.settingPassword_textview = null;
    target.settingRuku_textview = null;
    target.settingDayin_textview = null;
    target.settingXiaochengxu_textview = null;
    target.settingScanner_textview = null;
    target.settingScannerLine_view = null;
    target.mtoolbar = null;
  }
}
