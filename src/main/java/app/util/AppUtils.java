package app.util;

import a0.m_2;
import a0.t_2;
import a0.x_2;

import a8.h_2;
import a8.l_2;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.SQLException;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.a1_2;
import androidx.appcompat.widget.i0_2;
import androidx.fragment.app.r_2;

import app.messages.Toaster;
import app.res.DrawableIds;
import app.res.NotificationIds;
import resources.StringIds;

import com.drabedex.utils.appversion.UpdateInfo;

import errorreport.ErrorReportActivity;

import app.purchase.ui.g_2;

import fc.q_2;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;

import v9.e_2;

import widget.ChimeWidgetProvider;

import wb.p_2;

import xb.i_2;

import z9.a0_2;
import z9.g0_2;
import z9.w_2;

public final class AppUtils implements com.android.billingclient.api.b_2, h_2 {

    public static Context appContext;
    public static Boolean instantAppCache;
    public static Typeface typeface;

    /**
     * Writes the low bytes of v, least significant first. For example, v=0x1234 with bytes=2
     * writes 0x34, then 0x12. Bytes of v above the count are dropped.
     */
    public static void writeLittleEndian(ByteArrayOutputStream output, long v, int bytes) throws IOException {
        final byte[] buf = new byte[bytes];
        for (int i = 0; i < bytes; i++) {
            buf[i] = (byte) ((v >> (8 * i)) & 0xFF);
        }
        output.write(buf);
    }

    /**
     * Only the low 16 bits of v are written.
     */
    public static void writeShort(ByteArrayOutputStream output, int v) throws IOException {
        writeLittleEndian(output, v, 2);
    }

    // Maps a zero-based index to its one-based value, falling back to 1.
    public static int findValueOf(int i) {
        for (int status : new int[]{1, 2, 3, 4, 5, 6}) {
            if (status - 1 == i) {
                return status;
            }
        }
        // Any index outside 0..5, including negative ones, lands here.
        return 1;
    }

    /**
     * A missing or null field yields defaultValue. A value of the wrong type throws
     * IllegalStateException rather than being converted.
     */
    public static Object getBundleValueOrDefault(Bundle bundle, String field, Class<?> expectedType, Object defaultValue) {
        Object value = bundle.get(field);
        if (value == null) {
            return defaultValue;
        }
        if (expectedType.isAssignableFrom(value.getClass())) {
            return value;
        }
        throw new IllegalStateException(String.format("Invalid conditional user property field type. '%s' expected [%s] but was [%s]", new Object[]{field, expectedType.getCanonicalName(), value.getClass().getCanonicalName()}));
    }

    /**
     * Always stores under the key "value". Anything other than Double or Long, such as an Integer,
     * is stored as its toString(). A null value throws NullPointerException.
     */
    public static void putBundleValue(Bundle bundle, Object value) {
        if (value instanceof Double) {
            bundle.putDouble("value", ((Double) value).doubleValue());
        } else if (value instanceof Long) {
            bundle.putLong("value", ((Long) value).longValue());
        } else {
            bundle.putString("value", value.toString());
        }
    }

    /**
     * Any failure while building or posting the notification is only printed, so callers never get
     * an exception from it.
     */
    public static void showErrorNotification(Context context, String message) {
        try {
            x_2 notificationManager = new x_2(context);
            m_2 notification = new m_2(context, null);
            notification.t.tickerText = m_2.b(context.getString(StringIds.notificationErrorReporter_ApplicationError));
            if ("com.drabedex.alarmclock".equals(context.getPackageName())) {
                notification.e("Acme Alarm Clock: " + context.getString(StringIds.notificationErrorReporter_ApplicationError));
            } else {
                notification.e("Acme app error" + context.getString(StringIds.notificationErrorReporter_ApplicationError));
            }
            notification.d(message);
            notification.t.icon = DrawableIds.ic_notification_drabedex_samll;
            notification.g(BitmapFactory.decodeResource(context.getResources(), DrawableIds.ic_notification_drabedex));
            notification.i = 0;
            notification.c(true);
            notification.f(2, false);
            // Tapping the notification opens ErrorReportActivity.
            notification.g = PendingIntent.getActivity(context, 0, new Intent(context, ErrorReportActivity.class), 134217728);
            notification.t.defaults = 1;
            notificationManager.b(NotificationIds.notificationErrorId, notification.a());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Disk I/O errors and databases that cannot be opened both get the disk message. Empty or
     * other messages get the generic database message.
     */
    public static void showSqlErrorNotification(SQLException e, Context context) {
        if (TextUtils.isEmpty(e.getMessage())) {
            showErrorNotification(context, context.getString(StringIds.notificationErrorReporter_SqlError_DatabaseError));
        } else if (e.getMessage().toLowerCase(Locale.getDefault()).contains("disk i/o error")) {
            showErrorNotification(context, context.getString(StringIds.notificationErrorReporter_SqlError_DiskIOError));
        } else if (e.getMessage().toLowerCase().contains("unable to open database file")) {
            showErrorNotification(context, context.getString(StringIds.notificationErrorReporter_SqlError_DiskIOError));
        } else {
            showErrorNotification(context, context.getString(StringIds.notificationErrorReporter_SqlError_DatabaseError));
        }
    }

    /**
     * Both arguments are checked by i_2.e first. Passing the same instance twice does nothing.
     */
    public static void addSuppressedIfDifferent(Throwable th, Throwable exception) {
        i_2.e(th, "<this>");
        i_2.e(exception, "exception");
        if (th != exception) {
            sb.b_2.a.a(th, exception);
        }
    }

    /**
     * A null argument is ignored, and an IOException from close is only printed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Compresses with level 1, the fastest setting, in zlib format.
     */
    public static byte[] deflate(byte[] input) throws IOException {
        Deflater deflater = new Deflater(1);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try (DeflaterOutputStream stream = new DeflaterOutputStream(output, deflater)) {
            stream.write(input);
        } finally {
            // DeflaterOutputStream does not end a Deflater it was given, so it is ended here.
            deflater.end();
        }
        // Read only after the stream is closed, since closing writes the remaining compressed
        // data.
        return output.toByteArray();
    }

    /**
     * Parses '#'-separated integers; items that fail to parse are printed and dropped. For
     * example, "3#x#7" gives {3, 7}. Null or empty text gives an empty array.
     */
    public static int[] parseIntList(String text) {
        if (text == null || text.length() == 0) {
            return new int[0];
        }
        String[] items = text.split("#");
        if (items == null) {
            return null;
        }
        if (items.length == 0) {
            return new int[0];
        }
        ArrayList<Integer> values = new ArrayList();
        for (int i = 0; i < items.length; i++) {
            try {
                values.add(Integer.valueOf(Integer.parseInt(items[i])));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        int[] result = new int[values.size()];
        for (int i2 = 0; i2 < values.size(); i2++) {
            result[i2] = ((Integer) values.get(i2)).intValue();
        }
        return result;
    }

    /**
     * Each argument's toString() is called and the result discarded.
     */
    public static void touchAll(Object... objArr) {
        for (Object obj : objArr) {
            Objects.toString(obj);
        }
    }

    /**
     * Exceptions thrown while reporting are swallowed.
     */
    public static void reportError(Throwable th) {
        try {
            th.printStackTrace();
            e_2.a().b(th);
        } catch (Exception e) {
        }
    }

    /**
     * If the lookup fails, the UpdateInfo is returned with its fields unset.
     */
    public static UpdateInfo getAppVersion(Context context) {
        UpdateInfo appInfoWrapper = new UpdateInfo();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appInfoWrapper.versionCode = info.versionCode;
            appInfoWrapper.versionName = info.versionName;
        } catch (Exception e) {
        }
        return appInfoWrapper;
    }

    public static String buildVersionString(r_2 ctx, String prefix) {
        Locale lang = Locale.getDefault();
        String langStr = "";
        String variant = TextUtils.isEmpty(lang.getVariant()) ? "" : "-" + lang.getVariant();
        String country = TextUtils.isEmpty(lang.getCountry()) ? variant : i0_2.l(variant, "-").append(lang.getCountry()).toString();
        try {
            // If the lookup fails, langStr stays empty and the string is still built.
            langStr = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        return prefix + " " + langStr + " -  (" + lang.getLanguage() + country + ")";
    }

    /**
     * Delegates that are not kc.i_2 always get a new fc.h_2 in mode 1. Reusable delegates first
     * try to take over the continuation parked in their slot, and fall back to a new one in mode
     * 2.
     */
    public static final fc.h_2 getOrCreateCancellableContinuation(pb.d_2 delegate) {
        if (!(delegate instanceof kc.i_2)) {
            return new fc.h_2(1, delegate);
        }

        kc.i_2 reusable = (kc.i_2) delegate;
        fc.h_2 claimed;
        // Spins until the reusable slot is claimed or found empty.
        outer:
        while (true) {
            AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = kc.i_2.j;
            Object oldValue = atomicReferenceFieldUpdater.get(reusable);
            g_2 claimedMarker = kc.d_2.c;
            // An empty slot is marked claimed and nothing is reused, so a new continuation is
            // built at the end.
            if (oldValue == null) {
                atomicReferenceFieldUpdater.set(reusable, claimedMarker);
                claimed = null;
                break;
            }
            // A parked continuation is taken only by a successful compare-and-set. If the slot
            // changes meanwhile, the outer loop reads it again.
            if (oldValue instanceof fc.h_2) {
                do {
                    if (atomicReferenceFieldUpdater.compareAndSet(reusable, oldValue, claimedMarker)) {
                        claimed = (fc.h_2) oldValue;
                        break outer;
                    }
                } while (atomicReferenceFieldUpdater.get(reusable) == oldValue);
                continue;
            }
            // The claimed marker or a Throwable keeps the loop spinning until the slot changes.
            // Any other value is an inconsistent state and throws.
            if (oldValue != claimedMarker && !(oldValue instanceof Throwable)) {
                throw new IllegalStateException(("Inconsistent state " + oldValue).toString());
            }
        }

        if (claimed != null) {
            AtomicReferenceFieldUpdater atomicReferenceFieldUpdater2 = fc.h_2.i;
            Object obj2 = atomicReferenceFieldUpdater2.get(claimed);
            // A claimed continuation whose state is a q_2 with a non-null d is not reused. o() is
            // called on it and a fresh continuation is returned below.
            if ((obj2 instanceof q_2) && ((q_2) obj2).d != null) {
                claimed.o();
            } else {
                // Otherwise both state fields are reset so the same instance can be handed out
                // again.
                fc.h_2.h.set(claimed, 536870911);
                atomicReferenceFieldUpdater2.set(claimed, fc.b_2.c);
                return claimed;
            }
        }
        return new fc.h_2(2, delegate);
    }

    /**
     * The result is cached per application context under the class lock. A call with a different
     * application context recomputes it.
     */
    public static boolean isInstantApp(Context context) {
        boolean result;
        synchronized (AppUtils.class) {
            Context appContext2 = context.getApplicationContext();
            if (appContext == null || instantAppCache == null || appContext != appContext2) {
                instantAppCache = null;
                // When o7.h_2.a() holds, the package manager decides. Otherwise the result depends
                // on whether the instant-apps runtime class can be loaded.
                if (o7.h_2.a()) {
                    instantAppCache = Boolean.valueOf(t_2.t(appContext2.getPackageManager()));
                } else {
                    try {
                        context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                        instantAppCache = true;
                    } catch (ClassNotFoundException e) {
                        instantAppCache = false;
                    }
                }
                appContext = appContext2;
            }
            result = instantAppCache.booleanValue();
        }
        return result;
    }

    /**
     * Sets a hint only when there is a connection and no hint yet. The hint comes from the nearest
     * ancestor that is an a1_2.
     */
    public static void setEditorHintFromParent(View view, EditorInfo editorInfo, InputConnection inputConnection) {
        if (inputConnection == null || editorInfo.hintText != null) {
            return;
        }
        ViewParent parent = view.getParent();
        while (parent instanceof View) {
            if (parent instanceof a1_2) {
                editorInfo.hintText = ((a1_2) parent).a();
                return;
            }
            parent = parent.getParent();
        }
    }

    /**
     * Exceptions are swallowed, so recording an event never fails its caller.
     */
    public static void recordEvent(String message) {
        try {
            g0_2 sessionTracker = e_2.a().a;
            // The time is relative to sessionTracker.d, not absolute.
            long timestamp = System.currentTimeMillis() - sessionTracker.d;
            a0_2 eventHub = sessionTracker.g;
            eventHub.e.a(new w_2(eventHub, timestamp, message));
        } catch (Exception e) {
        }
    }

    /**
     * Loops until exactly toRead bytes are read, because a single read may return fewer. Reaching
     * the end of the stream first throws IllegalStateException. A toRead of zero returns an empty
     * array.
     */
    public static byte[] readBytes(InputStream stream, int toRead) throws IOException {
        byte[] buf = new byte[toRead];
        int read = 0;
        while (read < toRead) {
            int c = stream.read(buf, read, toRead - read);
            if (c < 0) {
                throw new IllegalStateException(androidx.activity.result.c_2.k("Not enough bytes to read: ", toRead));
            }
            read += c;
        }
        return buf;
    }

    /**
     * Inflates exactly totalSizeCompressed bytes from fis into a buffer of totalSizeUncompressed
     * bytes. Throws IllegalStateException if the stream ends early, the byte count differs, or the
     * deflate data is malformed or incomplete.
     */
    public static byte[] inflateBytes(FileInputStream fis, int totalSizeCompressed, int totalSizeUncompressed) throws IOException {
        Inflater decompresser = new Inflater();
        try {
            byte[] outBuf = new byte[totalSizeUncompressed];
            byte[] buf = new byte[2048];
            int i = 0;
            int i2 = 0;
            // Input is read in chunks of up to 2048 bytes. The loop stops at the end of the
            // deflate stream, on a dictionary request, or once the expected compressed count is
            // consumed.
            while (!decompresser.finished() && !decompresser.needsDictionary() && i < totalSizeCompressed) {
                int read = fis.read(buf);
                if (read < 0) {
                    throw new IllegalStateException("Invalid zip data. Stream ended after $totalBytesRead bytes. Expected " + totalSizeCompressed + " bytes");
                }
                decompresser.setInput(buf, 0, read);
                // Output is limited to the unfilled rest of outBuf, so nothing is written past
                // totalSizeUncompressed.
                int resultCount = decompresser.inflate(outBuf, i2, totalSizeUncompressed - i2);
                i += read;
                i2 += resultCount;
            }
            if (i != totalSizeCompressed) {
                throw new IllegalStateException("Didn't read enough bytes during decompression. expected=" + totalSizeCompressed + " actual=" + i);
            }
            if (!decompresser.finished()) {
                throw new IllegalStateException("Inflater did not finish");
            }
            return outBuf;
        } catch (DataFormatException e) {
            throw new IllegalStateException(e.getMessage());
        } finally {
            // The Inflater is ended on every path to release its native memory.
            decompresser.end();
        }
    }

    /**
     * Line breaks are dropped because lines are joined with nothing between them, so "a\nb" reads
     * as "ab". Returns null on IOException, and the reader is closed on every path.
     */
    public static String readFileToString(File file) {
        BufferedReader br = null;
        try {
            StringBuilder sb = new StringBuilder();
            br = new BufferedReader(new FileReader(file));
            while (true) {
                String line = br.readLine();
                if (line != null) {
                    sb.append(line);
                } else {
                    String sb2 = sb.toString();
                    return sb2;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(br);
        }
    }

    /**
     * Little-endian: the first byte is least significant. For example, bytes 0x34 then 0x12 with
     * bytes=2 give 0x1234, which is 4660.
     */
    public static long readLittleEndianLong(InputStream stream, int bytes) throws IOException {
        long result = 0;
        byte[] buf = readBytes(stream, bytes);
        for (int i = 0; i < bytes; i++) {
            result += ((long) (buf[i] & 255)) << (i * 8);
        }
        return result;
    }

    public static void openAppSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.parse("package:" + context.getPackageName());
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * str is appended to the URL unchanged right after the id. Null is treated as empty.
     */
    public static void openStoreListing(Context context, String packageName, String str) {
        String intentData = str == null ? "" : str;
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName + intentData));
        // Prefers the com.android.vending activity. If none resolves, the https listing below is
        // opened by whatever handles it.
        for (ResolveInfo ri : context.getPackageManager().queryIntentActivities(intent, 0)) {
            if (ri.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
                ActivityInfo activity = ri.activityInfo;
                intent.addFlags(337641472);
                intent.setComponent(new ComponentName(activity.applicationInfo.packageName, activity.name));
                context.startActivity(intent);
                return;
            }
        }
        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + packageName + intentData)));
    }

    /**
     * On any throwable, failure is notified first and then the throwable is rethrown.
     */
    public static void awaitAppUpdate(p_2 block, fc.a_2 success, fc.a_2 failure) {
        try {
            kc.d_2.d(com.google.android.play.core.appupdate.d_2.p(com.google.android.play.core.appupdate.d_2.g(success, failure, block)), nb.g_2.a, null);
        } catch (Throwable th) {
            failure.m(com.google.android.play.core.appupdate.d_2.h(th));
            throw th;
        }
    }

    /**
     * Returns the first existing directory in list order, so earlier entries take priority. Falls
     * back to the primary external storage directory.
     */
    public static File findSdCardDirectory() {
        String[] possibleSdCardPaths = {"/storage/sdcard1", "/storage/extsdcard", "/storage/sdcard0/external_sdcard", "/storage/emmc", "/storage/external_SD", "/storage/ext_sd", "/storage/removable/sdcard1", "/storage/emulated/0", "/mnt/extsdcard", "/mnt/sdcard/external_sd", "/mnt/external_sd", "/mnt/media_rw/sdcard1", "/mnt/emmc", "/data/sdext", "/data/sdex2", "/data/sdext3", "/data/sdext4", "/sdcard1", "/sdcard2", "/storage/microsd", "/removable/microsd", "/Removable/MicroSD", "/sdcard/sd", "/emmc", "/mnt/sdcard/external_sd", "/mnt/external_sd", "/mnt/sdcard/bpemmctest", "/mnt/sdcard/_ExternalSD", "/mnt/sdcard-ext", "/mnt/Removable/MicroSD", "/mnt/external1", "/mnt/extSdCard", "/mnt/extsd", "/mnt/usb_storage", "/mnt/extSdCard"};
        for (String possibleSdCardPath : possibleSdCardPaths) {
            File possibleSdCard = new File(possibleSdCardPath);
            if (possibleSdCard.exists() && possibleSdCard.isDirectory()) {
                return possibleSdCard;
            }
        }
        return Environment.getExternalStorageDirectory();
    }

    /**
     * Widget ids are read from the "wid" preference as a '#'-separated list. Entries that fail to
     * parse become 0, and ids of 0 are skipped.
     */
    public static void updateWidgets(Context context) {
        int[] ids;
        SharedPreferences preferenceManager = PreferenceManager.getDefaultSharedPreferences(context);
        if (!preferenceManager.contains("wid")) {
            ids = new int[0];
        } else {
            String storedIds = preferenceManager.getString("wid", Integer.toString(0));
            if (storedIds == null || storedIds.length() == 0) {
                ids = new int[0];
            } else {
                String[] split = storedIds.split("#");
                if (split == null) {
                    ids = null;
                } else if (split.length == 0) {
                    ids = new int[0];
                } else {
                    ids = new int[split.length];
                    for (int i = 0; i < split.length; i++) {
                        try {
                            ids[i] = Integer.parseInt(split[i]);
                        } catch (NumberFormatException e) {
                            ids[i] = 0;
                        }
                    }
                }
            }
        }
        if (ids != null) {
            int status = Toaster.NONE;
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
            ChimeWidgetProvider provider = new ChimeWidgetProvider();
            for (int id : ids) {
                if (id != 0) {
                    widgetManager.updateAppWidget(id, ChimeWidgetProvider.buildViews(context, id));
                }
            }
        }
    }

    /**
     * Checks signedData against a Base64 X.509 RSA public key using SHA1withRSA. Empty inputs, a
     * signature that is not Base64, and key or signature errors return false. A malformed public
     * key throws IOException, and a missing algorithm throws RuntimeException.
     */
    public static boolean verifyPurchaseSignature(String base64PublicKey, String signedData, String signature) throws IOException {
        boolean z = false;
        if (!TextUtils.isEmpty(signedData) && !TextUtils.isEmpty(base64PublicKey) && !TextUtils.isEmpty(signature)) {
            PublicKey key;
            byte[] signatureBytes;
            try {
                key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, 0)));
            } catch (NoSuchAlgorithmException e) {
                throw new RuntimeException(e);
            } catch (InvalidKeySpecException e2) {
                String msg = "Invalid key specification: " + e2;
                Log.w("cx_Billing/Security", msg);
                throw new IOException(msg);
            }
            try {
                signatureBytes = Base64.decode(signature, 0);
            } catch (IllegalArgumentException e3) {
                Log.w("cx_Billing/Security", "Base64 decoding failed.");
                return false;
            }
            try {
                Signature sig = Signature.getInstance("SHA1withRSA");
                sig.initVerify(key);
                sig.update(signedData.getBytes());
                if (sig.verify(signatureBytes)) {
                    return true;
                }
                Log.w("cx_Billing/Security", "Signature verification failed.");
                return false;
            } catch (NoSuchAlgorithmException e4) {
                throw new RuntimeException(e4);
            } catch (InvalidKeyException e5) {
                Log.w("cx_Billing/Security", "Invalid key specification.");
            } catch (SignatureException e6) {
                Log.w("cx_Billing/Security", "Signature exception.");
            }
            return z;
        }
        Log.w("cx_Billing/Security", "Purchase verification failed: missing data.");
        return false;
    }

    /**
     * Null or empty text writes nothing and leaves any existing file as it is. Otherwise the file
     * is overwritten. An IOException is only printed.
     */
    public static void writeStringToFile(File file, String str) {
        if (!TextUtils.isEmpty(str)) {
            BufferedWriter bw = null;
            try {
                bw = new BufferedWriter(new FileWriter(file));
                bw.write(str);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                closeQuietly(bw);
            }
        }
    }

    /**
     * obj is ignored, and the result is always built from Boolean.TRUE.
     */
    @Override
    public a8.i_2 g(Object obj) {
        return l_2.e(Boolean.TRUE);
    }
}
