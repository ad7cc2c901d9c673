/*
 * Lets the user pick a Bluetooth printer from a list and bind it as the default print device.
 * Bonded devices arrive from BtService through onBtDevice, which rebuilds mList and then starts
 * discovery. The ACTION_FOUND receiver passes each newly seen device to addDevice. Tapping a row's
 * connect area opens a confirmation dialog that saves the device as default and either connects
 * through PrintQueue or starts bonding. mList, mLinkPos and mLastLinkPos are shared by the connect
 * paths and onPrintConnectMessage, which together keep at most one row marked as connected.
 */
package com.cn.fenvonix.westoreclerk.ui;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.rainbow.westore.thbtlib.bt.BtService;
import cn.rainbow.westore.thbtlib.bt.BtState;
import cn.rainbow.westore.thbtlib.bt.IBtListener;
import cn.rainbow.westore.thbtlib.print.IMessage;
import cn.rainbow.westore.thbtlib.print.PrintQueue;
import cn.rainbow.westore.thbtlib.print.PrintUtil;

import com.cn.fenvonix.westoreclerk.R;
import com.cn.fenvonix.westoreclerk.WestoreClerk;
import com.cn.fenvonix.westoreclerk.print.THMessage;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 选择蓝牙打印机
 */
public class SearchDeviceActivity extends ListFloatBaseActivity
 implements IBtListener, PrintQueue.IPrintListener {
    private static int count = 0;
    private BtService btService;
    /**
     * Backing list handed to the adapter in initData; every change to it is followed by
     * notifyDataSetChanged so the rows follow.
     */
    private List<ItemBluetoothDevice> mList = new ArrayList<ItemBluetoothDevice>();
    private SimpleListAdapter listItemAdapter;
    /**
     * Index in mList of the row a connection is being made for, or -1; onPrintConnectMessage reads
     * it to know which row to update.
     */
    private int mLinkPos = -1;
    /**
     * Index of the row last updated as the link target, or -1; used to unmark that row when
     * another row becomes the target.
     */
    private int mLastLinkPos = -1;

    /**
     * Row model for one device; status text and isConnected are always set together so the label
     * and the check icon agree.
     */
    class ItemBluetoothDevice {
        String address;
        BluetoothDevice btd;
        String name;
        String status = "未连接";
        boolean isConnected = false;
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, SearchDeviceActivity.class);
        // Clears the saved default address and name before opening, so the screen starts with no
        // bound printer.
        PrintUtil.setDefaultBluetoothDeviceAddress(WestoreClerk.getContext(), "");
        PrintUtil.setDefaultBluetoothDeviceName(WestoreClerk.getContext(), "");
        context.startActivity(starter);
    }

    @Override
    protected void loadView() {
        
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_list);
        View back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        IntentFilter filter=new IntentFilter(BluetoothDevice.ACTION_FOUND);
        //注册接收器来获取蓝牙设备相关的Intent
        registerReceiver(mReceiver, filter);
        btService = new BtService(this, this, 1001);
        // initData runs before start so the adapter exists when onBtDevice notifies it, which it
        // does without a null check.
        initData();
        btService.start(this);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    private void initData (){
        // The key array and id array pair up by index, so "btd" feeds ll_connect and "isConnected"
        // feeds iv_right; setViewValue casts data by view id on that basis.
        listItemAdapter = new SimpleListAdapter(this, mList, R.layout.item_bt_device,
                new String[] { "name", "status", "btd", "isConnected" },
                new int[] { R.id.tv_devicename, R.id.tv_devicestatus, R.id.ll_connect, R.id.iv_right }) {
            @Override
            public boolean setViewValue(View view, final Object data, int res, final int pos) {
                if (view != null) {
                    switch (res) {
                        case R.id.tv_devicename:
                            TextView nameView = (TextView) view;
                            nameView.setText((String) data);
                            break;
                        case R.id.tv_devicestatus:
                            TextView statusView = (TextView) view;
                            String statusValue = (String) data;
                            // The colour is chosen from the row's isConnected flag, not from the
                            // status string passed in as data.
                            if (mList.get(pos).isConnected) {
                                statusView.setText(statusValue);
                                statusView.setTextColor(Color.RED);
                            } else {
                                statusView.setText(statusValue);
                                statusView.setTextColor(Color.parseColor("#323232"));
                            }
                            break;
                        case R.id.ll_connect:
                            // The listener captures this bind's device and position; rebinding the
                            // view replaces it.
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    BluetoothDevice btd = (BluetoothDevice) data;
                                    connectBlueTooth(btd, pos);
                                }
                            });
                            break;
                        case R.id.iv_right:
                            boolean isConnect = (Boolean) data;
                            if (isConnect) {
                                view.setVisibility(View.VISIBLE);
                            } else {
                                view.setVisibility(View.INVISIBLE);
                            }
                            break;
                    }
                }
                return true;
            }
        };
        setListAdapter(listItemAdapter);
    }

    /**
     * 连接蓝牙
     */
    private void connectBlueTooth(final BluetoothDevice btd, final int pos) {
        // Recorded before the dialog, even if the user cancels, so a later connect result updates
        // this row.
        mLinkPos = pos;
        if (pos >= 0 && btd != null) {
            new AlertDialog.Builder(this).setTitle("绑定" + getPrinterName(btd.getName()) + "?")
                    .setMessage("点击确认绑定蓝牙设备").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            try {
                                // The default is saved before the attempt and cleared again in the
                                // catch block if anything throws.
                                PrintUtil.setDefaultBluetoothDeviceAddress(getApplicationContext(), btd.getAddress());
                                PrintUtil.setDefaultBluetoothDeviceName(getApplicationContext(), btd.getName());
                                // An already bonded device is connected directly after dropping
                                // the current link; otherwise bonding is started through
                                // reflection, and onBtMessage handles a later BT_STATE_BINDED
                                // report.
                                if (btd.getBondState() == BluetoothDevice.BOND_BONDED) {
                                    PrintQueue.getQueue().disconnect();
                                    PrintQueue.getQueue().tryConnect(mList.get(pos).btd.getAddress(),
                                        SearchDeviceActivity.this);
                                } else {
                                    PrintQueue.getQueue().disconnect();
                                    // A missing or failing createBond method throws into the catch
                                    // block below, which shows the failure toast.
                                    Method createBondMethod = BluetoothDevice.class.getMethod("createBond");
                                    createBondMethod.invoke(btd);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                PrintUtil.setDefaultBluetoothDeviceAddress(getApplicationContext(), "");
                                PrintUtil.setDefaultBluetoothDeviceName(getApplicationContext(), "");
                                Toast.makeText(SearchDeviceActivity.this, "蓝牙绑定失败,请重试", Toast.LENGTH_SHORT).show();
                            }
                            // Runs after success or failure so the list redraws either way.
                            listItemAdapter.notifyDataSetChanged();
                        }
                    }).create().show();
        }
    }

    /**
     * 连接蓝牙
     */
    private void connectBlueTooth(String dName, String address) {
        if (btService != null) {
            int pos = -1;
            // Case-insensitive match on address; the first matching row wins and pos stays -1 if
            // none matches.
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).address.compareToIgnoreCase(address) == 0) {
                    pos = i;
                    break;
                }
            }
            mLinkPos = pos;
            if (mLinkPos != -1) {
                // If the queue has no connection yet, connecting is started and the method
                // returns; the row is then marked by onPrintConnectMessage using mLinkPos.
                if (!PrintQueue.getQueue().isConnect()) {
                    PrintQueue.getQueue().disconnect();
                    PrintQueue.getQueue().tryConnect(address, this);
                    return;
                }
                if (mLinkPos < mList.size() && mLinkPos >= 0) {
                    // Example: mLastLinkPos 0 and mLinkPos 2 unmark row 0, mark row 2, and leave
                    // mLastLinkPos at 2.
                    if (mLastLinkPos != mLinkPos && mLastLinkPos < mList.size() && mLastLinkPos >= 0) {
                        mList.get(mLastLinkPos).isConnected = false;
                        mList.get(mLastLinkPos).status = "未连接";
                    }
                    mList.get(mLinkPos).isConnected = true;
                    mList.get(mLinkPos).status = "已连接";
                    mLastLinkPos = mLinkPos;
                    if (listItemAdapter != null) {
                        listItemAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                // An address that is not in the list drops the current connection instead.
                PrintQueue.getQueue().disconnect();
            }
        }
    }
    
    /**
     * 格式化蓝牙名称
     */
    private String getPrinterName(String dName){
        // A null or empty name falls back to the unknown-device text.
        return TextUtils.isEmpty(dName) ? "未知设备" : dName;
    }
    /** 接收活动结果，响应startActivityForResult() */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (btService != null) {
            // Passes results on to BtService so it can handle the requests it started.
            btService.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** 返回 蓝牙状态 */
    @Override
    public void onBtMessage(BtState state, String name, String address) {
        // Only the bonded state is acted on; other states are ignored.
        if (state == BtState.BT_STATE_BINDED) {
            connectBlueTooth(name, address);
        }
    }

    /** 返回 蓝牙设备对象 */
    @Override
    public void onBtDevice(Set<BluetoothDevice> deviceSet) {
        // The list is rebuilt from scratch; rows follow the set's iteration order and i tracks
        // each row's index.
        mList.clear();
        if (deviceSet != null) {
            Iterator<BluetoothDevice> iter = deviceSet.iterator();
            int i = 0;
            while (iter.hasNext()) {
                BluetoothDevice btd = iter.next();
                ItemBluetoothDevice ibd = new ItemBluetoothDevice();
                // The row whose address matches the queue's current device, compared
                // case-insensitively, is marked connected and becomes both mLinkPos and
                // mLastLinkPos.
                if (PrintQueue.getQueue().isConnect() && !TextUtils.isEmpty(PrintQueue.getQueue().getDeviceAddress())
                    && PrintQueue.getQueue().getDeviceAddress().compareToIgnoreCase(btd.getAddress()) == 0) {
                    ibd.isConnected = true;
                    ibd.status = "已连接";
                    mLinkPos = i;
                    mLastLinkPos = i;
                }
                ibd.btd = btd;
                ibd.name = btd.getName();
                ibd.address = btd.getAddress();
                mList.add(ibd);
                i++;
            }
        }
        // Refreshes before discovery starts; devices found later come in through mReceiver and
        // addDevice.
        listItemAdapter.notifyDataSetChanged();
        // 搜索更多蓝牙设备
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null)
            bluetoothAdapter.startDiscovery();
        // Hides the list when there are no devices and shows it otherwise.
        if (getListView() != null) {
            if (mList.size() <= 0) {
                getListView().setVisibility(View.GONE);
            } else {
                getListView().setVisibility(View.VISIBLE);
            }
        }
    }

    public void onPrint(View view) {
        // Builds a THMessage for WebViewActivity.COUPON_CASHER and queues its data, with this
        // activity receiving the print callbacks.
        IMessage msg = new THMessage(WebViewActivity.COUPON_CASHER);
        PrintQueue.getQueue().add(this, msg.getData(this), this);
    }

    @Override
    public void onPrintConnectMessage(int connectResult, int result) {
        // A connectResult of 3 marks the mLinkPos row connected and unmarks the previous one; 0
        // unmarks both; any other value changes nothing.
        if (connectResult == 3) {
            if (mLinkPos < mList.size() && mLinkPos >= 0) {
                if (mLastLinkPos != mLinkPos && mLastLinkPos < mList.size() && mLastLinkPos >= 0) {
                    mList.get(mLastLinkPos).isConnected = false;
                    mList.get(mLastLinkPos).status = "未连接";
                }
                mList.get(mLinkPos).isConnected = true;
                mList.get(mLinkPos).status = "已连接";
                mLastLinkPos = mLinkPos;
                if (listItemAdapter != null) {
                    listItemAdapter.notifyDataSetChanged();
                }
            }
        } else if (connectResult == 0) {
            // Example: with mLastLinkPos 1 and mLinkPos 3, rows 1 and 3 both show as not connected
            // and mLastLinkPos becomes 3.
            if (mLinkPos < mList.size() && mLinkPos >= 0) {
                if (mLastLinkPos != mLinkPos && mLastLinkPos < mList.size() && mLastLinkPos >= 0) {
                    mList.get(mLastLinkPos).isConnected = false;
                    mList.get(mLastLinkPos).status = "未连接";
                }
                mList.get(mLinkPos).isConnected = false;
                mList.get(mLinkPos).status = "未连接";
                mLastLinkPos = mLinkPos;
                if (listItemAdapter != null) {
                    listItemAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 接收广播
     */
    private BroadcastReceiver mReceiver =new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            String action=intent.getAction();
            // Only ACTION_FOUND is handled, since that is the only action in the filter registered
            // in onCreate.
            if(BluetoothDevice.ACTION_FOUND.equals(action))
            {
                //实现获取蓝牙设备的逻辑
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                addDevice(device);
            }
        }
    };

    /**
     * Synchronized so concurrent callers cannot add the same device twice; a device with an empty
     * address is skipped.
     */
    public synchronized void addDevice(BluetoothDevice device) {
        if (!TextUtils.isEmpty(device.getAddress())) {
            boolean isHas = false;
            // The duplicate check compares addresses case-insensitively across every row.
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).address.compareToIgnoreCase(device.getAddress()) == 0) {
                    isHas = true;
                }
            }
            if (!isHas) {
                // Newly discovered rows keep the default not-connected status.
                ItemBluetoothDevice item = new ItemBluetoothDevice();
                item.address = device.getAddress();
                item.btd = device;
                item.name = device.getName();
                mList.add(item);
            }
        }
        // Refresh and visibility update run even when nothing was added.
        if (listItemAdapter != null) {
            listItemAdapter.notifyDataSetChanged();
        }
        if (getListView() != null) {
            if (mList.size() <= 0) {
                getListView().setVisibility(View.GONE);
            } else {
                getListView().setVisibility(View.VISIBLE);
            }
        }
    }
}
