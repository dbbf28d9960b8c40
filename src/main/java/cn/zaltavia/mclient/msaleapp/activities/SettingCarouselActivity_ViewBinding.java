/*
 * Connects the activity's toolbar, five slot image views and save button to their views by
 * resource id. It also clears those fields again on unbind.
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

public class SettingCarouselActivity_ViewBinding implements Unbinder {
  private SettingCarouselActivity target;

  @UiThread
  public SettingCarouselActivity_ViewBinding(SettingCarouselActivity target) {
    // Uses the window's decor view as the root for finding the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingCarouselActivity_ViewBinding(SettingCarouselActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception whose message includes the quoted field
    // description if the id is missing or the view has a different type.
    target.mtoolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_carousel_setting, "field 'mtoolbar'", Toolbar.class);
    target.carouselImage1_imageview = Utils.findRequiredViewAsType(source, R.id.carouselImage1_imageview, "field 'carouselImage1_imageview'", ImageView.class);
    target.carouselImage2_imageview = Utils.findRequiredViewAsType(source, R.id.carouselImage2_imageview, "field 'carouselImage2_imageview'", ImageView.class);
    target.carouselImage3_imageview = Utils.findRequiredViewAsType(source, R.id.carouselImage3_imageview, "field 'carouselImage3_imageview'", ImageView.class);
    target.carouselImage4_imageview = Utils.findRequiredViewAsType(source, R.id.carouselImage4_imageview, "field 'carouselImage4_imageview'", ImageView.class);
    target.carouselImage5_imageview = Utils.findRequiredViewAsType(source, R.id.carouselImage5_imageview, "field 'carouselImage5_imageview'", ImageView.class);
    target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingCarouselActivity target = this.target;
    // A second unbind call throws, because target is cleared to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbinding, the activity's view fields are null, so any later use of them must happen
    // before this point.
    target.mtoolbar = null;
    target.carouselImage1_imageview = null;
    target.carouselImage2_imageview = null;
    target.carouselImage3_imageview = null;
    target.carouselImage4_imageview = null;
    target.carouselImage5_imageview = null;
    target.btn_save = null;
  }
}
