package license;

import com.android.vending.licensing.ILicenseResultListener;

import policy.LicensePolicy;

import util.ResourceStrings;

/**
 * One licence check sent to the licensing service. The app holds no key to verify a signed answer,
 * so every answer is recorded in the policy as a refusal.
 */
public final class LicenseRequest implements ILicenseResultListener {
    public final LicensePolicy policy;
    public final DeviceLimiter deviceLimiter;
    public final ResourceStrings callback;
    public final int nonce;
    public final String packageName;
    public final String versionCode;
    public final RequestFlags flags;

    public LicenseRequest(LicensePolicy policy, DeviceLimiter deviceLimiter, ResourceStrings callback, int nonce,
            String packageName, String versionCode, RequestFlags flags) {
        this.policy = policy;
        this.deviceLimiter = deviceLimiter;
        this.callback = callback;
        this.nonce = nonce;
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.flags = flags;
    }

    @Override
    public void verifyLicense(int responseCode, String signedData, String signature) {
        policy.recordRefusal(System.currentTimeMillis());
    }
}
