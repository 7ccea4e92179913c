/*
 * Enumerates eight dialog kinds covering network, SIM, update, availability and country or device
 * support.
 */
package com.samsung.android.ipsgeofence.geopush.service.ui

enum class PreloadDialogType {
  NETWORK_UNAVAILABLE,
  SIM_ERROR,
  UPDATE_AVAILABLE,
  TEMPORARILY_UNAVAILABLE,
  UNAVAILABLE,
  UNSUPPORTED_COUNTRY,
  UNSUPPORTED_DEVICE,
  UNSUPPORTED_COUNTRY_OR_DEVICE
}
