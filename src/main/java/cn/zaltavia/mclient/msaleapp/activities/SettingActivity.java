/*
 * Shows the settings menu, where each row opens its own settings screen. When the app runs on a
 * PDA, the row for pairing a Bluetooth scanner and its divider line are hidden. ButterKnife binds
 * the views from the layout, so bind must follow setContentView. initToolbar uses the bound
 * toolbar, so it must follow bind.
 */
package cn.zaltavia.mclient.msaleapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zaltavia.mclient.msaleapp.R;
import cn.zaltavia.mclient.msaleapp.base.BaseActivity;

/**
 * 功能描述：设置
 */
public class SettingActivity extends BaseActivity {
    /**
     * ButterKnife.bind fills each field from the view with the given id; every field is null until
     * then.
     */
    @BindView(R.id.toolbar_setting)
    Toolbar mtoolbar;
    @BindView(R.id.settingPassword_textview)
    TextView settingPassword_textview;
    @BindView(R.id.settingRuku_textview)
    TextView settingRuku_textview;
    @BindView(R.id.settingDayin_textview)
    TextView settingDayin_textview;
    @BindView(R.id.settingXiaochengxu_textview)
    TextView settingXiaochengxu_textview;
    @BindView(R.id.settingScanner_textview)
    TextView settingScanner_textview;
    @BindView(R.id.settingScannerLine_view)
    View settingScannerLine_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        initToolbar();
        //PDA自带扫描头，只有非PDA设备才需要配对蓝牙扫描枪
        if (getBaseApplication().isRunningOnPDA()) {
            // GONE rather than INVISIBLE, so the hidden row and its line take up no space in the
            // menu.
            settingScanner_textview.setVisibility(View.GONE);
            settingScannerLine_view.setVisibility(View.GONE);
        }
        // Each row starts its sub-screen on top of this one without waiting for a result.
        settingPassword_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, SettingPasswordActivity.class));
            }
        });
        settingRuku_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, SettingRukuActivity.class));
            }
        });
        settingDayin_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, SettingDayinActivity.class));
            }
        });
        settingXiaochengxu_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, SettingXiaochengxuActivity.class));
            }
        });
        settingScanner_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, SettingScannerActivity.class));
            }
        });
    }

    protected void initToolbar() {
        // The navigation icon only closes this screen, returning to whatever opened it.
        mtoolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
