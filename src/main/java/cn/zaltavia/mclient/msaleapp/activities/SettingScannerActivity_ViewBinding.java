/*
 * Fills SettingScannerActivity's toolbar and deviceList_listview fields from the views with their
 * ids, and clears both fields on unbind.
 */
package cn.zaltavia.mclient.msaleapp.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zaltavia.mclient.msaleapp.R;

public class SettingScannerActivity_ViewBinding implements Unbinder {
  private SettingScannerActivity target;

  @UiThread
  public SettingScannerActivity_ViewBinding(SettingScannerActivity target) {
    // Looks the views up under the activity's whole window, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingScannerActivity_ViewBinding(SettingScannerActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type, naming the field in the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.deviceList_listview = Utils.findRequiredViewAsType(source, R.id.deviceList_listview, "field 'deviceList_listview'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingScannerActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.deviceList_listview = null;
  }
}
