/*
 * Binds the template list screen's toolbar, empty-list notice and list view to the views in its
 * layout by id, and nulls them on unbind. Each lookup is required, so a layout missing any of
 * these ids throws while the binding is being built.
 */
package cn.zaltavia.mclient.msaleapp.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zaltavia.mclient.msaleapp.R;

public class PostageTemplateListActivity_ViewBinding implements Unbinder {
  private PostageTemplateListActivity target;

  @UiThread
  public PostageTemplateListActivity_ViewBinding(PostageTemplateListActivity target) {
    // Searching from the decor view covers the whole window, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostageTemplateListActivity_ViewBinding(PostageTemplateListActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.notice_textview = Utils.findRequiredViewAsType(source, R.id.notice_textview, "field 'notice_textview'", TextView.class);
    target.postageTemplate_listview = Utils.findRequiredViewAsType(source, R.id.postageTemplate_listview, "field 'postageTemplate_listview'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostageTemplateListActivity target = this.target;
    // target doubles as the bound flag; a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.notice_textview = null;
    target.postageTemplate_listview = null;
  }
}
