/*
 * Backs the list of Bluetooth devices found during a search, one row each in the platform's simple
 * one-line layout. Devices are added one at a time as they are found, and duplicates are skipped.
 */
package cn.zaltavia.mclient.msaleapp.adapters;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bluetooth devices found by a search, each once, shown by name (or address when it has none).
 */
public class SearchBleAdapter extends BaseAdapter {
    private Context context;
    private List<BluetoothDevice> devices;

    public SearchBleAdapter(Context context, List<BluetoothDevice> devices) {
        this.context = context;
        // A null list is replaced by a new empty one, so the other methods never see null; a list
        // that is passed in is kept and changed in place.
        this.devices = devices == null ? new ArrayList<BluetoothDevice>() : devices;
    }

    /**
     * Adds a found device unless it is listed already, and refreshes the list.
     */
    public void addDevices(BluetoothDevice device) {
        // The duplicate check relies on BluetoothDevice equality, which compares addresses, so a
        // device reported twice is shown once.
        if (!devices.contains(device)) {
            devices.add(device);
            // The view is refreshed only when the list actually changed.
            notifyDataSetChanged();
        }
    }

    public void clear() {
        devices.clear();
    }

    public List<BluetoothDevice> getDevices() {
        // Returns the live list, not a copy.
        return devices;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows the list view hands back are reused; only new rows are inflated.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        BluetoothDevice device = devices.get(position);
        String name = device.getName();
        ((TextView) convertView.findViewById(android.R.id.text1))
                .setText(TextUtils.isEmpty(name) ? device.getAddress() : name);
        return convertView;
    }
}
