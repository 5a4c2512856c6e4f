/*
 * Wraps a Context's PackageManager to look up application and package info with flags chosen by
 * the caller, and decides whether the current Binder caller is accepted. A caller with this
 * process's own uid gets AppUtils.isInstantApp; for any other uid, the answer depends on h_2.a()
 * and on t_2.u applied to the caller's package name.
 */
package app.util;

import a0.t_2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;

import o7.h_2;

public final class PackageHelper {

    public final Context context;

    public PackageHelper(Context context) {
        this.context = context;
    }

    public final ApplicationInfo getAppInfo(int flags, String packageName) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    public final PackageInfo getPackageInfo(int flags, String packageName) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, flags);
    }

    /**
     * A caller from another uid whose package name cannot be resolved, or for which h_2.a() is
     * false, gets false.
     */
    public final boolean isCallerAuthorized() {
        if (Binder.getCallingUid() != android.os.Process.myUid()) {
            if (h_2.a()) {
                String pkgName = context.getPackageManager().getNameForUid(Binder.getCallingUid());
                if (pkgName != null) {
                    return t_2.u(context.getPackageManager(), pkgName);
                }
            }
            return false;
        }
        return AppUtils.isInstantApp(context);
    }
}
