/*
 * Connects the toolbar, title, name field and save/cancel buttons to
 * CommodityTypeOperatorActivity's fields, and clears them in unbind(). The one-argument
 * constructor searches the activity's decor view, so it requires setContentView to have run. Each
 * lookup fails fast if the id is missing or the view has the wrong type. unbind() drops the target
 * reference first, so calling it twice throws.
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

public class CommodityTypeOperatorActivity_ViewBinding implements Unbinder {
  private CommodityTypeOperatorActivity target;

  @UiThread
  public CommodityTypeOperatorActivity_ViewBinding(CommodityTypeOperatorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommodityTypeOperatorActivity_ViewBinding(CommodityTypeOperatorActivity target,
      View source) {
    this.target = target;

    target.toolbar_commoditytype = Utils.findRequiredViewAsType(source, R.id.toolbar_commoditytype, "field 'toolbar_commoditytype'", Toolbar.class);
    // toolbar_title is later overwritten with the edit title when the activity is in edit mode.
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.type_edittext = Utils.findRequiredViewAsType(source, R.id.type_edittext, "field 'type_edittext'", EditText.class);
    target.save_btn = Utils.findRequiredViewAsType(source, R.id.save_btn, "field 'save_btn'", Button.class);
    target.cancel_btn = Utils.findRequiredViewAsType(source, R.id.cancel_btn, "field 'cancel_btn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommodityTypeOperatorActivity target = this.target;
    // Guards against a double unbind; after this the instance holds no activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_commoditytype = null;
    target.toolbar_title = null;
    target.type_edittext = null;
    target.save_btn = null;
    target.cancel_btn = null;
  }
}
