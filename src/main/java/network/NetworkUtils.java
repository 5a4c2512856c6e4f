/*
 * Grades the device's connectivity so callers can decide whether network use is worthwhile.
 * getConnectionQuality checks permissions, then the active NetworkInfo, and for mobile links the
 * reported downstream bandwidth, and returns a value from 1 to 4. hasActiveTransport reports
 * whether the active network runs over Wi-Fi, cellular, Ethernet or Bluetooth. Neither method
 * keeps state, so they can be called in any order.
 */
package network;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import androidx.core.content.ContextCompat;

public final class NetworkUtils {
  // Returns 1 when offline, 2 for a slow mobile link, 3 for a moderate mobile link and 4 otherwise.
  @SuppressLint("MissingPermission")
  public static int getConnectionQuality(Context context) {
    boolean error = false;
    int good = 4;
    if (context == null)
      return 1;
    if (ContextCompat.checkSelfPermission(context, Manifest.permission.INTERNET) !=
        PackageManager.PERMISSION_GRANTED) {
      return 1;
    }
    if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE) !=
        PackageManager.PERMISSION_GRANTED) {
      error = true;
    }

    // Without ACCESS_NETWORK_STATE the link cannot be inspected, so the method reports 4 instead
    // of failing.
    if (error)
      return good;
    try {
      ConnectivityManager cConnectivityManager = (ConnectivityManager) context
          .getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo cNetInfo = cConnectivityManager.getActiveNetworkInfo();
      if (cNetInfo == null || !cNetInfo.isConnected()) {
        return 1;
      } else if (cNetInfo.getType() != ConnectivityManager.TYPE_MOBILE) {
        // Any connected non-mobile link, such as Wi-Fi, is graded 4 without a bandwidth check.
        return good;
      } else {
        try {
          Network cActiveNetwork = cConnectivityManager.getActiveNetwork();
          NetworkCapabilities cNetCaps = cConnectivityManager.getNetworkCapabilities(cActiveNetwork);
          // The value is in kbps whatever the variable name says: 1200 passes neither test and
          // yields 3, 300 yields 2, and 2500 yields 4.
          int dataMBitsPerSecond = cNetCaps.getLinkDownstreamBandwidthKbps();
          if (dataMBitsPerSecond >= 2000) {
            return good;
          } else if (dataMBitsPerSecond < 500) {
            return 2;
          }
        } catch (Exception e) {
          // A failure here, such as null capabilities for the active network, is logged, and
          // control falls through to the return of 3 below.
          e.printStackTrace();
        }

        return 3;
      }
    } catch (Exception e) {
      // Any other failure, including a missing ConnectivityManager, grades the link as 4.
      e.printStackTrace();
      return good;
    }
  }

  @SuppressLint("MissingPermission")
  public static boolean hasActiveTransport(Context context) {
    if (context == null)
      return false;

    ConnectivityManager cm = (ConnectivityManager)
        context.getSystemService(Context.CONNECTIVITY_SERVICE);

    // No active network, or one whose capabilities are unavailable, counts as having no transport.
    Network network = cm.getActiveNetwork();
    if (network == null)
      return false;

    NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
    return capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH));
  }
}
