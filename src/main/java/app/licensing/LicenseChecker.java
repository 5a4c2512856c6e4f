/*
 * Runs a license check: it derives an AES key from the package name and a device identifier,
 * builds a LicensePolicy whose saved state is read back through EncryptedPrefs, and queues a
 * LicenseRequest on a LicenseService unless the policy's check returns 13. If no service is
 * connected yet, it binds to the remote service first. A RuntimeException anywhere in the check is
 * logged rather than thrown. In either case the current time is then written under "a" in the
 * "cxl" preferences.
 */
package app.licensing;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import license.DeviceLimiter;
import license.LicenseRequest;
import license.LicenseService;
import license.RequestFlags;

import app.purchase.ui.AppUpdateHelper;
import app.chime.data.ChimeRepository;

import util.ResourceStrings;

import crypto.Base64Decryptor;

import logging.ErrorLog;

import model.ItemRecord;

import policy.LicensePolicy;

import secure.EncryptedPrefs;

import java.lang.ref.WeakReference;
import java.security.GeneralSecurityException;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class LicenseChecker {
  public static void start(Context context, ItemRecord item, ResourceStrings resources, String publicKey) {
    // From here on the application context is used, so the preferences, the service binding and
    // LicenseService are not tied to a short-lived caller such as an Activity.
    context = context.getApplicationContext();
    // A failure in the check (for example a string that cannot be decrypted) goes to the error log;
    // the caller goes on and the time of the check is still recorded below.
    try {
    // The Android ID is the fallback identifier; getDeviceId replaces it when the permission is
    // granted, and a SecurityException leaves the Android ID in place.
    String text = Settings.Secure.getString(context.getContentResolver(), "android_id");
    TelephonyManager telephonyManager = (TelephonyManager) context.
        getSystemService(Context.TELEPHONY_SERVICE);
    try {
      text = telephonyManager.getDeviceId();
    } catch (SecurityException ex) {
    }
    Object random = LicenseService.random;
    // salt placeholder
    byte[] array = new byte[]{
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    // The package name is joined with the device identifier to form the key-derivation password,
    // so the derived key differs per app and per device.
    String pmn = context.getPackageName();
    ChimeRepository b = new ChimeRepository();
    try {
      // b carries this decryptor and both ciphers into EncryptedPrefs below; the decryptor is also
      // reused to decrypt the algorithm names passed to the JCA factories.
      Base64Decryptor decryptor = ResourceStrings.createDecryptor("pieclafoarluwria");
      b.resources = decryptor;
      b.query = decryptor.
          decrypt("Sue6LcyaOFXJTyVTmc6bQ0Pd7qGqcH3tR/87AyiGwvFqrIgEmkXytLYGa52xrQPb");

      SecretKeyFactory factory = SecretKeyFactory.getInstance(((Base64Decryptor) b.resources).
          decrypt("0FX5xUPwHiL7fdhoUmZZrABYWrtLKi4ud0WYCb9+WoY="));
      char[] pwdChars = (pmn + text).toCharArray();
      // PBE derivation with 1024 iterations and a 256-bit output gives the raw AES key bytes; the
      // salt is the array above.
      PBEKeySpec keySpec = new PBEKeySpec(pwdChars, array,
          1024,
          256);
      byte[] key = factory.generateSecret(keySpec).getEncoded();
      SecretKeySpec ks = new SecretKeySpec(key, "AES");
      // The IV comes from this helper's holder, and both ciphers share it with the same key, so
      // data written through encryptCipher can be read back through decryptCipher.
      AppUpdateHelper iv = new AppUpdateHelper(3);

      Cipher encryptCipher = Cipher.getInstance(((Base64Decryptor) b.resources).
          decrypt("/+Ba03QNXoK50EUxSxluxNLAtJ3XuVU2OXRZbLCLgy4="));
      b.context = encryptCipher;
      encryptCipher.init(Cipher.ENCRYPT_MODE, ks, new IvParameterSpec((byte[]) iv.holder));

      Cipher decryptCipher = Cipher.getInstance(((Base64Decryptor) b.resources).
          decrypt("/+Ba03QNXoK50EUxSxluxNLAtJ3XuVU2OXRZbLCLgy4="));
      b.database = decryptCipher;
      decryptCipher.init(Cipher.DECRYPT_MODE, ks, new IvParameterSpec((byte[]) iv.holder));
    } catch(GeneralSecurityException e) {
      // A missing algorithm or bad key surfaces as a RuntimeException, which the outer catch logs;
      // the rest of the check, including the service request, is then skipped.
      throw new RuntimeException(((Base64Decryptor) b.resources).decrypt("gviYkNtXZLKI4lvQ6xAGiwZSie3vUVe9EE7zJTdvRnE="));
    }
    LicensePolicy licensePolicy = new LicensePolicy();
    licensePolicy.lastChecked = 0L;
    licensePolicy.enabled = true;
    licensePolicy.item = item;
    new WeakReference<Context>(context.getApplicationContext());
    SharedPreferences sharedPreferences = context.getSharedPreferences("caczlapiutriaprlako", 0);
    EncryptedPrefs licenseShared = new EncryptedPrefs(sharedPreferences, b);
    licensePolicy.licenseShared = licenseShared;

    // Restore the stored policy state, falling back to defaults
    licensePolicy.retryLimit = Integer.parseInt(licenseShared.getString("cacstluspoethoazoun3", Integer.toString(69)));
    // Each value is stored as a string and parsed here. A stored value that is not a number throws
    // NumberFormatException, which the outer catch logs, and the check is abandoned.
    licensePolicy.validUntil = Long.parseLong(licenseShared.getString("cactiajoucrieswiehl3", "0"));
    licensePolicy.lastResponse = Long.parseLong(licenseShared.getString("cacriablajlebriehle3", "0"));
    // The default for this field is item.label, so the label must itself parse as a long when
    // nothing is stored yet.
    licensePolicy.graceUntil = Long.parseLong(licenseShared.getString("cacqiufriacrouplusp3", item.label));
    licensePolicy.maxAge = Long.parseLong(licenseShared.getString("cackouvieqoavlafriu3", "0"));

    LicenseService licenseService = new LicenseService(context, licensePolicy, publicKey);
    // Holding the LicenseService lock keeps the connection test and the queueing below atomic with
    // respect to other code synchronized on the same object.
    synchronized(licenseService) {
      Calendar now = Calendar.getInstance();
      int app = licenseService.policy.check(true, now.getTimeInMillis());
      if(app != 13) {
        RequestFlags requestFlags = new RequestFlags();
        requestFlags.value = true;
        // This assignment overrides the line above: the flag is true only when the default shared
        // preferences do not contain that key.
        requestFlags.value = !PreferenceManager.getDefaultSharedPreferences(licenseService.context).contains("Ml6C9l3KouzOamiU");
        LicensePolicy policy = licenseService.policy;
        DeviceLimiter updateInfo = new DeviceLimiter();
        int nonce = LicenseService.random.nextInt();
        String packageName = licenseService.packageName;
        String versionCode = licenseService.versionCode;
        LicenseRequest request = new LicenseRequest(policy, updateInfo, resources, nonce, packageName, versionCode, requestFlags);
        // Without a connected service, the request is queued only if bindService succeeds.
        // Otherwise handleBindFailure receives it. With a connection, it is queued and processed
        // right away by runChecks.
        if (licenseService.service == null) {
          try {
            Base64Decryptor serviceDecryptor = ResourceStrings.createDecryptor("vleklazlacriedie");
            String action = serviceDecryptor.decrypt("Hr9s4jOoxXKJRmk8whn0NHSaJsdxBZkxNwG1P9ad36qn+wyFDfJFP8wiJ1GZG1Rg");
            Intent intent = new Intent(action);
            intent.setPackage(serviceDecryptor.decrypt("Hr9s4jOoxXKJRmk8whn0NP51WVsKPR7Cg8XOygqxKfA="));
            if (licenseService.context.bindService(intent, licenseService, Context.BIND_AUTO_CREATE)) {
              licenseService.pendingChecks.offer(request);
            } else {
              licenseService.handleBindFailure(request);
            }
          } catch (SecurityException e) {
            // A SecurityException from binding is logged and the request is not queued.
            ErrorLog.log(e);
          }
        } else {
          licenseService.pendingChecks.offer(request);
          licenseService.runChecks();
        }
      }
    }

    } catch (RuntimeException e) {
      ErrorLog.log(e);
    }

    // Reached after the check whether or not it succeeded, so this timestamp records the attempt
    // rather than a valid license.
    long currentTime = System.currentTimeMillis();
    SharedPreferences lastCheckPrefs = context.getApplicationContext().
        getSharedPreferences("cxl", Context.MODE_PRIVATE);
    lastCheckPrefs.edit().putLong("a", currentTime).commit();
  }
}
