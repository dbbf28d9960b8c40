/*
 * Assigns the toolbar, the three MoneyEditText fields and the two buttons of
 * SettingPasswordActivity from its layout, and clears them again on unbind. The one-argument
 * constructor searches the activity window's decor view. The two-argument form accepts any root
 * view that holds these ids.
 */
package cn.zaltavia.mclient.msaleapp.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zaltavia.mclient.msaleapp.R;
import cn.zaltavia.mclient.msaleapp.cusView.MoneyEditText;

public class SettingPasswordActivity_ViewBinding implements Unbinder {
  private SettingPasswordActivity target;

  @UiThread
  public SettingPasswordActivity_ViewBinding(SettingPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingPasswordActivity_ViewBinding(SettingPasswordActivity target, View source) {
    this.target = target;

    target.toolbar_password = Utils.findRequiredViewAsType(source, R.id.toolbar_password, "field 'toolbar_password'", Toolbar.class);
    // Each of the three input views must be a MoneyEditText or a subclass of it; a plain EditText
    // with the same id makes this lookup throw.
    target.oldpassword_moneyedittext = Utils.findRequiredViewAsType(source, R.id.oldpassword_moneyedittext, "field 'oldpassword_moneyedittext'", MoneyEditText.class);
    target.password_moneyedittext = Utils.findRequiredViewAsType(source, R.id.password_moneyedittext, "field 'password_moneyedittext'", MoneyEditText.class);
    target.password_confirm_moneyedittext = Utils.findRequiredViewAsType(source, R.id.password_confirm_moneyedittext, "field 'password_confirm_moneyedittext'", MoneyEditText.class);
    target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", Button.class);
    target.btn_cancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btn_cancel'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingPasswordActivity target = this.target;
    // target is nulled before the fields, so unbind works once and any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_password = null;
    target.oldpassword_moneyedittext = null;
    target.password_moneyedittext = null;
    target.password_confirm_moneyedittext = null;
    target.btn_save = null;
    target.btn_cancel = null;
  }
}
