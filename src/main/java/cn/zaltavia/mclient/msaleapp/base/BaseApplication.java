/*
 * Application-wide holder for session state (the SSID sent with requests, user status, user name
 * and info, and the logged-in Users object) and for the order and print Setting. onCreate tries to
 * switch ScanManager to broadcast output. Any exception there marks the device as not a PDA, and
 * that flag later limits which print options setSetting allows. setSetting(String) always builds a
 * fresh Setting from defaults, lets the JSON turn options off, and on devices that are not PDAs
 * caps the optional printed items so at most five items print in all.
 */
package cn.zaltavia.mclient.msaleapp.base;

import android.app.Application;

import cn.zaltavia.mclient.msaleapp.crashHandler.CrashHandler;
import cn.zaltavia.mclient.msaleapp.entity.Setting;
import cn.zaltavia.mclient.msaleapp.entity.Users;
import cn.zaltavia.mclient.msaleapp.utils.StringUtil;

import com.google.gson.Gson;
import com.nlscan.android.scan.ScanManager;
import com.nlscan.android.scan.ScanSettings;

public class BaseApplication extends Application {

    /**
     * Null until one of the setSetting overloads runs, so getSetting may return null before then.
     */
    private Setting orderSetting;
    private Users loggedUser = null;//登录用户信息
    /**
     * Starts empty until a login stores it. BaseActivity reads it for every request it builds.
     */
    private String  SSID = "";//登录标记
    private int uStatus = 0;//用户状态

    //登录用户名
    private String userName;
    //登录用户信息
    private String userInfo;

    //是否运行在PDA上
    private boolean runningOnPDA = true;

    private ScanManager mScanMgr;

    @Override
    public void onCreate() {
        super.onCreate();
        // If getInstance or setOutpuMode throws, for example on a device without the scanner
        // service, the device is treated as not being a PDA.
        try {
            mScanMgr = ScanManager.getInstance();
            mScanMgr.setOutpuMode(ScanSettings.Global.VALUE_OUT_PUT_MODE_BROADCAST);
            runningOnPDA = true;
        } catch (Exception e) {
            runningOnPDA = false;
        }
        //设置全局异常捕获
        CrashHandler.getInstance().init(getApplicationContext());
        AppInfo.init(getApplicationContext());
    }

    public String getSSID() {
        return SSID;
    }

    public void setSSID(String ssid) {
        this.SSID = ssid;
    }

    public int getuStatus() {
        return uStatus;
    }

    public void setuStatus(int uStatus) {
        this.uStatus = uStatus;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    public Setting getSetting() {
        return orderSetting;
    }
    /**
     * A stored JSON string is turned into the active Setting. When StringUtil.isEmpty reports it
     * empty, the defaults of new Setting() are used.
     */
    public void setSetting(String settingJson) {
        if (StringUtil.isEmpty(settingJson))
        {
            orderSetting = new Setting();
            // On devices that are not PDAs, six print options are switched off outright when no
            // JSON is stored.
            if (!isRunningOnPDA()) {//非PDA设备限制显示内容
                orderSetting.setPrintBarcode(false);
                orderSetting.setPrintLoadability(false);
                orderSetting.setPrintTexture(false);
                orderSetting.setPrintPosition(false);
                orderSetting.setPrintRemark(false);
                orderSetting.setPrintDeliveryMark(false);
            }
        }
        else{
            // Invalid JSON makes Gson throw out of this method, and orderSetting keeps its
            // previous value.
            Setting setting=    new Gson().fromJson(settingJson, Setting.class);
            // Start from the defaults and copy only false flags from the JSON. A stored value can
            // turn an option off but never on.
            orderSetting = new Setting();
            if (!setting.isLoadability()) {
                orderSetting.setLoadability(false);
            }
            if (!setting.isTexture()) {
                orderSetting.setTexture(false);
            }

            if (!setting.isUnit()) {
                orderSetting.setUnit(false);
            }
            if (!setting.isPosition()) {
                orderSetting.setPosition(false);
            }
            if (!setting.isPrintGoodsName()) {
                orderSetting.setPrintGoodsName(false);
            }

            if (!setting.isPrintBarcode()) {
                orderSetting.setPrintBarcode(false);
            }

            if (!setting.isPrintGoodsUnitPrice()) {
                orderSetting.setPrintGoodsUnitPrice(false);
            }

            if (!setting.isPrintGoodsAmount()) {
                orderSetting.setPrintGoodsAmount(false);
            }

            if (!setting.isPrintGoodsPrice()) {
                orderSetting.setPrintGoodsPrice(false);
            }

            if (!setting.isPrintLoadability()) {
                orderSetting.setPrintLoadability(false);
            }
            if (!setting.isPrintTexture()) {
                orderSetting.setPrintTexture(false);
            }
            if (!setting.isPrintUnit()) {
                orderSetting.setPrintUnit(false);
            }

            if (!setting.isPrintPosition()) {
                orderSetting.setPrintPosition(false);
            }

            if (!setting.isPrintRemark()) {
                orderSetting.setPrintRemark(false);
            }
            if (!setting.isPrintDeliveryMark()) {
                orderSetting.setPrintDeliveryMark(false);
            }

            if (!setting.isPrintPage()) {
                orderSetting.setPrintPage(false);
            }
            // On devices that are not PDAs, up to five items may print. The five fixed goods
            // fields each use one slot first, and the optional fields below take what remains, in
            // order. Example: with name and price on and the other three fixed fields off, three
            // slots remain, so barcode, loadability and texture stay on, while position, remark
            // and delivery mark are switched off.
            if (!isRunningOnPDA()) {
                //非PDA设备最多打印5项
                int appendAllow=5;
                if(orderSetting.isPrintGoodsName())
                {
                    appendAllow=appendAllow-1;
                }
                if(orderSetting.isPrintGoodsUnitPrice())
                {
                    appendAllow=appendAllow-1;
                }
                if(orderSetting.isPrintGoodsAmount())
                {
                    appendAllow=appendAllow-1;
                }
                if(orderSetting.isPrintUnit())
                {
                    appendAllow=appendAllow-1;
                }
                if(orderSetting.isPrintGoodsPrice())
                {
                    appendAllow=appendAllow-1;
                }
                // The order of these checks sets priority: barcode keeps its slot before
                // loadability, texture, position and remark, and delivery mark comes last. The
                // count never goes below zero because each step subtracts only when a slot is
                // left.
                if (orderSetting.isPrintBarcode()) {
                    if ( appendAllow==0) {
                        orderSetting.setPrintBarcode(false);
                    }
                    else
                    {
                        appendAllow=appendAllow-1;
                    }
                }
                if (orderSetting.isPrintLoadability()) {
                    if ( appendAllow==0) {
                        orderSetting.setPrintLoadability(false);
                    }else
                    {
                        appendAllow=appendAllow-1;
                    }
                }
                if (orderSetting.isPrintTexture()) {
                    if ( appendAllow==0) {
                        orderSetting.setPrintTexture(false);
                    }else
                    {
                        appendAllow=appendAllow-1;
                    }
                }
                if (orderSetting.isPrintPosition()) {
                    if ( appendAllow==0) {
                        orderSetting.setPrintPosition(false);
                    }else
                    {
                        appendAllow=appendAllow-1;
                    }
                }

                if (orderSetting.isPrintRemark()) {
                    if ( appendAllow==0) {
                        orderSetting.setPrintRemark(false);
                    }else
                    {
                        appendAllow=appendAllow-1;
                    }
                }
                // Last optional item, so no slot count is needed after it.
                if (orderSetting.isPrintDeliveryMark()) {
                    if ( appendAllow==0) {
                        orderSetting.setPrintDeliveryMark(false);
                    }
                }
            }
        }
    }

    /**
     * Stores the object as given. This skips both the off-only merge and the limit for devices
     * that are not PDAs.
     */
    public void setSetting(Setting settings) {
        this.orderSetting = settings;
    }

    public Users getLoggedUser() {
        return loggedUser;
    }

    public void setLoggedUser(Users loggedUser) {
        this.loggedUser = loggedUser;
    }

    public boolean isRunningOnPDA() {
        return runningOnPDA;
    }

    /**
     * Overrides the onCreate probe. The change affects only later calls to setSetting(String), not
     * a Setting already built.
     */
    public void setRunningOnPDA(boolean runningOnPDA) {
        this.runningOnPDA = runningOnPDA;
    }
}
