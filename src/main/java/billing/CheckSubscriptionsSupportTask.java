package billing;

import com.android.billingclient.api.c_2;
import com.android.billingclient.api.f_2;
import com.android.billingclient.api.l_2;
import com.android.billingclient.api.o_2;
import com.android.billingclient.api.y_2;
import com.android.billingclient.api.z_2;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzhx;
import com.google.android.gms.internal.play_billing.zzhy;
import com.google.android.gms.internal.play_billing.zzib;
import com.google.android.gms.internal.play_billing.zzic;
import com.google.android.gms.internal.play_billing.zzie;
import com.google.android.gms.internal.play_billing.zzii;
import com.google.android.gms.internal.play_billing.zziq;
import com.google.android.gms.internal.play_billing.zzis;

import java.util.List;

import z9.a0_2;
import z9.g0_2;
import z9.w_2;

/**
 * Queries in-app purchases and, if subscriptions are supported, subscription purchases too.
 */
public final class CheckSubscriptionsSupportTask implements Runnable {

    public final BillingRepository repository;

    public CheckSubscriptionsSupportTask(BillingRepository repository) {
        super();
        this.repository = repository;
    }

    @Override
    public final void run() {
        c_2 client = repository.billingClient;
        // Without a client nothing is queried and processPurchases is not called.
        if (client == null)
            return;

        o_2.a_2 inappParams = new o_2.a_2();
        inappParams.a = "inapp";
        // In-app purchases are queried first. The subscription query starts only inside this
        // callback, so both results exist before they are merged.
        client.q(new o_2(inappParams), new l_2() {
            @Override
            public final void a(List pendingPurchases) {
                c_2 billingClient = repository.billingClient;
                f_2 result;

                // Check whether the subscriptions feature is supported
                if (!billingClient.o()) {
                    // When o() is false, y_2.j is used as the result without checking the feature.
                    // Its code then decides between failure and success logging.
                    result = y_2.j;
                    if (result.a != 0) {
                        billingClient.f.a(com.google.android.play.core.appupdate.d_2.D(2, 5, result));
                    } else {
                        billingClient.f.b(com.google.android.play.core.appupdate.d_2.E(5));
                    }
                } else {
                    // Field i of the client alone selects y_2.i or y_2.l, and no request is made
                    // for this check.
                    if (billingClient.i) {
                        result = y_2.i;
                    } else {
                        result = y_2.l;
                    }

                    zzhy failurePayload = null;
                    zzic successPayload = null;
                    // A nonzero code is logged as a failure. If building the payload throws, the
                    // null payload is still passed to the logger.
                    if (result.a != 0) {
                        z_2 logger = billingClient.f;
                        try {
                            zzhx builder = zzhy.zzv();

                            zzie builder2 = zzii.zzv();
                            builder2.zzk(result.a);
                            builder2.zzj(result.b);
                            builder2.zzl(9);
                            builder.zzi(builder2);
                            builder.zzk(5);

                            zziq builder3 = zzis.zzv();
                            builder3.zzi(2);
                            builder.zzj((zzis) builder3.zzc());

                            failurePayload = (zzhy) builder.zzc();
                        } catch (Exception e) {
                            zzb.zzl("BillingLogger", "Unable to create logging payload", e);
                        }
                        logger.a(failurePayload);
                    } else {
                        z_2 logger = billingClient.f;
                        try {
                            zzib builder = zzic.zzv();
                            builder.zzj(5);

                            zziq builder2 = zzis.zzv();
                            builder2.zzi(2);
                            builder.zzi((zzis) builder2.zzc());

                            successPayload = (zzic) builder.zzc();
                        } catch (Exception e) {
                            zzb.zzl("BillingLogger", "Unable to create logging payload", e);
                        }
                        logger.b(successPayload);
                    }
                }

                // A nonzero code is also recorded with the time elapsed since core.d. For example,
                // if core.d lies 1500 ms back, 1500 is recorded.
                if (result.a != 0) {
                    String str = "areSubscriptionsSupported() got an error response: " + result.a + ", " + result.b;

                    try {
                        g0_2 core = v9.e_2.a().a;
                        long elapsed = System.currentTimeMillis() - core.d;
                        a0_2 controller = core.g;
                        w_2 logTask = new w_2(controller, elapsed, str);
                        controller.e.a(logTask);
                    } catch (Exception e) {}
                }

                // Query subscription purchases only when subscriptions are supported
                if (result.a == 0) {
                    c_2 subsClient = repository.billingClient;
                    o_2.a_2 subsParams = new o_2.a_2();
                    subsParams.a = "subs";
                    subsClient.q(new o_2(subsParams), new MergingPurchaseListener(CheckSubscriptionsSupportTask.this, pendingPurchases));
                } else {
                    BillingRepository.processPurchases(repository, pendingPurchases);
                }
            }
        });
    }
}
