// Replacement for the maker's Bluetooth printer library (not served): what BtService reports.
package cn.rainbow.westore.thbtlib.bt;

import android.bluetooth.BluetoothDevice;

import java.util.Set;

public interface IBtListener {
    void onBtMessage(BtState state, String name, String address);

    void onBtDevice(Set<BluetoothDevice> deviceSet);
}
