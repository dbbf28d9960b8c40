/*
 * Connects the postage template detail screen's view fields to the views in its layout by id, and
 * clears them again. The one-argument constructor searches the activity's whole window. The
 * two-argument constructor fills each field from the given root view. unbind then nulls the
 * fields, so each binding can be released only once.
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
import cn.zaltavia.mclient.msaleapp.cusView.ListViewInScrollView;

public class PostageTemplateDetailActivity_ViewBinding implements Unbinder {
  private PostageTemplateDetailActivity target;

  @UiThread
  public PostageTemplateDetailActivity_ViewBinding(PostageTemplateDetailActivity target) {
    // The decor view is the root of the whole window, so setContentView must already have run or
    // every required lookup here fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostageTemplateDetailActivity_ViewBinding(PostageTemplateDetailActivity target,
      View source) {
    this.target = target;

    // Each lookup is required and typed, so a missing id or a view of the wrong class throws an
    // IllegalStateException that names the field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.name_textview = Utils.findRequiredViewAsType(source, R.id.name_textview, "field 'name_textview'", TextView.class);
    target.type_textview = Utils.findRequiredViewAsType(source, R.id.type_textview, "field 'type_textview'", TextView.class);
    target.postageTemplateDetail_listview = Utils.findRequiredViewAsType(source, R.id.postageTemplateDetail_listview, "field 'postageTemplateDetail_listview'", ListViewInScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostageTemplateDetailActivity target = this.target;
    // target serves as the bound flag: the first call nulls it, so a second unbind throws instead
    // of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbar_title = null;
    target.name_textview = null;
    target.type_textview = null;
    target.postageTemplateDetail_listview = null;
  }
}
