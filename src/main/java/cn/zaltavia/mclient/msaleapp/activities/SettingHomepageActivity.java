/*
 * Shows a settings menu with three text entries and a toolbar. Each entry opens its own settings
 * screen, and the toolbar's navigation icon closes this one. onCreate inflates the layout and
 * binds the annotated views with ButterKnife. It then wires the toolbar and the three click
 * listeners. Binding has to come first, because the fields are null until then and attaching a
 * listener would throw.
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

public class SettingHomepageActivity extends BaseActivity {

    @BindView(R.id.settingCarousel_textview)
    TextView settingCarousel_textview;

    @BindView(R.id.settingCommodityType_textview)
    TextView settingCommodityType_textview;

    @BindView(R.id.settingCommodityPurchase_textview)
    TextView settingCommodityPurchase_textview;

    @BindView(R.id.toolbar_homepage_setting)
    Toolbar mtoolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage_setting);
        ButterKnife.bind(this);
        //初始化标题，左上角的返回符号
        initToolbar();

        // 设置
        settingCarousel_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each entry starts its target screen on top of this one without finishing it, so
                // pressing Back comes back here.
                Intent intent = new Intent(SettingHomepageActivity.this,SettingCarouselActivity.class);
                SettingHomepageActivity.this.startActivity(intent);
            }
        });

        //设置
        settingCommodityType_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingHomepageActivity.this,SettingTypeActivity.class);
                SettingHomepageActivity.this.startActivity(intent);
            }
        });

        //设置
        settingCommodityPurchase_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingHomepageActivity.this,SettingPurchaseActivity.class);
                SettingHomepageActivity.this.startActivity(intent);
            }
        });

    }
    //初始化标题，左上角的返回符号
    protected void initToolbar() {

        // finish() closes only this activity and returns to whichever screen launched it.
        mtoolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
