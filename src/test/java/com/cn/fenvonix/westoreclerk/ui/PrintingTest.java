/*
 * Exercises Bluetooth printing under Robolectric, with a shadow adapter, one remote device named
 * Printer-58 and an RFCOMM socket whose output sink stands for the printer's side.
 * SearchDeviceActivity lists paired and found devices and connects the chosen one through
 * PrintQueue. The cash orders page calls its "mobile" JavaScript interface to ask for a print;
 * after a confirm dialog the receipt comes from the stub server, goes to the printer, and a toast
 * reports the count. PrintQueue is a shared singleton and the preferences are shared, so setUp
 * resets state, logs in and prepares the Bluetooth state before each test.
 */
package com.cn.fenvonix.westoreclerk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import cn.rainbow.westore.thbtlib.print.PrintQueue;
import cn.rainbow.westore.thbtlib.print.PrintUtil;

import com.cn.fenvonix.westoreclerk.AppTestRunner;
import com.cn.fenvonix.westoreclerk.AppTestSupport;
import com.cn.fenvonix.westoreclerk.Constant;
import com.cn.fenvonix.westoreclerk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.UUID;

import stubserver.StubServer;

@RunWith(AppTestRunner.class)
public class PrintingTest {
    /**
     * The same address names the remote device and is stored as the default printer in
     * connectPrinter.
     */
    private static final String PRINTER = "00:11:22:33:44:55";
    private BluetoothAdapter adapter;
    private BluetoothDevice printer;
    private BluetoothSocket socket;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshState();
        AppTestSupport.loginAs("clerk01", "123456");
        // Both Bluetooth permissions are granted up front so that the app's Bluetooth calls are
        // not refused.
        shadowOf((Application) AppTestSupport.app()).grantPermissions(
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        // The adapter is switched on; each test then decides whether the printer is paired or only
        // found.
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        printer = adapter.getRemoteDevice(PRINTER);
        shadowOf(printer).setName("Printer-58");
        // The socket is made with the Serial Port Profile UUID; the tests read from and close its
        // output sink as the printer's side of the link.
        socket = printer.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
    }

    /**
     * populateItems makes the ListView build its child views, so getChildAt(row) is not null;
     * calling it on every poll picks up the refreshed status text.
     */
    private static TextView rowStatus(SearchDeviceActivity activity, int row) {
        ListView list = activity.getListView();
        shadowOf(list).populateItems();
        return (TextView) list.getChildAt(row).findViewById(R.id.tv_devicestatus);
    }

    @Test
    public void pairedPrinterIsBoundFromItsRowAndFoundDevicesAreAddedOnce() throws Exception {
        // Marked bonded and given as the only paired device, the printer appears as row 0 before
        // any search.
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        SearchDeviceActivity activity = Robolectric.buildActivity(SearchDeviceActivity.class).setup().get();
        assertEquals("未连接", rowStatus(activity, 0).getText().toString());

        activity.getListView().getChildAt(0).findViewById(R.id.ll_connect).performClick();
        // Connecting is confirmed in a dialog; the status changes only after its positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The connection finishes later, so the test polls until the row reads connected.
        AppTestSupport.waitFor("the row to connect", () -> "已连接".equals(rowStatus(activity, 0).getText().toString()));
        assertEquals(View.VISIBLE, activity.getListView().getChildAt(0).findViewById(R.id.iv_right).getVisibility());
        // PrintQueue keeps the address of the device it connected to.
        assertEquals(PRINTER, PrintQueue.getQueue().getDeviceAddress());

        BluetoothDevice found = adapter.getRemoteDevice("66:77:88:99:AA:BB");
        Intent foundIntent = new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found);
        // The same found broadcast is sent twice; the count of 2 is the paired printer plus one
        // found device, so the repeat is not added.
        activity.sendBroadcast(foundIntent);
        activity.sendBroadcast(foundIntent);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.getListView().getAdapter().getCount());
    }

    @Test
    public void foundPrinterShowsWithNonePairedAndConnectsWhenItsBondEnds() throws Exception {
        SearchDeviceActivity activity = Robolectric.buildActivity(SearchDeviceActivity.class).setup().get();
        // With no paired device the list is hidden, and the first found device makes it visible.
        assertEquals(View.GONE, activity.getListView().getVisibility());
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.getListView().getVisibility());
        // setCreatedBond(true) lets the bond request succeed; the connection waits for the
        // BOND_BONDED broadcast that follows.
        shadowOf(printer).setCreatedBond(true);
        assertEquals("未连接", rowStatus(activity, 0).getText().toString());
        activity.getListView().getChildAt(0).findViewById(R.id.ll_connect).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        // The broadcast must carry both the device and the new bond state, and the shadow's state
        // is set first to match it.
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, printer)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED));
        AppTestSupport.waitFor("the row to connect", () -> "已连接".equals(rowStatus(activity, 0).getText().toString()));
    }

    private WebViewActivity cashOrdersPage() throws Exception {
        // Opens WebViewActivity with the intent the no_queue_cash_order row starts.
        return Robolectric.buildActivity(WebViewActivity.class,
                AppTestSupport.rowIntent(R.id.no_queue_cash_order)).setup().get();
    }

    @Test
    public void orderPageBackClosesWithoutPrintingWhilePrintAsksForAPrinter() throws Exception {
        WebViewActivity page = cashOrdersPage();
        // With no printer connected, tapping print opens SearchDeviceActivity to pick one.
        AppTestSupport.tap(page.findViewById(R.id.button));
        assertEquals(SearchDeviceActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // Back closes the page and starts nothing more, so the print request made before it is
        // dropped.
        AppTestSupport.tap(page.findViewById(R.id.back));
        assertTrue(page.isFinishing());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    private static void pageAsksToPrint(WebViewActivity page, String order) {
        WebView webView = (WebView) page.findViewById(R.id.webView);
        ((WebViewActivity.MobileObject) shadowOf(webView).getJavascriptInterface("mobile")).sendStatus("201", order);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void connectPrinter() throws Exception {
        // The address is saved as the default and the queue connects to it; waitFor returns once
        // isConnect is true.
        PrintUtil.setDefaultBluetoothDeviceAddress(AppTestSupport.app(), PRINTER);
        PrintQueue.getQueue().tryConnect(PRINTER, null);
        AppTestSupport.waitFor("the printer connection", () -> PrintQueue.getQueue().isConnect());
    }

    /** What the printer receives from now on, read as it comes. */
    private ByteArrayOutputStream receivedByPrinter() throws Exception {
        // The sink is read on a daemon thread as bytes arrive, and each write is synchronized on
        // received because the test thread reads it concurrently. Being a daemon, the thread does
        // not keep the JVM alive, and an exception from the closing socket just ends the loop.
        final ByteArrayOutputStream received = new ByteArrayOutputStream();
        final InputStream sink = shadowOf(socket).getOutputStreamSink();
        Thread reader = new Thread(() -> {
            byte[] buffer = new byte[4096];
            try {
                for (int n; (n = sink.read(buffer)) != -1; ) {
                    synchronized (received) {
                        received.write(buffer, 0, n);
                    }
                }
            } catch (Exception e) {
                // the socket closed at the end of the test
            }
        });
        reader.setDaemon(true);
        reader.start();
        return received;
    }

    @Test
    public void pagePrintSendsTheReceiptToThePrinterAndTheServerCountsIt() throws Exception {
        WebViewActivity page = cashOrdersPage();
        pageAsksToPrint(page, "q360104386801");
        // The first request comes before any printer is connected, so it opens the device search.
        assertEquals(SearchDeviceActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        connectPrinter();
        ByteArrayOutputStream received = receivedByPrinter();
        // The same request, now with a printer connected, shows a confirm dialog instead.
        pageAsksToPrint(page, "q360104386801");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();
        // The toast gives the server's count for this receipt; 1 means this is the first print.
        AppTestSupport.waitFor("the print notice", () -> "小票已打印 1 次".equals(ShadowToast.getTextOfLatestToast()));
        // After printing, the page reloads its web view once.
        assertEquals(1, shadowOf((WebView) page.findViewById(R.id.webView)).getReloadInvocations());
        String printed;
        // The lock is shared with the reader thread, so the bytes are copied whole before being
        // decoded as GBK.
        synchronized (received) {
            printed = new String(received.toByteArray(), Charset.forName("GBK"));
        }
        assertTrue(printed.contains("欢迎光临 星光百货"));
        assertTrue(printed.contains("订单号:q360104386801"));
        // A first print carries no reprint banner; THMessageTest shows the banner only once
        // printNum is at least 1.
        assertFalse(printed.contains("重复打印"));
    }

    @Test
    public void sessionTokenWithPlusSlashAndEqualsSignsStillFetchesTheReceipt() throws Exception {
        // The token holds +, / and = and is registered with the stub as user 1001; the receipt
        // arrives only if the token reaches the server unchanged.
        StubServer.tokens.put("Zm9v+YmFy/MA==", "1001");
        Constant.getPrefs(AppTestSupport.app()).edit().putString("session", "Zm9v+YmFy/MA==").commit();
        WebViewActivity page = cashOrdersPage();
        connectPrinter();
        // The reader is started only to take in what the printer is sent; its bytes are not
        // checked.
        receivedByPrinter();
        pageAsksToPrint(page, "q360104386801");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();
        AppTestSupport.waitFor("the print notice", () -> "小票已打印 1 次".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void answerArrivingAfterThePageClosedIsShownWithoutACrash() throws Exception {
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class,
                AppTestSupport.rowIntent(R.id.no_queue_cash_order)).setup();
        connectPrinter();
        // The stub has no receipt for this order number.
        pageAsksToPrint(controller.get(), "q000000000000");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();
        // The page is destroyed before the answer comes, and the answer's toast must still appear
        // afterwards.
        controller.pause().stop().destroy();
        AppTestSupport.waitFor("the answer", () -> "没有找到该订单的小票".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void lostPrinterConnectionToastsAFailedPrint() throws Exception {
        WebViewActivity page = cashOrdersPage();
        connectPrinter();
        // Closing the sink cuts the printer side of the link, so the next print fails and the
        // queue reports itself disconnected.
        shadowOf(socket).getOutputStreamSink().close();
        pageAsksToPrint(page, "q360104386801");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();
        AppTestSupport.waitFor("the failure toast", () -> "打印失败!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(PrintQueue.getQueue().isConnect());
    }
}
