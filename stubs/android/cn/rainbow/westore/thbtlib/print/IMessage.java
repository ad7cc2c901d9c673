// Replacement for the maker's Bluetooth printer library (not served): something to print.
package cn.rainbow.westore.thbtlib.print;

import android.content.Context;

import java.util.List;

public interface IMessage {
    /** The printer bytes, sent in list order. */
    List<byte[]> getData(Context context);
}
