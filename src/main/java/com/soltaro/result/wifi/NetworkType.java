/*
 * Maps security-type strings to constants: null gives NO_PASSWORD, and "WPA2" folds into WPA.
 */
package com.soltaro.result.wifi;

/**
 * Wi-Fi network security types, parsed from their string form.
 */
enum NetworkType {
  WEP,
  WPA,
  NO_PASSWORD,
  WPA2_EAP;

  static NetworkType forIntentValue(String networkTypeString) {
    if (networkTypeString == null) {
      return NO_PASSWORD;
    }
    switch (networkTypeString) {
      case "WEP":
        return WEP;
      case "WPA":
      case "WPA2":
        return WPA;
      case "nopass":
        return NO_PASSWORD;
      case "WPA2-EAP":
        return WPA2_EAP;
      default:
        // Matching is case-sensitive, so unknown strings, including variants like "wpa", throw
        // rather than fall back.
        throw new IllegalArgumentException(networkTypeString);
    }
  }
}
