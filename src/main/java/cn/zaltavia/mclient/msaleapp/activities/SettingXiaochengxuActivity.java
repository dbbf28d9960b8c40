/*
 * Shows the mini program settings menu: five text rows, each starting another activity, plus a
 * toolbar back arrow that closes the screen. It keeps no data of its own. onCreate sets the
 * layout, binds the views and then attaches the click listeners, which only launch their target
 * screens.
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
 * 功能描述：小程序配置
 */
public class SettingXiaochengxuActivity extends BaseActivity {
    @BindView(R.id.toolbar_xiaochengxu_setting)
    Toolbar mtoolbar;
    @BindView(R.id.settingGrounding_textview)
    TextView settingGrounding_textview;
    @BindView(R.id.settingHomepage_textview)
    TextView settingHomepage_textview;
    @BindView(R.id.settingJifen_textview)
    TextView settingJifen_textview;
    @BindView(R.id.settingPostageTemplate_textview)
    TextView settingPostageTemplate_textview;
    @BindView(R.id.settingSaleCoupon_textview)
    TextView settingSaleCoupon_textview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaochengxu_setting);
        // Binding has to come before initToolbar and the listeners below, because they use the
        // bound fields.
        ButterKnife.bind(this);
        initToolbar();
        // The homepage, grounding, jifen and postage template rows open their targets with a plain
        // intent and no extras.
        settingHomepage_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingXiaochengxuActivity.this, SettingHomepageActivity.class);
                startActivity(intent);
            }
        });
        settingGrounding_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingXiaochengxuActivity.this, SettingGroundingActivity.class);
                startActivity(intent);
            }
        });
        settingJifen_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingXiaochengxuActivity.this, SettingJifenActivity.class);
                startActivity(intent);
            }
        });
        settingPostageTemplate_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingXiaochengxuActivity.this, PostageTemplateListActivity.class);
                startActivity(intent);
            }
        });
        settingSaleCoupon_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The coupon row is the only one that passes an extra: it opens
                // CustomerSelectCustomerActivityActivity with "to" set to
                // "SettingXiaochengxuActivity", marking which screen launched it.
                Intent intent = new Intent(SettingXiaochengxuActivity.this, CustomerSelectCustomerActivityActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("to", "SettingXiaochengxuActivity");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * The toolbar back arrow closes this menu, in the same way as in SettingTypeActivity.
     */
    protected void initToolbar() {
        mtoolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
