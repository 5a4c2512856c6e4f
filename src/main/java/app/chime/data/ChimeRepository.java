/*
 * Converts chime alarms to content values and reads, updates and decrypts stored chime data
 * through four untyped fields. What each field holds depends on the constructor used, and each
 * method casts the fields to the types it needs. findById and update treat database as an
 * SQLiteDatabase and context as a Context, close treats resources as a ChimeDatabaseHelper, and
 * decrypt treats database as a Cipher, resources as a Base64Decryptor and query as a String
 * prefix. Matching objects must be assigned before a method is called, or its cast throws
 * ClassCastException.
 */
package app.chime.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.base.Strings;

import java.io.UnsupportedEncodingException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

import chime.prefs.IntPrefStore;
import chime.prefs.SoundPathStore;

import app.chime2.ChimeAlarm;
import app.chime2.ChimeSpeechText;
import app.chime2.SunEventHolder;

import database.ChimeDatabaseHelper;

import util.ResourceStrings;

public final class ChimeRepository {

    /**
     * Holds an IntPrefStore after the four-argument constructor, but close casts it to
     * ChimeDatabaseHelper and decrypt casts it to Base64Decryptor.
     */
    public Object resources;

    /**
     * Holds either the text array or the application context; findById and update cast it to
     * Context.
     */
    public Object context;

    /**
     * Holds the SoundPathStore from the four-argument constructor; findById and update read it as
     * an SQLiteDatabase, and decrypt reads it as a Cipher.
     */
    public Object database;

    /**
     * Holds either the setting key array or the join query; decrypt reads it as the prefix that
     * every plaintext must start with.
     */
    public Object query;

    /**
     * Leaves every field null, so each field must be assigned before any method that reads it is
     * called.
     */
    public ChimeRepository()
    {
    }

    public ChimeRepository(String[] settingStringKeys, CharSequence[] ttsTexts, SoundPathStore fileNames, IntPrefStore intPrefs)
    {
        // Keys and texts are paired by index, so unequal lengths are rejected before any field is
        // set; for example, 3 keys with 2 texts throws with 3 in the message.
        if(settingStringKeys.length != ttsTexts.length){
            throw new IllegalStateException("Tts keys and texts lenght must be equal, " + settingStringKeys.length);
        }
        this.query = settingStringKeys;
        this.context = ttsTexts;
        this.database = fileNames;
        this.resources = intPrefs;
    }

    public ChimeRepository(Context context)
    {
        // The database and resources fields stay null here, and findById runs its own copy of this
        // query with an id filter.
        this.query = "SELECT chime.*, chimecategory.days FROM chime JOIN chimecategory ON chime._categoryid = chimecategory._id";
        // Only the application context is kept, so a passed activity is not held by this object.
        this.context = context.getApplicationContext();
    }

    /**
     * Static, so it needs no repository state; the context only serves the sun event's display
     * text.
     */
    public static ContentValues toContentValues(ChimeAlarm chimeAlarm, Context context)
    {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("_categoryid", chimeAlarm.id);
        contentvalues.put("title", chimeAlarm.title);
        // The day flags are packed into one string by encodeBooleans and stored under the hours
        // column.
        contentvalues.put("hours", ResourceStrings.encodeBooleans(chimeAlarm.days));
        contentvalues.put("additional_message", chimeAlarm.getNote());
        contentvalues.put("chime", chimeAlarm.sound);
        contentvalues.put("volume", Integer.valueOf(chimeAlarm.volume));
        contentvalues.put("flag", Long.valueOf(chimeAlarm.flags.bits));
        contentvalues.put("time", Long.valueOf(chimeAlarm.nextChimeTime));
        contentvalues.put("delay", Long.valueOf(chimeAlarm.lastPlayed));
        contentvalues.put("volumetype", Integer.valueOf(chimeAlarm.status));
        contentvalues.put("ttstext", ChimeSpeechText.joinTexts(chimeAlarm.labels.ttsTexts));
        // Repeat and ring types are stored zero-based: a repeatType of 1 is written as 0, and a
        // ringType of 3 as 2.
        contentvalues.put("type", Integer.valueOf(chimeAlarm.repeatType - 1));
        contentvalues.put("mode", Integer.valueOf(chimeAlarm.ringType - 1));
        contentvalues.put("minutes", Integer.valueOf(chimeAlarm.minute));
        contentvalues.put("seconds", Integer.valueOf(chimeAlarm.seconds));
        SunEventHolder sunEvent = chimeAlarm.sun;
        contentvalues.put("gps", sunEvent.toStorageString());
        contentvalues.put("gpsttstext", sunEvent.getDisplayText(context));
        contentvalues.put("last_played", Long.valueOf(chimeAlarm.lastUpdated));
        contentvalues.put("repeat", Integer.valueOf(chimeAlarm.getMonth()));
        contentvalues.put("default_tts_text", chimeAlarm.description);
        return contentvalues;
    }

    public final void close()
    {
        ((ChimeDatabaseHelper)this.resources).close();
    }

    public final Cursor findById(long l)
        throws ChimeNotFoundException
    {
        // The id is passed as a bound argument rather than spliced into the SQL.
        Cursor cursor = ((SQLiteDatabase)this.database).rawQuery("SELECT chime.*, chimecategory.days FROM chime JOIN chimecategory ON chime._categoryid = chimecategory._id WHERE chime._id = ? ", new String[] {
            Long.toString(l)
        });
        // An empty result closes the cursor before throwing, and the exception carries the
        // localized chime-not-found string.
        if(!cursor.moveToFirst())
        {
            cursor.close();
            int messageId = Strings.chimeNotFound;
            String s = ResourceStrings.getString((Context)this.context, messageId);
            throw new ChimeNotFoundException(s);
        } else
        {
            // The cursor is already on the first row; the caller owns it and must close it.
            return cursor;
        }
    }

    // Decrypts the value and strips the expected prefix followed by the tag.
    public final String decrypt(String encoded, String tag)
        throws a6.DecryptionException
    {
        try
        {
            // The encoded text is decoded to bytes, run through the cipher in one doFinal call,
            // and built into a string whose charset name is itself decrypted from a constant.
            String decrypted = new String(((Cipher)this.database).doFinal(f6.TextDecoder.decode(encoded)), ((crypto.Base64Decryptor)this.resources).decrypt("0uVGaW3wtYvCDFPxMXAieQ=="));
            String prefix = (String)this.query;
            // indexOf must be exactly 0, so prefix and tag must open the plaintext; a match
            // further in is rejected.
            if(decrypted.indexOf(prefix + tag) != 0)
            {
                throw new a6.DecryptionException(((crypto.Base64Decryptor)this.resources).decrypt("bwlF3Jlm6NWax2SL0jVoKRTAr/uNkjnWiPcHeRJAX5mKLeO+4CLCFX1/EJ2jxdBL").concat(encoded));
            } else
            {
                // With prefix "k", tag "a" and plaintext "kaXYZ", the result is "XYZ".
                return decrypted.substring(prefix.length() + tag.length(), decrypted.length());
            }
        }
        catch(f6.DecodeException decodeException)
        {
            // Decode, block-size and padding failures all become the checked DecryptionException,
            // with the input appended after a colon.
            a6.DecryptionException cryptoException = new a6.DecryptionException(decodeException.getMessage() + ":" + encoded);
            throw cryptoException;
        }
        catch(IllegalBlockSizeException illegalBlockSizeException)
        {
            String message = illegalBlockSizeException.getMessage() + ":" + encoded;
            a6.DecryptionException cryptoException = new a6.DecryptionException(message);
            throw cryptoException;
        }
        catch(BadPaddingException badPaddingException)
        {
            String message = badPaddingException.getMessage() + ":" + encoded;
            a6.DecryptionException cryptoException = new a6.DecryptionException(message);
            throw cryptoException;
        }
        catch(UnsupportedEncodingException unsupportedEncodingException)
        {
            // A missing charset is raised unchecked, unlike the data errors above, so callers that
            // catch DecryptionException do not receive it.
            RuntimeException runtimeException1 = new RuntimeException(((crypto.Base64Decryptor)this.resources).decrypt("gviYkNtXZLKI4lvQ6xAGiwZSie3vUVe9EE7zJTdvRnE="));
            throw runtimeException1;
        }
    }

    public final void update(ChimeAlarm chimeAlarm)
    {
        // Every column is rewritten from the alarm, and the row is matched by rowId, not by the id
        // stored in _categoryid.
        ContentValues contentvalues = toContentValues(chimeAlarm, (Context)this.context);
        ((SQLiteDatabase)this.database).update("chime", contentvalues, "_id= ? ", new String[] {
            Long.toString(chimeAlarm.rowId)
        });
    }
}
