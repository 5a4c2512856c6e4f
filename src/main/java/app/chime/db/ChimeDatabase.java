/*
 * Serves two unrelated roles through the same three Object fields. Built from an activity, it
 * opens a writable database with openDatabase, reads category rows with getCategory and shuts down
 * with close; here language holds the context, variant the helper and country the SQLiteDatabase.
 * Built from a Locale or a dash-separated tag, the fields hold code strings instead. toLocale maps
 * those strings to a Locale through two static lookup tables built lazily, and toLocaleTag joins
 * them back into a tag.
 */
package app.chime.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import resources.StringIds;

import util.ResourceStrings;

import app.model.ChimeCategory;

import database.ChimeDatabaseHelper;

import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;

public final class ChimeDatabase
{
    // Depending on the constructor these hold the locale parts, or the context, the database and its helper
    public Object                 language;
    public Object                 country;
    public Object                 variant;
    /**
     * Static caches shared by every instance and filled on the first toLocale call. They map
     * three-letter codes to two-letter codes, with countries in upper case and languages in lower
     * case.
     */
    public static HashMap<String, String> isoCountryCodes;
    public static HashMap<String, String> isoLanguageCodes;

    /**
     * Database-mode constructor; openDatabase must run before getCategory or close.
     */
    public ChimeDatabase(FragmentActivity hostActivity)
    {
        this.language = hostActivity;
    }

    /**
     * Creates the helper and keeps its writable database. getCategory queries that database, and
     * close works through the helper.
     */
    public final void openDatabase()
    {
        this.variant = new ChimeDatabaseHelper((Context) this.language);
        this.country = ((ChimeDatabaseHelper) this.variant).getWritableDatabase();
    }

    /**
     * Builds the row for a category write. A null or empty name is replaced by the localized
     * default category name, so a blank name is not stored.
     */
    public static ContentValues toContentValues(ChimeCategory category, Context context)
    {
        ContentValues values = new ContentValues();
        if (TextUtils.isEmpty(category.name))
        {
            values.put("name", ResourceStrings.getString(context, StringIds.defaultCategoryName));
        }
        else
        {
            values.put("name", category.name);
        }

        values.put("days", category.daysOfWeek);
        values.put("flag", category.flags);
        return values;
    }

    /**
     * Locale-mode constructor. Example: Locale.GERMANY gives language "deu" and country "DEU".
     * When a three-letter code is unavailable, "eng" or "USA" is used instead; variant stays null.
     */
    public ChimeDatabase(Locale locale)
    {
        try
        {
            this.language = locale.getISO3Language().toLowerCase();
        }
        catch (MissingResourceException e)
        {
            this.language = "eng";
        }

        try
        {
            // If the locale has no country, country stays null, and getCountry later reads it as
            // empty.
            if (!TextUtils.isEmpty(locale.getISO3Country()))
            {
                this.country = locale.getISO3Country().toUpperCase();
            }
        }
        catch (MissingResourceException e)
        {
            this.country = "USA";
        }
    }

    /**
     * Splits a language-country-variant tag. Example: "deu-deu-x" gives "deu", "DEU" and "x",
     * while "fra" alone gives "fra" with the default country "USA". A null or empty tag keeps eng,
     * USA and an empty variant. Everything after the second dash, dashes included, becomes the
     * variant.
     */
    public ChimeDatabase(String tag)
    {
        this.language = "eng";
        this.country = "USA";
        this.variant = "";
        if (!TextUtils.isEmpty(tag))
        {
            int start = tag.indexOf("-");
            if (start > -1)
            {
                this.language = tag.substring(0, start).toLowerCase();
                start++;
                int end = tag.indexOf("-", start);
                if (end > -1)
                {
                    this.country = tag.substring(start, end).toUpperCase();
                    end++;
                    this.variant = tag.substring(end);
                }
                else
                {
                    this.country = tag.substring(start).toUpperCase();
                }
            }
            else
            {
                this.language = tag.toLowerCase();
            }
        }
    }

    /**
     * Returns the most specific Locale it can find: language and country, then language only, then
     * country only, else null. Example: "deu" and "DEU" give a Locale built from "de" and "DE".
     */
    public final Locale toLocale()
    {
        Locale result;
        lookup:
        {
            if (isoCountryCodes == null || isoLanguageCodes == null)
            {
                isoCountryCodes = new HashMap<>();
                isoLanguageCodes = new HashMap<>();
                String[] countries = Locale.getISOCountries();
                String[] languages = Locale.getISOLanguages();

                int i;
                for (i = 0; i < countries.length; ++i)
                {
                    Locale countryLocale = new Locale("", countries[i]);

                    try
                    {
                        if (!isoCountryCodes.containsKey(countryLocale.getISO3Country()))
                        {
                            isoCountryCodes.put(countryLocale.getISO3Country().toUpperCase(), countries[i].toUpperCase());
                        }
                    }
                    catch (MissingResourceException e)
                    {
                        // A code with no three-letter form maps to itself, so a two-letter value
                        // can still match.
                        if (!isoCountryCodes.containsKey(countries[i]))
                        {
                            isoCountryCodes.put(countries[i].toUpperCase(), countries[i].toUpperCase());
                        }
                    }
                }

                for (i = 0; i < languages.length; ++i)
                {
                    Locale languageLocale = new Locale(languages[i]);

                    try
                    {
                        if (!isoLanguageCodes.containsKey(languageLocale.getISO3Language()))
                        {
                            isoLanguageCodes.put(languageLocale.getISO3Language().toLowerCase(), languages[i].toLowerCase());
                        }
                    }
                    catch (MissingResourceException e)
                    {
                        if (!isoLanguageCodes.containsKey(languages[i]))
                        {
                            isoLanguageCodes.put(languages[i].toLowerCase(), languages[i].toLowerCase());
                        }
                    }
                }
            }

            // getLanguage and getCountry turn null fields into empty strings, so these lookups
            // never receive null.
            if (isoLanguageCodes.containsKey(this.getLanguage()) && isoCountryCodes.containsKey(this.getCountry()))
            {
                result = new Locale(isoLanguageCodes.get(this.getLanguage()), isoCountryCodes.get(this.getCountry()));
                break lookup;
            }

            if (isoLanguageCodes.containsKey(this.getLanguage()))
            {
                result = new Locale(isoLanguageCodes.get(this.getLanguage()));
                break lookup;
            }

            if (isoCountryCodes.containsKey(this.getCountry()))
            {
                result = new Locale("", isoCountryCodes.get(this.getCountry()));
                break lookup;
            }
            else
            {
                result = null;
            }
        }

        return result;
    }

    /**
     * Joins the parts with dashes and drops empty trailing ones. A null or empty country gives
     * just the language, and an empty variant gives language-country. The casts need the fields to
     * hold strings (locale mode).
     */
    public final String toLocaleTag()
    {
        String tag;
        if (TextUtils.isEmpty((String) this.country))
        {
            tag = this.getLanguage();
        }
        else if (TextUtils.isEmpty((String) this.variant))
        {
            tag = this.getLanguage() + "-" + this.getCountry();
        }
        else
        {
            String prefix = this.getLanguage() + "-" + this.getCountry() + "-";
            if ((String) this.variant == null)
            {
                this.variant = "";
            }

            tag = prefix + (String) this.variant;
        }

        return tag;
    }

    /**
     * Replaces a null language with an empty string so callers never see null.
     */
    public final String getLanguage()
    {
        if ((String) this.language == null)
        {
            this.language = "";
        }

        return (String) this.language;
    }

    public final String getCountry()
    {
        if ((String) this.country == null)
        {
            this.country = "";
        }

        return (String) this.country;
    }

    /**
     * Reads one distinct chimecategory row by _id. On success the cursor already points at that
     * row, and the caller must close it. When no row matches, the cursor is closed here and the
     * exception carries the localized not-found message.
     */
    public final Cursor getCategory(long categoryId) throws CategoryNotFoundException
    {
        Cursor cursor = ((SQLiteDatabase) this.country).query(true, "chimecategory", CategoryColumns.projection, "_id = ?", new String[]{Long.toString(categoryId)}, (String) null, (String) null, (String) null, (String) null);
        if (!cursor.moveToFirst())
        {
            cursor.close();
            Context context = (Context) this.language;
            int messageId = StringIds.categoryNotFound;
            String message = ResourceStrings.getString(context, messageId);
            throw new CategoryNotFoundException(message);
        }
        else
        {
            return cursor;
        }
    }

    /**
     * Closes through the helper created by openDatabase.
     */
    public final void close()
    {
        ((ChimeDatabaseHelper) this.variant).close();
    }
}
