/*
 * Fills the zone list activity's toolbar and list view fields from its layout and nulls them on
 * unbind. A second unbind throws, because the stored activity reference is cleared first.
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

public class ZoneListActivity_ViewBinding implements Unbinder {
  private ZoneListActivity target;

  @UiThread
  public ZoneListActivity_ViewBinding(ZoneListActivity target) {
    // Searches the window's decor view, so the content view has to be set already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZoneListActivity_ViewBinding(ZoneListActivity target, View source) {
    this.target = target;

    // A missing or mistyped view makes the lookup throw, with the field named in the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.zone_listview = Utils.findRequiredViewAsType(source, R.id.zone_listview, "field 'zone_listview'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZoneListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.zone_listview = null;
  }
}
