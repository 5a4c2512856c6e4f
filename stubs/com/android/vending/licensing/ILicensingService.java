// Stand-in for the Play licensing service's binder interface (not served here). Whatever binder it
// is handed, the service it gives always refuses: every check is answered NOT_LICENSED, so no
// licence check can pass.
package com.android.vending.licensing;

import android.os.IBinder;

public interface ILicensingService {
    /** The service's answer for an app that is not licensed. */
    int NOT_LICENSED = 0x1;

    void checkLicense(long nonce, String packageName, ILicenseResultListener listener);

    final class Stub {
        private Stub() {
        }

        public static ILicensingService asInterface(IBinder binder) {
            return new ILicensingService() {
                @Override
                public void checkLicense(long nonce, String packageName, ILicenseResultListener listener) {
                    listener.verifyLicense(NOT_LICENSED, null, null);
                }
            };
        }
    }
}
