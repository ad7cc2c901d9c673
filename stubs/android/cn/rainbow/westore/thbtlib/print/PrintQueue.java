// Replacement for the maker's Bluetooth printer library (not served): one queue that keeps an
// RFCOMM (serial port) connection to the printer and writes print jobs to it, off the main thread.
// Every outcome reaches IPrintListener on the main thread.
package cn.rainbow.westore.thbtlib.print;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PrintQueue {
    public static final int CONNECT_NONE = 0;
    public static final int CONNECT_OK = 3;
    public static final int CONNECT_FAILED = 5;
    public static final int PRINT_NONE = 0;
    public static final int PRINT_OK = 3;
    public static final int PRINT_FAILED = 6;

    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final PrintQueue QUEUE = new PrintQueue();

    public interface IPrintListener {
        void onPrintConnectMessage(int connectState, int printResult);
    }

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile BluetoothSocket socket;
    private volatile String deviceAddress;

    public static PrintQueue getQueue() {
        return QUEUE;
    }

    public boolean isConnect() {
        return socket != null;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void tryConnect(final String address, final IPrintListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                report(listener, connect(address) ? CONNECT_OK : CONNECT_FAILED, PRINT_NONE);
            }
        });
    }

    public void disconnect() {
        BluetoothSocket old = socket;
        socket = null;
        deviceAddress = null;
        if (old != null) {
            try {
                old.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes every array in order, connecting to the default printer first when none is connected.
     */
    public void add(final Context context, final List<byte[]> data, final IPrintListener listener) {
        if (data == null || data.isEmpty()) {
            return;
        }
        final String defaultAddress = PrintUtil.getDefaultBluetoothDeviceAddress(context);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (socket == null) {
                    if (TextUtils.isEmpty(defaultAddress)) {
                        report(listener, CONNECT_NONE, PRINT_FAILED);
                        return;
                    }
                    if (!connect(defaultAddress)) {
                        report(listener, CONNECT_FAILED, PRINT_NONE);
                        return;
                    }
                }
                try {
                    OutputStream out = socket.getOutputStream();
                    for (byte[] bytes : data) {
                        out.write(bytes);
                    }
                    out.flush();
                    report(listener, CONNECT_OK, PRINT_OK);
                } catch (IOException e) {
                    // The printer is gone: the connection failed under the job.
                    e.printStackTrace();
                    disconnect();
                    report(listener, CONNECT_FAILED, PRINT_FAILED);
                }
            }
        });
    }

    private boolean connect(String address) {
        disconnect();
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            adapter.cancelDiscovery();
            BluetoothSocket newSocket = adapter.getRemoteDevice(address).createRfcommSocketToServiceRecord(SERIAL_PORT);
            newSocket.connect();
            socket = newSocket;
            deviceAddress = address;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void report(final IPrintListener listener, final int connectState, final int printResult) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPrintConnectMessage(connectState, printResult);
            }
        });
    }
}
