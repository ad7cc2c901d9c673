// Replacement for the maker's Bluetooth printer library (not served): turns Bluetooth on when
// needed, lists the paired devices and reports bonds that end bonded.
package cn.rainbow.westore.thbtlib.bt;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class BtService {
    private final IBtListener listener;
    private final int requestCode;

    public BtService(Activity activity, final IBtListener listener, int requestCode) {
        this.listener = listener;
        this.requestCode = requestCode;
        activity.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null && intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE,
                        BluetoothDevice.BOND_NONE) == BluetoothDevice.BOND_BONDED) {
                    listener.onBtMessage(BtState.BT_STATE_BINDED, device.getName(), device.getAddress());
                }
            }
        }, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));
    }

    /** Asks to turn Bluetooth on when it is off, else lists the paired devices. */
    public void start(Activity activity) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return;
        }
        if (!adapter.isEnabled()) {
            activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestCode);
        } else {
            listener.onBtDevice(adapter.getBondedDevices());
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            listener.onBtDevice(BluetoothAdapter.getDefaultAdapter().getBondedDevices());
        }
    }
}
