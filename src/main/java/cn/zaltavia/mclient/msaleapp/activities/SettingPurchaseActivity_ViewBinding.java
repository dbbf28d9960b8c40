/*
 * Wires the purchase-settings screen's toolbar, fifteen image views and save button into fields of
 * SettingPurchaseActivity, and clears them again on unbind. One constructor looks up every view
 * from a given root as soon as it runs. The other constructor passes the activity's window decor
 * view as that root, so the activity's layout must already be set when binding starts. unbind()
 * may be called once per instance: it drops the activity reference first and then nulls each field
 * it had filled.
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

public class SettingPurchaseActivity_ViewBinding implements Unbinder {
  /**
   * Bound activity; the constructor sets it and unbind() resets it to null, which is how unbind()
   * detects a second call.
   */
  private SettingPurchaseActivity target;

  @UiThread
  public SettingPurchaseActivity_ViewBinding(SettingPurchaseActivity target) {
    // Searching from the decor view covers the whole window, so every id below must be present in
    // the content view set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingPurchaseActivity_ViewBinding(SettingPurchaseActivity target, View source) {
    this.target = target;

    // Each lookup uses ButterKnife's required-view helper, which throws if the id is absent or the
    // view is not of the requested class, and the quoted field text appears in that error message.
    // A failure partway leaves the fields before it already assigned.
    target.mtoolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_purchase_setting, "field 'mtoolbar'", Toolbar.class);
    target.purchaseImage1_imageview = Utils.findRequiredViewAsType(source, R.id.purchaseImage1_imageview, "field 'purchaseImage1_imageview'", ImageView.class);
    target.purchaseImage2_imageview = Utils.findRequiredViewAsType(source, R.id.purchaseImage2_imageview, "field 'purchaseImage2_imageview'", ImageView.class);
    target.purchaseImage3_imageview = Utils.findRequiredViewAsType(source, R.id.purchaseImage3_imageview, "field 'purchaseImage3_imageview'", ImageView.class);
    target.purchaseImage4_imageview = Utils.findRequiredViewAsType(source, R.id.purchaseImage4_imageview, "field 'purchaseImage4_imageview'", ImageView.class);
    target.purchaseImage5_imageview = Utils.findRequiredViewAsType(source, R.id.purchaseImage5_imageview, "field 'purchaseImage5_imageview'", ImageView.class);
    target.purchaseImage6_imageview = Utils.findRequiredViewAsType(source, R.id.purchaseImage6_imageview, "field 'purchaseImage6_imageview'", ImageView.class);
    target.purchaseImage7_imageview = Utils.findRequiredViewAsType(source, R.id.purchaseImage7_imageview, "field 'purchaseImage7_imageview'", ImageView.class);
    target.purchaseImage8_imageview = Utils.findRequiredViewAsType(source, R.id.purchaseImage8_imageview, "field 'purchaseImage8_imageview'", ImageView.class);
    target.purchaseImage9_imageview = Utils.findRequiredViewAsType(source, R.id.purchaseImage9_imageview, "field 'purchaseImage9_imageview'", ImageView.class);
    target.purchaseImage10_imageview = Utils.findRequiredViewAsType(source, R.id.purchaseImage10_imageview, "field 'purchaseImage10_imageview'", ImageView.class);
    target.purchaseImage11_imageview = Utils.findRequiredViewAsType(source, R.id.purchaseImage11_imageview, "field 'purchaseImage11_imageview'", ImageView.class);
    target.purchaseImage12_imageview = Utils.findRequiredViewAsType(source, R.id.purchaseImage12_imageview, "field 'purchaseImage12_imageview'", ImageView.class);
    target.purchaseImage13_imageview = Utils.findRequiredViewAsType(source, R.id.purchaseImage13_imageview, "field 'purchaseImage13_imageview'", ImageView.class);
    target.purchaseImage14_imageview = Utils.findRequiredViewAsType(source, R.id.purchaseImage14_imageview, "field 'purchaseImage14_imageview'", ImageView.class);
    target.purchaseImage15_imageview = Utils.findRequiredViewAsType(source, R.id.purchaseImage15_imageview, "field 'purchaseImage15_imageview'", ImageView.class);
    target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingPurchaseActivity target = this.target;
    // A second call throws rather than doing nothing, since the reference has already been
    // dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the view references held by the activity; code that reads them
    // after unbind sees null.
    target.mtoolbar = null;
    target.purchaseImage1_imageview = null;
    target.purchaseImage2_imageview = null;
    target.purchaseImage3_imageview = null;
    target.purchaseImage4_imageview = null;
    target.purchaseImage5_imageview = null;
    target.purchaseImage6_imageview = null;
    target.purchaseImage7_imageview = null;
    target.purchaseImage8_imageview = null;
    target.purchaseImage9_imageview = null;
    target.purchaseImage10_imageview = null;
    target.purchaseImage11_imageview = null;
    target.purchaseImage12_imageview = null;
    target.purchaseImage13_imageview = null;
    target.purchaseImage14_imageview = null;
    target.purchaseImage15_imageview = null;
    target.btn_save = null;
  }
}
