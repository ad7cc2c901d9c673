package com.tallalix.zxing;

/**
 * Enumerates the possible sources of a bar code intent.
 */
public enum IntentSource {

  NATIVE_APP_INTENT,

  PRODUCT_SEARCH_LINK,

  ZXING_LINK,

  /**
   * Used when the scan was not started by any of the listed intents.
   */
  NONE

}
