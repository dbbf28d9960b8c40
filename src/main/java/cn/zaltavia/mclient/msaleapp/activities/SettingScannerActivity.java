/*
 * Lists nearby Bluetooth devices and connects the tapped one through HPRTHelper, storing its
 * address and name as the default device for ScannerUtil. Discovery starts in onResume when the
 * adapter is enabled, or after the adapter reports STATE_ON through btStatusChanged.
 * btFinishDiscovery restarts discovery each time it ends, so searching continues while the screen
 * receives these callbacks. btFoundDevice appends each found device to the list. Ten seconds after
 * each resume, a delayed check shows a permissions hint if the list is still empty.
 */
package cn.zaltavia.mclient.msaleapp.activities;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zaltavia.mclient.msaleapp.R;
import cn.zaltavia.mclient.msaleapp.adapters.SearchBleAdapter;
import cn.zaltavia.mclient.msaleapp.btprinter.bluetooth.BluetoothActivity;
import cn.zaltavia.mclient.msaleapp.btprinter.bluetooth.BtUtil;
import cn.zaltavia.mclient.msaleapp.btprinter.scanner.ScannerUtil;
import cn.zaltavia.mclient.msaleapp.constance.AppConstance;
import cn.zaltavia.mclient.msaleapp.utils.ToastUtils;

import com.example.bluetooth.prt.HPRTHelper;
import com.example.bluetooth.prt.HidConncetUtil;

public class SettingScannerActivity extends BluetoothActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.deviceList_listview)
    ListView deviceList_listview;

    private BluetoothAdapter bluetoothAdapter;

    //扫描一段时间后仍无设备则提示开启权限
    private Handler handler = new Handler();
    /**
     * Runs on the main-thread handler and reads the list adapter, which onCreate has created
     * before onResume can schedule this check.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (searchBleAdapter.getCount() == 0) {
                ToastUtils.showToast(SettingScannerActivity.this, "请在设置中手动开启蓝牙等权限");
            }
        }
    };


    private SearchBleAdapter searchBleAdapter;
    private HPRTHelper mHelper;
    private HidConncetUtil mHidConncetUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_scanner);
        ButterKnife.bind(this);

        initToolbar();

        mHidConncetUtil = new HidConncetUtil(getBaseApplication());
        mHelper = HPRTHelper.getHPRTHelper(getBaseApplication());

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // A missing adapter only produces a toast: the screen still opens, and onResume and
        // btFoundDevice skip their Bluetooth work when it is null.
        if (bluetoothAdapter == null) {
            ToastUtils.showToast(this, "无法识别蓝牙");
        }

        // The list starts empty and is filled only by btFoundDevice.
        searchBleAdapter = new SearchBleAdapter(this, null);
        deviceList_listview.setAdapter(searchBleAdapter);


        deviceList_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The helper's unBundService() is called before the newly tapped device is set and
                // connected.
                mHelper.unBundService();

                //连接所选设备
                final BluetoothDevice device = searchBleAdapter.getDevices().get(position);
                try {
                    // The address and name are saved as defaults before the connection is
                    // attempted, so they stay saved even if the connection later fails.
                    ScannerUtil.setDefaultBluetoothDeviceAddress(getApplicationContext(), device.getAddress());
                    ScannerUtil.setDefaultBluetoothDeviceName(getApplicationContext(), device.getName());
                    mHelper.setDevice(device);
                    //连接
                    mHelper.buleconnect(mHidConncetUtil, getBaseApplication(), new HPRTHelper.onConnect() {
                        @Override
                        public void succeed() {
                            // On success the helper receives AppConstance.PrintConfigSum and the
                            // screen closes; on failure the screen stays open so another device
                            // can be tapped.
                            mHelper.setSetting(AppConstance.PrintConfigSum);
                            ToastUtils.showToast(SettingScannerActivity.this, "连接成功");
                            finish();
                        }

                        @Override
                        public void failure() {
                            ToastUtils.showToast(SettingScannerActivity.this, "连接失败");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("SaleDetailActivity", "蓝牙绑定失败");
                    ToastUtils.showToast(SettingScannerActivity.this, "蓝牙绑定失败,请重试");
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (bluetoothAdapter != null) {
            //检查蓝牙是否可用，不可用请求打开
            if (!bluetoothAdapter.isEnabled()) {
                // An adapter that is disabled but not fully off, for example one still turning on,
                // is left alone; once it reaches STATE_ON, btStatusChanged starts the search.
                if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
                    bluetoothAdapter.enable();
                }
            } else {
                //主动扫描设备
                BtUtil.searchDevices(bluetoothAdapter);
            }
        }

        //10秒后检查是否找到设备
        handler.removeCallbacks(runnable);
        // Removing first keeps only one pending check, however often the screen resumes.
        handler.postDelayed(runnable, 10000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the pending check so no toast appears after the screen is left.
        handler.removeCallbacks(runnable);
    }

    protected void initToolbar() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void btStatusChanged(Intent btState) {
        // States other than STATE_ON are ignored, as is a missing extra, which reads as -1.
        int state = btState.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
        switch (state) {
            case BluetoothAdapter.STATE_ON:
                //主动扫描设备
                BtUtil.searchDevices(bluetoothAdapter);
                break;
        }
    }

    /**
     * 寻找设备，填充界面设备列表Adapter
     */
    @Override
    public void btFoundDevice(Intent deviceBt) {
        Log.i("SettingScannerActivity", "btFoundDevice");
        // Devices without a name are still added; the log line only substitutes a label for the
        // null name.
        BluetoothDevice device = deviceBt.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        if (bluetoothAdapter != null && device != null) {
            if (searchBleAdapter == null) {
                searchBleAdapter = new SearchBleAdapter(this, null);
            }
            searchBleAdapter.addDevices(device);
            searchBleAdapter.notifyDataSetChanged();
            Log.d("未知设备", device.getName() == null ? "未知设备" : device.getName());
        }
    }

    /**
     * 搜索结束主动再搜
     */
    @Override
    public void btFinishDiscovery(Intent intent) {
        //触发再次搜索
        BtUtil.searchDevices(bluetoothAdapter);
    }
}
