package policy;

import model.ItemRecord;

import secure.EncryptedPrefs;

/**
 * The licence state restored from the encrypted preferences. check answers SKIP_REQUEST only while
 * a licensed answer is stored and still valid; everything else asks the licensing service again.
 */
public final class LicensePolicy {
    /** The answer stored for a licensed app. */
    public static final long LICENSED = 0x0100;
    /** The answer stored when the licence was refused or could not be verified. */
    public static final long NOT_LICENSED = 0x0231;
    /** What check returns when no request is needed. */
    public static final int SKIP_REQUEST = 13;

    public long lastChecked;
    public boolean enabled;
    public ItemRecord item;
    public EncryptedPrefs licenseShared;
    public int retryLimit;
    public long validUntil;
    public long lastResponse;
    public long graceUntil;
    public long maxAge;

    public int check(boolean online, long now) {
        lastChecked = now;
        if (enabled && lastResponse == LICENSED && now <= validUntil) {
            return SKIP_REQUEST;
        }
        return 0;
    }

    /**
     * Records a refusal: the licence is not valid from now on.
     */
    public void recordRefusal(long now) {
        lastResponse = NOT_LICENSED;
        validUntil = 0L;
        lastChecked = now;
    }
}
