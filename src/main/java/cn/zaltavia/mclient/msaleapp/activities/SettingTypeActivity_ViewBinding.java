/*
 * Fills SettingTypeActivity's annotated view fields by looking up each id under a root view, and
 * clears them again on unbind. The one-argument constructor uses the activity's window decor view
 * as that root, so the content view must already be set when it runs.
 */
package cn.zaltavia.mclient.msaleapp.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zaltavia.mclient.msaleapp.R;

public class SettingTypeActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which is how a second unbind is detected.
   */
  private SettingTypeActivity target;

  @UiThread
  public SettingTypeActivity_ViewBinding(SettingTypeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingTypeActivity_ViewBinding(SettingTypeActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another class makes the lookup fail,
    // naming the quoted field in the message.
    target.mtoolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_type_setting, "field 'mtoolbar'", Toolbar.class);
    target.typeImage1_imageview = Utils.findRequiredViewAsType(source, R.id.typeImage1_imageview, "field 'typeImage1_imageview'", ImageView.class);
    target.typeImage2_imageview = Utils.findRequiredViewAsType(source, R.id.typeImage2_imageview, "field 'typeImage2_imageview'", ImageView.class);
    target.typeImage3_imageview = Utils.findRequiredViewAsType(source, R.id.typeImage3_imageview, "field 'typeImage3_imageview'", ImageView.class);
    target.typeImage4_imageview = Utils.findRequiredViewAsType(source, R.id.typeImage4_imageview, "field 'typeImage4_imageview'", ImageView.class);
    target.typeImage5_imageview = Utils.findRequiredViewAsType(source, R.id.typeImage5_imageview, "field 'typeImage5_imageview'", ImageView.class);
    target.typeImage6_imageview = Utils.findRequiredViewAsType(source, R.id.typeImage6_imageview, "field 'typeImage6_imageview'", ImageView.class);
    target.typeImage7_imageview = Utils.findRequiredViewAsType(source, R.id.typeImage7_imageview, "field 'typeImage7_imageview'", ImageView.class);
    target.typeImage8_imageview = Utils.findRequiredViewAsType(source, R.id.typeImage8_imageview, "field 'typeImage8_imageview'", ImageView.class);
    target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingTypeActivity target = this.target;
    // A second call throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views.
    target.mtoolbar = null;
    target.typeImage1_imageview = null;
    target.typeImage2_imageview = null;
    target.typeImage3_imageview = null;
    target.typeImage4_imageview = null;
    target.typeImage5_imageview = null;
    target.typeImage6_imageview = null;
    target.typeImage7_imageview = null;
    target.typeImage8_imageview = null;
    target.btn_save = null;
  }
}
