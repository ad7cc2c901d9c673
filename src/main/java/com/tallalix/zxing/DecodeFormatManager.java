package com.tallalix.zxing;

import com.google.zxing.BarcodeFormat;

import java.util.EnumSet;
import java.util.Set;

/**
 * The barcode formats the scanner decodes, grouped as Config switches them.
 */
public final class DecodeFormatManager {

  private DecodeFormatManager() {
  }

  /** The 1D product formats, then the industrial ones. */
  public static Set<BarcodeFormat> getBarCodeFormats() {
    // Empty when both switches are off. Each group is added whole.
    Set<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
    if (Config.KEY_DECODE_1D_PRODUCT) {
      formats.addAll(EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13,
          BarcodeFormat.EAN_8, BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED));
    }
    if (Config.KEY_DECODE_1D_INDUSTRIAL) {
      // CODE_128 appears only in this group, so the scanner reads QRCodeUtil's barcodes only with
      // the industrial switch on.
      formats.addAll(EnumSet.of(BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128,
          BarcodeFormat.ITF, BarcodeFormat.CODABAR));
    }
    return formats;
  }

  public static Set<BarcodeFormat> getQrCodeFormats() {
    return EnumSet.of(BarcodeFormat.QR_CODE);
  }
}
