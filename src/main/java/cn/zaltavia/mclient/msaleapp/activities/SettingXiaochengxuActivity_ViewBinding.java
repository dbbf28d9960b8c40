/*
 * Looks up the settings screen's five text views and its toolbar by resource id and stores them in
 * the activity's fields, then clears those fields again on unbind. Each instance holds one
 * activity reference. Unbind drops that reference first, so a second call is rejected.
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

public class SettingXiaochengxuActivity_ViewBinding implements Unbinder {
  private SettingXiaochengxuActivity target;

  @UiThread
  public SettingXiaochengxuActivity_ViewBinding(SettingXiaochengxuActivity target) {
    // With no explicit root, the lookups search the window's decor view, so the activity's layout
    // must already be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingXiaochengxuActivity_ViewBinding(SettingXiaochengxuActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the source view or the view is not of the
    // requested type, and the quoted field name appears in that error message.
    target.settingHomepage_textview = Utils.findRequiredViewAsType(source, R.id.settingHomepage_textview, "field 'settingHomepage_textview'", TextView.class);
    target.settingGrounding_textview = Utils.findRequiredViewAsType(source, R.id.settingGrounding_textview, "field 'settingGrounding_textview'", TextView.class);
    target.settingJifen_textview = Utils.findRequiredViewAsType(source, R.id.settingJifen_textview, "field 'settingJifen_textview'", TextView.class);
    target.settingPostageTemplate_textview = Utils.findRequiredViewAsType(source, R.id.settingPostageTemplate_textview, "field 'settingPostageTemplate_textview'", TextView.class);
    target.settingSaleCoupon_textview = Utils.findRequiredViewAsType(source, R.id.settingSaleCoupon_textview, "field 'settingSaleCoupon_textview'", TextView.class);
    target.mtoolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_xiaochengxu_setting, "field 'mtoolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingXiaochengxuActivity target = this.target;
    // A repeat unbind finds the reference already null and fails here rather than nulling fields a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.settingHomepage_textview = null;
    target.settingGrounding_textview = null;
    target.settingJifen_textview = null;
    target.settingPostageTemplate_textview = null;
    target.settingSaleCoupon_textview = null;
    target.mtoolbar = null;
  }
}
