/*
 * Binds the eight view fields of ExpensesListActivity to views found by resource ID under a root
 * view, and nulls them again on unbind. The one-argument constructor takes the window's decor view
 * as the root, so it must run after the content view is set. Each required lookup throws, naming
 * the field, if the ID is missing or the view is not the stated class. A second call to unbind
 * throws.
 */
package cn.zaltavia.mclient.msaleapp.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zaltavia.mclient.msaleapp.R;
import cn.zaltavia.mclient.msaleapp.cusView.AbPullToRefreshView;

public class ExpensesListActivity_ViewBinding implements Unbinder {
  private ExpensesListActivity target;

  @UiThread
  public ExpensesListActivity_ViewBinding(ExpensesListActivity target) {
    // Uses the decor view as root, which holds the content layout once setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExpensesListActivity_ViewBinding(ExpensesListActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.searchbar_ll = Utils.findRequiredViewAsType(source, R.id.searchbar_ll, "field 'searchbar_ll'", LinearLayout.class);
    target.df_textview = Utils.findRequiredViewAsType(source, R.id.df_textview, "field 'df_textview'", TextView.class);
    target.dt_textview = Utils.findRequiredViewAsType(source, R.id.dt_textview, "field 'dt_textview'", TextView.class);
    target.search_btn = Utils.findRequiredViewAsType(source, R.id.search_btn, "field 'search_btn'", Button.class);
    // Bound as a plain View, so no class check applies.
    target.line_view = Utils.findRequiredView(source, R.id.line_view, "field 'line_view'");
    // The layout must place the project's AbPullToRefreshView, or a subclass, at this ID, or the
    // lookup throws.
    target.abPullToRefreshView = Utils.findRequiredViewAsType(source, R.id.abPullToRefreshView, "field 'abPullToRefreshView'", AbPullToRefreshView.class);
    target.expense_listview = Utils.findRequiredViewAsType(source, R.id.expense_listview, "field 'expense_listview'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpensesListActivity target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.searchbar_ll = null;
    target.df_textview = null;
    target.dt_textview = null;
    target.search_btn = null;
    target.line_view = null;
    target.abPullToRefreshView = null;
    target.expense_listview = null;
  }
}
