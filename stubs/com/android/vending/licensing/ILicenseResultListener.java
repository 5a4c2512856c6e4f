// Stand-in for the Play licensing service's result callback interface (the service and its binder
// interfaces are not served here).
package com.android.vending.licensing;

public interface ILicenseResultListener {
    void verifyLicense(int responseCode, String signedData, String signature);
}
