/*
 * Every field is a static final boolean set from a literal. Each is therefore a compile-time
 * constant that Java copies into any class that reads it, so changing a value needs those classes
 * recompiled too.
 */
package com.tallalix.zxing;

/** Flags for global customization of barcode scanner. */
public class Config {

  // 1D formats
  public static final boolean KEY_DECODE_1D_PRODUCT = true;
  public static final boolean KEY_DECODE_1D_INDUSTRIAL = true;

  // 2D formats
  public static final boolean KEY_DECODE_QR = true;
  public static final boolean KEY_DECODE_DATA_MATRIX = true;
  /**
   * Of the six format flags, only Aztec and PDF417 are false.
   */
  public static final boolean KEY_DECODE_AZTEC = false;
  public static final boolean KEY_DECODE_PDF417 = false;

  // Scanning behavior
  public static final boolean KEY_AUTO_FOCUS = true;
  /**
   * KEY_AUTO_FOCUS is true while KEY_DISABLE_CONTINUOUS_FOCUS is also true.
   */
  public static final boolean KEY_DISABLE_CONTINUOUS_FOCUS = true;
  public static final boolean KEY_DISABLE_EXPOSURE = true;
  public static final boolean KEY_DISABLE_METERING = false;
  public static final boolean KEY_DISABLE_BARCODE_SCENE_MODE = false;
  public static final boolean KEY_INVERT_SCAN = false;
  public static final boolean KEY_DISABLE_AUTO_ORIENTATION = true;

  public static final boolean KEY_FRONT_LIGHT_MODE = false;

  // Extra feature configuration
  public static final boolean KEY_BULK_MODE = false;
  public static final boolean KEY_COPY_TO_CLIPBOARD = true;
  public static final boolean KEY_PLAY_BEEP = true;
  public static final boolean KEY_VIBRATE = true;

}
