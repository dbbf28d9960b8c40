/*
 * Login screen. It fills the user name from shared preferences, checks that both fields are
 * filled, saves the name and posts it with the hashed password. On status 0 it copies the returned
 * user details into the application object and opens HomeActivity. Separately, onResume and
 * btStatusChanged switch Bluetooth on when it is off, and once it is on and AppInfo.scannerAddress
 * is set, they have HPRTHelper connect to that device. Confirming the back-key dialog ends the
 * whole process.
 */
package cn.zaltavia.mclient.msaleapp.activities;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zaltavia.mclient.msaleapp.R;
import cn.zaltavia.mclient.msaleapp.constance.UrlConstance;
import cn.zaltavia.mclient.msaleapp.base.AppInfo;
import cn.zaltavia.mclient.msaleapp.btprinter.bluetooth.BluetoothActivity;
import cn.zaltavia.mclient.msaleapp.entity.ServerResponse;
import cn.zaltavia.mclient.msaleapp.entity.Users;
import cn.zaltavia.mclient.msaleapp.netConfig.NetResponse;
import cn.zaltavia.mclient.msaleapp.utils.MD5Util;
import cn.zaltavia.mclient.msaleapp.utils.StringUtil;
import cn.zaltavia.mclient.msaleapp.utils.ToastUtils;

import com.example.bluetooth.prt.HPRTHelper;
import com.example.bluetooth.prt.HidConncetUtil;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * A login screen that offers login via username/password.
 */
public class LoginActivity extends BluetoothActivity {

    @BindView(R.id.username_edittext)
    EditText username_edittext;
    @BindView(R.id.password_edittext)
    EditText password_edittext;
    @BindView(R.id.login_btn)
    ImageButton login_btn;



    protected Context mContext;


    /**
     * Preferences file in which the last typed user name is kept across launches.
     */
    public static final String PREFS_NAME = "prefslguname"; 	//preference name
    /**
     * Holds the user name text written by saveUserName and read back into the field by
     * getUserName.
     */
    public static final String USERID_KEY = "lgusernm";			//记住登录用户id 的 key
    public static final String REMEMBER_USERID_KEY = "isrememberunm";	//记住登录用户名的 key
    /**
     * Null until onCreate loads it, so the save and get helpers depend on onCreate having run.
     */
    private SharedPreferences mpSettings = null;


    private BluetoothAdapter bluetoothAdapter;

    private HPRTHelper mHelper;
    private HidConncetUtil mHidConncetUtil;
    private static final String TAG = "LoginActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        mHelper = HPRTHelper.getHPRTHelper(getBaseApplication());
        mHidConncetUtil = new HidConncetUtil(getBaseApplication());

        //获取设置
        mpSettings = getSharedPreferences (PREFS_NAME, 0);

        // When no name has been saved, getUserName's default leaves the field blank.
        username_edittext.setText(getUserName());

        // Set up the login form.
        password_edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // IME_NULL covers the hardware enter key as well as the keyboard's done action, so
                // either one submits the form.
                if (id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_NULL) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });


        username_edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_DONE || i == EditorInfo.IME_NULL) {
                    // On the name field the same keys only move focus to the password field.
                    password_edittext.requestFocus();
                    return true;
                }
                return false;
            }
        });

        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptLogin();
            }
        });

        mContext = this;

        // When the launching intent only brought an existing task to the front, this new instance
        // closes itself at once and skips the Bluetooth setup below.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A null adapter means the device reports no Bluetooth; onResume then skips every
        // Bluetooth step.
        if(null == bluetoothAdapter){
            ToastUtils.showToast(this,"无法识别蓝牙");
        }
    }


    //改变记录用户的Startus
    private void saveUserName(String strUserId) {
        SharedPreferences.Editor editor = mpSettings.edit();
        editor.putString(USERID_KEY,strUserId);
        // commit writes synchronously and returns only after the preferences are stored.
        editor.commit();
    }

    private void saveRememberFlg(boolean isRemember){
        SharedPreferences.Editor editor = mpSettings.edit();
        editor.putBoolean(REMEMBER_USERID_KEY, isRemember);
        editor.commit();
    }

    private String getUserName(){
        return mpSettings.getString(USERID_KEY, "");
    }




    private void initLoginUserInfo() {
        saveRememberFlg(true);
        // This runs before the request is sent, so the typed name is kept even when the login then
        // fails.
        saveUserName(username_edittext.getText().toString());
    }


    private void attemptLogin() {

        // Store values at the time of the login attempt.
        String username = username_edittext.getText().toString();
        String password = password_edittext.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // Both checks always run and the user name check comes second. With both fields empty,
        // focusView ends on the user name field; with only the password empty, it ends on the
        // password field.
        if (TextUtils.isEmpty(password)) {
            focusView = password_edittext;
            ToastUtils.showToast(this, getString(R.string.error_invalid_password));
            cancel =true;
        }

        // Check for a valid user name.
        if (TextUtils.isEmpty(username)) {
            focusView = username_edittext;
            ToastUtils.showToast(this, getString(R.string.error_field_required));
            cancel = true;
        }



        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {

            initLoginUserInfo(); //初始化用户信息

            // onFailure, onError and onResponse each turn the progress display off again; onCancel
            // does not.
            showProgress(true, "网络访问中...");

            HashMap<String,Object> params = new HashMap<>();
            params.put("username", username);
            // Only the result of MD5Util.encrypt16 goes into the form, not the typed password.
            params.put("password", MD5Util.encrypt16(password));


            String url = UrlConstance.URL_USERS_LOGIN;
            Type type = new TypeToken<ServerResponse<Users>>(){}.getType();
            postFormRequest(url , params, type, null, new NetResponse<ServerResponse<Users>>() {

                @Override
                public void onFailure(IOException e) {
                    showProgress(false, null);
                    ToastUtils.showToast(LoginActivity.this, "网络访问异常");
                }

                @Override
                public void onResponse(ServerResponse<Users> rsp) {
                    showProgress(false, null);


                    // Status 12 shows the server message; 13 shows it and moves focus to the
                    // password field; 0 logs in; any other status just shows the message.
                    if (12 == rsp.getStatus()) {
                        ToastUtils.showToast(LoginActivity.this, rsp.getMsg());

                    } else if (13 == rsp.getStatus()) {
                        ToastUtils.showToast(LoginActivity.this, rsp.getMsg());
                        password_edittext.requestFocus();
                    }
                    else if (rsp.getStatus() == 0) {

                        // The user fields are copied into the application object here, and
                        // HomeActivity later reads the name and uStatus from it. The status is
                        // narrowed with shortValue() to fit setuStatus.
                        getBaseApplication().setLoggedUser(rsp.getData());
                        getBaseApplication().setSSID(rsp.getData().getRemarks());
                        getBaseApplication().setuStatus(rsp.getData().getStatus().shortValue());
                        getBaseApplication().setUserName(rsp.getData().getName());
                        getBaseApplication().setUserInfo(rsp.getData().getSpare());
                        getBaseApplication().setSetting(rsp.getData().getSetting());

                        Intent it = new Intent(LoginActivity.this, HomeActivity.class);
                        // This activity is not finished here; HomeActivity's exit confirmation
                        // returns to it with CLEAR_TOP.
                        startActivity(it);
                    }  else {
                        ToastUtils.showToast(getApplicationContext(),rsp.getMsg());
                    }
                }

                @Override
                public void onError(Exception e) {
                    showProgress(false, null);
                    ToastUtils.showToast(LoginActivity.this,"网络访问失败");
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }



    @Override
    public void onBackPressed() {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.progress_dialog);
        final View layout = LayoutInflater.from(mContext).inflate(R.layout.custom_dialog, null);
        TextView title = layout.findViewById(R.id.dialog_title);
        title.setText("确认退出?");
        Button btnSure = layout.findViewById(R.id.dialog_btn_sure);
        btnSure.setText("确认");
        Button btnCancel = layout.findViewById(R.id.dialog_btn_cancel);
        btnCancel.setText("取消");

        // Same confirmation dialog as in HomeActivity: it cannot be cancelled, and its content is
        // set after show().
        final Dialog dialog = builder.setCancelable(false).create();

        dialog.show();
        dialog.getWindow().setContentView(layout);


        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Confirming ends the app by killing its own process and then exiting the VM,
                // rather than finishing the activity.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);

            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // While isRunningOnPDA() is true, all Bluetooth handling is skipped.
        if(getBaseApplication().isRunningOnPDA()) {
            return;
        }

        if (null == bluetoothAdapter) {
            return;
        }

        // Enabling is requested only when the adapter reports STATE_OFF, so a transitional state
        // such as turning on is left alone. The connect step then runs in btStatusChanged once
        // STATE_ON is reported.
        if (!bluetoothAdapter.isEnabled()) {
            int state = bluetoothAdapter.getState();
            if(state == BluetoothAdapter.STATE_OFF){
                bluetoothAdapter.enable();
            }
        }
        else {
            // Without a saved scanner address there is no device to connect to.
            if (StringUtil.isEmpty(AppInfo.scannerAddress)) {
                return;
            }

            final BluetoothDevice scannerDevice = bluetoothAdapter.getRemoteDevice(AppInfo.scannerAddress);
            mHelper.setDevice(scannerDevice);

            // Both connect callbacks are empty, so the result is not shown to the user.
            mHelper.buleconnect(mHidConncetUtil, getBaseApplication(), new HPRTHelper.onConnect() {
                @Override
                public void succeed() {

                }

                @Override
                public void failure() {

                }
            });
        }
    }

    @Override
    public void btStatusChanged(Intent intent) {
        // EXTRA_STATE carries the new adapter state, or -1 when it is missing. Every value other
        // than STATE_ON, -1 included, falls to default and does nothing.
        int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
        switch (blueState) {
            case BluetoothAdapter.STATE_ON:
                if (StringUtil.isEmpty(AppInfo.scannerAddress)) {
                   return;
                }

                // Same lookup and connect as in onResume, using the adapter obtained in onCreate.
                final BluetoothDevice scannerDevice = bluetoothAdapter.getRemoteDevice(AppInfo.scannerAddress);
                mHelper.setDevice(scannerDevice);

                mHelper.buleconnect(mHidConncetUtil, getBaseApplication(), new HPRTHelper.onConnect() {
                    @Override
                    public void succeed() {

                    }

                    @Override
                    public void failure() {

                    }
                });


                break;
            default:
                break;
        }
    }
}
