/*
 * Links HomeActivity's @BindView fields to their views. The constructor looks up each id under a
 * root view, by default the window's decor view, and stores the typed view in the field; unbind
 * clears those fields again. ButterKnife.bind(this) in HomeActivity.onCreate creates an instance
 * after setContentView, so the ids can be found.
 */
package cn.zaltavia.mclient.msaleapp.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zaltavia.mclient.msaleapp.R;
import cn.zaltavia.mclient.msaleapp.cusView.TipNumberView;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // The decor view is the root of the whole window, so every id in activity_home, the toolbar's
    // included, is reachable from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is absent or the view is not of
    // the given class. A layout change therefore fails at bind time rather than surfacing later as
    // a null field.
    target.toolbar_title_textview = Utils.findRequiredViewAsType(source, R.id.toolbar_title_textview, "field 'toolbar_title_textview'", TextView.class);
    target.toolbar_home = Utils.findRequiredViewAsType(source, R.id.toolbar_home, "field 'toolbar_home'", Toolbar.class);
    target.tempSpace = Utils.findRequiredViewAsType(source, R.id.tempSpace, "field 'tempSpace'", LinearLayout.class);
    target.img_temp = Utils.findRequiredViewAsType(source, R.id.img_temp, "field 'img_temp'", Button.class);
    target.saleOperator_btn = Utils.findRequiredViewAsType(source, R.id.saleOperator_btn, "field 'saleOperator_btn'", Button.class);
    target.commodityPurchaseList_btn2 = Utils.findRequiredViewAsType(source, R.id.commodityPurchaseList_btn2, "field 'commodityPurchaseList_btn2'", Button.class);
    target.layout_im = Utils.findRequiredViewAsType(source, R.id.layout_im, "field 'layout_im'", LinearLayout.class);
    target.mainPurchaseOperator_btn = Utils.findRequiredViewAsType(source, R.id.mainPurchaseOperator_btn, "field 'mainPurchaseOperator_btn'", Button.class);
    target.mainPurchaseList_btn = Utils.findRequiredViewAsType(source, R.id.mainPurchaseList_btn, "field 'mainPurchaseList_btn'", Button.class);
    target.commodityPurchaseList_btn = Utils.findRequiredViewAsType(source, R.id.commodityPurchaseList_btn, "field 'commodityPurchaseList_btn'", Button.class);
    target.sale_rl = Utils.findRequiredViewAsType(source, R.id.sale_rl, "field 'sale_rl'", RelativeLayout.class);
    target.saleList_btn = Utils.findRequiredViewAsType(source, R.id.saleList_btn, "field 'saleList_btn'", Button.class);
    target.tips_textview = Utils.findRequiredViewAsType(source, R.id.tips_textview, "field 'tips_textview'", TipNumberView.class);
    target.customerList_btn = Utils.findRequiredViewAsType(source, R.id.customerList_btn, "field 'customerList_btn'", Button.class);
    target.expensesList_btn = Utils.findRequiredViewAsType(source, R.id.expensesList_btn, "field 'expensesList_btn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // Because target is nulled on the first call, a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.toolbar_title_textview = null;
    target.toolbar_home = null;
    target.tempSpace = null;
    target.img_temp = null;
    target.saleOperator_btn = null;
    target.commodityPurchaseList_btn2 = null;
    target.layout_im = null;
    target.mainPurchaseOperator_btn = null;
    target.mainPurchaseList_btn = null;
    target.commodityPurchaseList_btn = null;
    target.sale_rl = null;
    target.saleList_btn = null;
    target.tips_textview = null;
    target.customerList_btn = null;
    target.expensesList_btn = null;
  }
}
