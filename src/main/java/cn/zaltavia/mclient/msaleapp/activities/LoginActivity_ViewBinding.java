/*
 * Ties LoginActivity's username field, password field and login button to views in its layout by
 * id, and clears them again. The one-argument constructor searches the activity window's decor
 * view, and each lookup throws when the id is missing or the view has a different type. unbind
 * sets the three fields to null and can run only once, because a second call throws
 * IllegalStateException.
 */
package cn.zaltavia.mclient.msaleapp.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zaltavia.mclient.msaleapp.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.username_edittext = Utils.findRequiredViewAsType(source, R.id.username_edittext, "field 'username_edittext'", EditText.class);
    target.password_edittext = Utils.findRequiredViewAsType(source, R.id.password_edittext, "field 'password_edittext'", EditText.class);
    target.login_btn = Utils.findRequiredViewAsType(source, R.id.login_btn, "field 'login_btn'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.username_edittext = null;
    target.password_edittext = null;
    target.login_btn = null;
  }
}
