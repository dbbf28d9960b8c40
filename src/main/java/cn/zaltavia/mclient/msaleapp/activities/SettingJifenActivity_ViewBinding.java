/*
 * Connects the five annotated fields of SettingJifenActivity to views in its layout and clears
 * them later. The one-argument constructor searches the activity window's decor view. unbind nulls
 * target first and then each field.
 */
package cn.zaltavia.mclient.msaleapp.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zaltavia.mclient.msaleapp.R;

public class SettingJifenActivity_ViewBinding implements Unbinder {
  private SettingJifenActivity target;

  @UiThread
  public SettingJifenActivity_ViewBinding(SettingJifenActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingJifenActivity_ViewBinding(SettingJifenActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view cannot be cast to the field type, so the
    // layout must contain all five views.
    target.toolbar_commoditytype = Utils.findRequiredViewAsType(source, R.id.toolbar_commoditytype, "field 'toolbar_commoditytype'", Toolbar.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.jifenbili_edittext = Utils.findRequiredViewAsType(source, R.id.jifenbili_edittext, "field 'jifenbili_edittext'", EditText.class);
    target.save_btn = Utils.findRequiredViewAsType(source, R.id.save_btn, "field 'save_btn'", Button.class);
    target.cancel_btn = Utils.findRequiredViewAsType(source, R.id.cancel_btn, "field 'cancel_btn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingJifenActivity target = this.target;
    // A second unbind throws here, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_commoditytype = null;
    target.toolbar_title = null;
    target.jifenbili_edittext = null;
    target.save_btn = null;
    target.cancel_btn = null;
  }
}
