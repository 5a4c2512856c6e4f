/*
 * Static helpers used across the app: little-endian byte encoding over streams, deflate and
 * inflate of byte buffers, '#'-separated integer parsing, Bundle access, error notifications and
 * crash logging, text file reading and writing, package and locale queries, store and settings
 * navigation, widget refresh and purchase-signature checks. Most methods stand alone. readBytes
 * feeds readLittleEndianLong, closeQuietly closes the file reader and writer, and
 * showSqlErrorNotification picks a message for showErrorNotification. The static appContext and
 * instantAppCache fields are the state that isInstantApp memoizes under the class lock.
 */
package app.util;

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

import androidx.appcompat.widget.WithHint;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentActivity;

import app.messages.Toaster;
import app.res.DrawableIds;
import app.res.NotificationIds;
import resources.StringIds;

import com.drabedex.utils.appversion.UpdateInfo;

import errorreport.ErrorReportActivity;
import notification.ChannelCompat;

import com.google.android.gms.common.util.PlatformVersion;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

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
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;


import widget.ChimeWidgetProvider;

/**
 * The SuccessContinuation contract is met only by then(), which ignores its input; every other
 * member is static.
 */
public final class AppUtils implements SuccessContinuation<Object, Boolean> {

    /**
     * Application context seen by the last isInstantApp computation; compared by identity to
     * decide whether instantAppCache still applies.
     */
    public static Context appContext;
    /**
     * Memoized instant-app answer, null while not yet computed; cleared and refilled only inside
     * the synchronized block of isInstantApp.
     */
    public static Boolean instantAppCache;
    public static Typeface typeface;

    /**
     * Emits the low `bytes` bytes of v, least significant first, and drops any higher bytes; e.g.
     * v=0x1234 with bytes=2 writes 0x34 then 0x12.
     */
    public static void writeLittleEndian(ByteArrayOutputStream output, long v, int bytes) throws IOException {
        final byte[] buf = new byte[bytes];
        for (int i = 0; i < bytes; i++) {
            buf[i] = (byte) ((v >> (8 * i)) & 0xFF);
        }
        output.write(buf);
    }

    /**
     * Keeps only the low 16 bits of v; e.g. 0x12345 is written as 0x45, 0x23.
     */
    public static void writeShort(ByteArrayOutputStream output, int v) throws IOException {
        writeLittleEndian(output, v, 2);
    }

    // Maps a zero-based index to its one-based value, falling back to 1.
    public static int findValueOf(int i) {
        // Only indices 0 to 5 match; e.g. i=3 returns 4, while i=9 or i=-1 falls through to 1.
        for (int status : new int[]{1, 2, 3, 4, 5, 6}) {
            if (status - 1 == i) {
                return status;
            }
        }
        return 1;
    }

    /**
     * Returns defaultValue when the key is absent or maps to null; otherwise the value must be an
     * instance of expectedType or a subtype, else an IllegalStateException names the field and
     * both types.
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
     * Everything is stored under the fixed key "value": Double and Long keep their numeric type,
     * and anything else becomes its toString(), so Integer 5 is stored as the string "5". A null
     * value throws NullPointerException at toString.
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
     * Posts an auto-cancelling notification on the reminder channel with message as its text; the
     * title prefix depends on whether the running package name equals one fixed name. Any
     * exception while building or posting is printed and swallowed, so callers never see a
     * failure.
     */
    public static void showErrorNotification(Context context, String message) {
        try {
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            NotificationCompat.Builder notification = new NotificationCompat.Builder(context, ChannelCompat.REMINDER_CHANNEL_ID);
            notification.setTicker(context.getString(StringIds.notificationErrorReporter_ApplicationError));
            if ("com.drabedex.alarmclock".equals(context.getPackageName())) {
                notification.setContentTitle("Acme Alarm Clock: " + context.getString(StringIds.notificationErrorReporter_ApplicationError));
            } else {
                notification.setContentTitle("Acme app error" + context.getString(StringIds.notificationErrorReporter_ApplicationError));
            }
            notification.setContentText(message);
            notification.setSmallIcon(DrawableIds.ic_notification_drabedex_samll);
            notification.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), DrawableIds.ic_notification_drabedex));
            notification.setPriority(0);
            notification.setAutoCancel(true);
            notification.setOngoing(false);
            // Tapping the notification opens ErrorReportActivity. FLAG_UPDATE_CURRENT, immutable
            // (required from API 31).
            notification.setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, ErrorReportActivity.class), 134217728 | 67108864));
            notification.setDefaults(1);
            // The id is fixed, so a new error notification replaces the previous one instead of
            // stacking.
            notificationManager.notify(NotificationIds.notificationErrorId, notification.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses between two user texts: the disk I/O text when the message contains "disk i/o error"
     * or "unable to open database file" in any case, and the generic database text otherwise.
     */
    public static void showSqlErrorNotification(SQLException e, Context context) {
        // Checked first so that the getMessage().toLowerCase calls below never run on a null
        // message; an empty message also gets the generic text.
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
     * Both arguments are checked for null first. Passing the same instance twice does nothing.
     */
    public static void addSuppressedIfDifferent(Throwable th, Throwable exception) {
        java.util.Objects.requireNonNull(th, "<this>");
        java.util.Objects.requireNonNull(exception, "exception");
        if (th != exception) {
            th.addSuppressed(exception);
        }
    }

    /**
     * Null is ignored and an IOException from close is printed rather than rethrown, so this can
     * run in finally blocks without replacing the result or exception already in flight.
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
     * Compresses at level 1, the fastest setting, in zlib format. Closing the stream in
     * try-with-resources finishes the compressed output before toByteArray reads it; the finally
     * releases the Deflater's native memory, because the stream does not end a Deflater that was
     * passed in.
     */
    public static byte[] deflate(byte[] input) throws IOException {
        Deflater deflater = new Deflater(1);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try (DeflaterOutputStream stream = new DeflaterOutputStream(output, deflater)) {
            stream.write(input);
        } finally {
            deflater.end();
        }
        return output.toByteArray();
    }

    /**
     * Parses a '#'-separated list; e.g. "3#x#7" gives [3, 7], because unparsable items are printed
     * and skipped, so the result can be shorter than the item count. Null or empty text gives an
     * empty array.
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
        // Sized to the count of items that parsed, not to items.length.
        int[] result = new int[values.size()];
        for (int i2 = 0; i2 < values.size(); i2++) {
            result[i2] = ((Integer) values.get(i2)).intValue();
        }
        return result;
    }

    public static void touchAll(Object... objArr) {
        for (Object obj : objArr) {
            Objects.toString(obj);
        }
    }

    /**
     * Prints the stack trace, then records the throwable in Crashlytics; any exception from the
     * reporting itself is swallowed, so error handling never throws.
     */
    public static void reportError(Throwable th) {
        try {
            th.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(th);
        } catch (Exception e) {
        }
    }

    /**
     * If the package lookup fails, the UpdateInfo keeps its default field values; the caller
     * always gets an object, never null.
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

    /**
     * Builds "<prefix> <versionName> -  (<language><suffix>)", where the suffix is "-variant" then
     * "-country", each only when non-empty. E.g. prefix "v", version "2.1" and locale en_US give
     * "v 2.1 -  (en-US)". If the version lookup fails, the version part is empty.
     */
    public static String buildVersionString(FragmentActivity ctx, String prefix) {
        Locale lang = Locale.getDefault();
        String langStr = "";
        String variant = TextUtils.isEmpty(lang.getVariant()) ? "" : "-" + lang.getVariant();
        String country = TextUtils.isEmpty(lang.getCountry()) ? variant : new StringBuilder(variant).append("-").append(lang.getCountry()).toString();
        try {
            langStr = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        return prefix + " " + langStr + " -  (" + lang.getLanguage() + country + ")";
    }

    /**
     * Computes the instant-app answer once per application context and returns the cached value
     * after that; the check and the read both run under the class lock, so concurrent callers get
     * one consistent value.
     */
    public static boolean isInstantApp(Context context) {
        boolean result;
        synchronized (AppUtils.class) {
            Context appContext2 = context.getApplicationContext();
            // Recomputes when nothing is cached or when the caller's application context differs
            // from the one last recorded.
            if (appContext == null || instantAppCache == null || appContext != appContext2) {
                instantAppCache = null;
                // From Android O the package manager decides. Otherwise the result depends on
                // whether the instant-apps runtime class can be loaded.
                if (PlatformVersion.isAtLeastO()) {
                    instantAppCache = Boolean.valueOf(appContext2.getPackageManager().isInstantApp());
                } else {
                    try {
                        context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                        instantAppCache = true;
                    } catch (ClassNotFoundException e) {
                        instantAppCache = false;
                    }
                }
                // Set only after the cache is filled, so the next call with the same context
                // returns instantAppCache directly.
                appContext = appContext2;
            }
            result = instantAppCache.booleanValue();
        }
        return result;
    }

    /**
     * Sets a hint only when there is a connection and no hint yet. The hint comes from the nearest
     * ancestor that is a WithHint.
     */
    public static void setEditorHintFromParent(View view, EditorInfo editorInfo, InputConnection inputConnection) {
        if (inputConnection == null || editorInfo.hintText != null) {
            return;
        }
        ViewParent parent = view.getParent();
        // The walk stops at the first parent that is not a View, such as the view root, so only
        // View ancestors are searched.
        while (parent instanceof View) {
            if (parent instanceof WithHint) {
                editorInfo.hintText = ((WithHint) parent).getHint();
                return;
            }
            parent = parent.getParent();
        }
    }

    /**
     * Adds a log line to Crashlytics, which is attached to later crash reports; any failure is
     * swallowed.
     */
    public static void recordEvent(String message) {
        try {
            FirebaseCrashlytics.getInstance().log(message);
        } catch (Exception e) {
        }
    }

    /**
     * Loops because InputStream.read may return fewer bytes than asked. It returns exactly toRead
     * bytes or throws IllegalStateException if the stream ends first; toRead of 0 returns an empty
     * array without reading.
     */
    public static byte[] readBytes(InputStream stream, int toRead) throws IOException {
        byte[] buf = new byte[toRead];
        int read = 0;
        while (read < toRead) {
            int c = stream.read(buf, read, toRead - read);
            if (c < 0) {
                throw new IllegalStateException("Not enough bytes to read: " + toRead);
            }
            read += c;
        }
        return buf;
    }

    /**
     * Decompresses exactly totalSizeCompressed bytes from fis into a buffer of
     * totalSizeUncompressed bytes, feeding the Inflater in chunks of at most 2048. It throws
     * IllegalStateException if the stream ends early, fewer compressed bytes were consumed, the
     * inflater did not reach the end of the data, or the data is malformed. The finally always
     * ends the Inflater to free its native memory.
     */
    public static byte[] inflateBytes(FileInputStream fis, int totalSizeCompressed, int totalSizeUncompressed) throws IOException {
        Inflater decompresser = new Inflater();
        try {
            byte[] outBuf = new byte[totalSizeUncompressed];
            byte[] buf = new byte[2048];
            int i = 0;
            int i2 = 0;
            // i counts compressed bytes read and i2 counts uncompressed bytes produced. A
            // preset-dictionary request also stops the loop, and then the finished check below
            // fails.
            while (!decompresser.finished() && !decompresser.needsDictionary() && i < totalSizeCompressed) {
                // Capping each read at the remaining compressed size leaves any bytes after the
                // compressed block in the stream; e.g. 5000 compressed bytes are read as 2048,
                // 2048, then 904.
                int read = fis.read(buf, 0, Math.min(buf.length, totalSizeCompressed - i));
                if (read < 0) {
                    throw new IllegalStateException("Invalid zip data. Stream ended after $totalBytesRead bytes. Expected " + totalSizeCompressed + " bytes");
                }
                decompresser.setInput(buf, 0, read);
                // Output is written at offset i2, so each chunk's output follows the previous
                // chunk's in outBuf.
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
            decompresser.end();
        }
    }

    /**
     * Joins the lines with no separator, so line breaks are dropped; e.g. "a\nb" becomes "ab".
     * Returns null on any IOException, including a missing file, and the reader is closed in each
     * case.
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
     * Reads exactly `bytes` bytes and assembles them least significant first, the inverse of
     * writeLittleEndian; e.g. 0x34, 0x12 gives 0x1234. Masking with 255 stops sign extension of
     * bytes at or above 0x80.
     */
    public static long readLittleEndianLong(InputStream stream, int bytes) throws IOException {
        long result = 0;
        byte[] buf = readBytes(stream, bytes);
        for (int i = 0; i < bytes; i++) {
            result += ((long) (buf[i] & 255)) << (i * 8);
        }
        return result;
    }

    /**
     * Opens the system app-details settings screen for this app's own package.
     */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.parse("package:" + context.getPackageName());
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * str is appended verbatim after the package id, and null counts as empty. The method first
     * looks among handlers of the market: URI for an activity from the store app package and
     * launches it explicitly. If none is found, it opens the web listing URL with whichever app
     * handles it.
     */
    public static void openStoreListing(Context context, String packageName, String str) {
        String intentData = str == null ? "" : str;
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName + intentData));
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
     * Paths are checked in array order, and the first one that exists and is a directory wins; if
     * none match, the primary external storage directory is returned.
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
     * Reads widget ids stored as a '#'-separated string under the "wid" preference and redraws
     * each widget with views from ChimeWidgetProvider.buildViews. Unparsable items become 0 and
     * ids of 0 are skipped, so a bad entry never reaches updateAppWidget.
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
     * Verifies a SHA1withRSA signature over signedData using the Base64, X.509-encoded RSA public
     * key. Empty inputs, bad Base64 in the signature, a rejected key and a failed verification
     * return false. A malformed key spec throws IOException, and a missing algorithm is rethrown
     * as RuntimeException.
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
                // getBytes uses the platform default charset, UTF-8 on Android, so the signature
                // must have been made over those bytes.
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
            // Reached only after an InvalidKeyException or SignatureException; both count as a
            // failed check, and z is still false.
            return z;
        }
        Log.w("cx_Billing/Security", "Purchase verification failed: missing data.");
        return false;
    }

    /**
     * Replaces the file's contents with str; null or empty str leaves the file untouched. Write
     * errors are printed and swallowed, and closing the writer flushes its buffer.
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
     * Ignores the previous task's result and completes at once with true, so chained work always
     * sees success.
     */
    @Override
    public Task<Boolean> then(Object obj) {
        return Tasks.forResult(Boolean.TRUE);
    }
}
