/*
 * Binds the postage template create and edit screen's fields to views in its layout: the toolbar
 * and title, the name input, the type label, the add-detail button, the detail list, and the save
 * and cancel buttons. The one-argument constructor searches the activity's window, and the other
 * takes any root view. unbind nulls each field once, and a second call throws.
 */
package cn.zaltavia.mclient.msaleapp.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zaltavia.mclient.msaleapp.R;
import cn.zaltavia.mclient.msaleapp.cusView.ListViewInScrollView;
import cn.zaltavia.mclient.msaleapp.cusView.MoneyEditText;

public class PostageTemplateOperateActivity_ViewBinding implements Unbinder {
  private PostageTemplateOperateActivity target;

  @UiThread
  public PostageTemplateOperateActivity_ViewBinding(PostageTemplateOperateActivity target) {
    // The decor view is the root of the whole window; setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostageTemplateOperateActivity_ViewBinding(PostageTemplateOperateActivity target,
      View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    // This typed lookup requires the view with id name_edittext to be a MoneyEditText or a
    // subclass of it, or binding throws.
    target.name_edittext = Utils.findRequiredViewAsType(source, R.id.name_edittext, "field 'name_edittext'", MoneyEditText.class);
    target.type_textview = Utils.findRequiredViewAsType(source, R.id.type_textview, "field 'type_textview'", TextView.class);
    target.add_postageTemplateDetail_btn = Utils.findRequiredViewAsType(source, R.id.add_postageTemplateDetail_btn, "field 'add_postageTemplateDetail_btn'", ImageButton.class);
    // The detail list must be a ListViewInScrollView, the same type the detail screen binds under
    // the same id.
    target.postageTemplateDetail_listview = Utils.findRequiredViewAsType(source, R.id.postageTemplateDetail_listview, "field 'postageTemplateDetail_listview'", ListViewInScrollView.class);
    target.save_btn = Utils.findRequiredViewAsType(source, R.id.save_btn, "field 'save_btn'", Button.class);
    target.cancel_btn = Utils.findRequiredViewAsType(source, R.id.cancel_btn, "field 'cancel_btn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostageTemplateOperateActivity target = this.target;
    // Nulling target first marks the binding as spent, so later calls fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here, so a new binding has to be added in both
    // places.
    target.toolbar = null;
    target.toolbar_title = null;
    target.name_edittext = null;
    target.type_textview = null;
    target.add_postageTemplateDetail_btn = null;
    target.postageTemplateDetail_listview = null;
    target.save_btn = null;
    target.cancel_btn = null;
  }
}
