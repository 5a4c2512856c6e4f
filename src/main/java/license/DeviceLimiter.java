package license;

/**
 * The per-device limit a licence request carries; this app sets no limit.
 */
public final class DeviceLimiter {
}
