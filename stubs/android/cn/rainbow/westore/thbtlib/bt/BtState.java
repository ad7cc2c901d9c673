// Replacement for the maker's Bluetooth printer library (not served): Bluetooth events.
package cn.rainbow.westore.thbtlib.bt;

public enum BtState {
    /** A device's bond ended bonded. */
    BT_STATE_BINDED
}
