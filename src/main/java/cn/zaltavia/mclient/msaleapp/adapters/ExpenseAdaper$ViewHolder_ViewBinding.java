/*
 * Populates the four text views of one expense row holder from the row's root view, and releases
 * them on unbind. The only constructor takes that root from the caller, since a holder has no
 * window to search.
 */
package cn.zaltavia.mclient.msaleapp.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zaltavia.mclient.msaleapp.R;

public class ExpenseAdaper$ViewHolder_ViewBinding implements Unbinder {
  private ExpenseAdaper.ViewHolder target;

  @UiThread
  public ExpenseAdaper$ViewHolder_ViewBinding(ExpenseAdaper.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view is not a TextView, so the row layout
    // must contain all four ids.
    target.expensesMode_textview = Utils.findRequiredViewAsType(source, R.id.expensesMode_textview, "field 'expensesMode_textview'", TextView.class);
    target.expensesdate_textview = Utils.findRequiredViewAsType(source, R.id.expensesdate_textview, "field 'expensesdate_textview'", TextView.class);
    target.paymentMethod_textview = Utils.findRequiredViewAsType(source, R.id.paymentMethod_textview, "field 'paymentMethod_textview'", TextView.class);
    target.expensesAmount_textview = Utils.findRequiredViewAsType(source, R.id.expensesAmount_textview, "field 'expensesAmount_textview'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpenseAdaper.ViewHolder target = this.target;
    // Rejects a repeat unbind, since the holder reference was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expensesMode_textview = null;
    target.expensesdate_textview = null;
    target.paymentMethod_textview = null;
    target.expensesAmount_textview = null;
  }
}
