/*
 * Receives the licensing service's connection and sends it every queued LicenseRequest. On
 * connect, the binder is wrapped as ILicensingService and the queue is drained. Each request is
 * passed as its own result listener, so each answer reaches that request. A failed bind is
 * recorded in the shared LicensePolicy as a refusal. All methods are synchronized on this object,
 * so the queue and the service field change under one lock, and runChecks needs service to be set
 * first.
 */
package license;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.android.vending.licensing.ILicensingService;

import java.security.SecureRandom;
import java.util.LinkedList;
import java.util.Queue;

import policy.LicensePolicy;

/**
 * The connection to the licensing service: queues licence requests and sends them once bound.
 */
public final class LicenseService implements ServiceConnection {
    public static final SecureRandom random = new SecureRandom();

    public final Context context;
    public final LicensePolicy policy;
    public final String publicKey;
    public final String packageName;
    public final String versionCode;
    /**
     * A FIFO queue, so requests go out in the order they were added.
     */
    public final Queue<LicenseRequest> pendingChecks = new LinkedList<>();
    public ILicensingService service;

    public LicenseService(Context context, LicensePolicy policy, String publicKey) {
        this.context = context;
        this.policy = policy;
        this.publicKey = publicKey;
        this.packageName = context.getPackageName();
        String code;
        try {
            // The installed version code as a decimal string. If the lookup fails, versionCode is
            // empty instead of the constructor failing.
            code = String.valueOf(context.getPackageManager().getPackageInfo(packageName, 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            code = "";
        }
        this.versionCode = code;
    }

    /**
     * Sends every queued request to the bound service.
     */
    public synchronized void runChecks() {
        LicenseRequest request;
        // poll removes each request before it is sent, so no request is sent twice. The loop ends
        // once poll returns null on the empty queue.
        while ((request = pendingChecks.poll()) != null) {
            // The request is passed as the callback, so the answer lands in
            // LicenseRequest.verifyLicense.
            service.checkLicense(request.nonce, request.packageName, request);
        }
    }

    /**
     * The service could not be bound: the request ends refused.
     */
    public synchronized void handleBindFailure(LicenseRequest request) {
        // After this refusal, policy.check stops answering SKIP_REQUEST until a valid licensed
        // answer is stored.
        policy.recordRefusal(System.currentTimeMillis());
    }

    @Override
    public synchronized void onServiceConnected(ComponentName name, IBinder binder) {
        // The service is set before the drain, which lets requests queued before the connection go
        // out now.
        service = ILicensingService.Stub.asInterface(binder);
        runChecks();
    }

    @Override
    public synchronized void onServiceDisconnected(ComponentName name) {
        service = null;
    }
}
