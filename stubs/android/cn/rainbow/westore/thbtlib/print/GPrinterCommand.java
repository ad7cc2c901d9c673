// Replacement for the maker's Bluetooth printer library (not served): ESC/POS commands.
package cn.rainbow.westore.thbtlib.print;

public class GPrinterCommand {
    /** ESC @: initialise the printer. */
    public static final byte[] reset = {0x1b, 0x40};
    /** ESC a 0: align left. */
    public static final byte[] left = {0x1b, 0x61, 0x00};
    /** ESC a 1: centre. */
    public static final byte[] center = {0x1b, 0x61, 0x01};
    /** ESC E 1: bold on. */
    public static final byte[] bold = {0x1b, 0x45, 0x01};
    /** ESC E 0: bold off. */
    public static final byte[] bold_cancel = {0x1b, 0x45, 0x00};
    /** LF: print the line and feed. */
    public static final byte[] print = {0x0a};
}
