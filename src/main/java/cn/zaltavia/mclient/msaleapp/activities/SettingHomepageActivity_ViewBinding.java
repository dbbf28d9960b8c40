/*
 * Fills and later clears the view fields of SettingHomepageActivity. The constructors look up each
 * required view by id under a root view and cast it to the field's type. unbind sets every field
 * back to null. ButterKnife.bind(activity) creates this object with the window's decor view as the
 * root.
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

public class SettingHomepageActivity_ViewBinding implements Unbinder {
  private SettingHomepageActivity target;

  @UiThread
  public SettingHomepageActivity_ViewBinding(SettingHomepageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingHomepageActivity_ViewBinding(SettingHomepageActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field text names the field in that error.
    target.settingCarousel_textview = Utils.findRequiredViewAsType(source, R.id.settingCarousel_textview, "field 'settingCarousel_textview'", TextView.class);
    target.settingCommodityType_textview = Utils.findRequiredViewAsType(source, R.id.settingCommodityType_textview, "field 'settingCommodityType_textview'", TextView.class);
    target.settingCommodityPurchase_textview = Utils.findRequiredViewAsType(source, R.id.settingCommodityPurchase_textview, "field 'settingCommodityPurchase_textview'", TextView.class);
    target.mtoolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_homepage_setting, "field 'mtoolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingHomepageActivity target = this.target;
    // target is cleared before the fields, so a second unbind call fails here instead of passing
    // unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.settingCarousel_textview = null;
    target.settingCommodityType_textview = null;
    target.settingCommodityPurchase_textview = null;
    target.mtoolbar = null;
  }
}
