/*
 * Chooses one locale tag from a list of available entries, or, in its other role, acts as a Tasks
 * listener that releases a one-count latch. In the list role, resolveLocaleTag checks the device
 * locale against the entries with indexOfLanguage, walks fixed fallback chains for some languages,
 * and tries defaultLanguageTag before settling on the first entry. In the latch role every
 * callback only counts down.
 */
package app.tts.settings;

import android.text.TextUtils;

import app.chime.db.ChimeDatabase;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.Locale;
import java.util.concurrent.CountDownLatch;

/**
 * data's type depends on the constructor: a latch or the CharSequence[] of locale entries. Each
 * method casts to its own type, so a mismatched call throws ClassCastException.
 */
public final class TtsLocaleResolver implements OnSuccessListener<Object>, OnFailureListener, OnCanceledListener {
    public final Object data;

    /**
     * Latch role: the count of one means the first success, failure or cancellation callback
     * releases a waiter.
     */
    public TtsLocaleResolver() {
        this.data = new CountDownLatch(1);
    }

    /**
     * Like the other two callbacks, only counts down the latch, so a waiter cannot tell the three
     * outcomes apart.
     */
    @Override
    public final void onCanceled() {
        ((CountDownLatch)this.data).countDown();
    }

    @Override
    public final void onFailure(Exception exception) {
        ((CountDownLatch)this.data).countDown();
    }

    // Picks the best entry for the device locale: exact match first, then known regional variants of the language.
    public final String resolveLocaleTag() {
        String language;
        Locale phoneLanguage = Locale.getDefault();
        ChimeDatabase chimeLanguage = new ChimeDatabase(phoneLanguage);

        // Exact tag first. A locale without a country searches the bare language code. The result
        // is toLocaleTag(), not the searched string.
        if (indexOfLanguage(TextUtils.isEmpty(chimeLanguage.getCountry()) ? chimeLanguage.getLanguage() : chimeLanguage.getLanguage() + "-" + chimeLanguage.getCountry(), false) > -1)
        {
            language = chimeLanguage.toLocaleTag();
        }
        else if (indexOfLanguage(chimeLanguage.getLanguage(), true) > -1)
        {
            // English goes straight to defaultLanguageTag. If that is empty, the same call repeats
            // at the end before the first entry is used.
            if ("eng".equals(chimeLanguage.getLanguage()))
            {
                language = defaultLanguageTag();
            }
            else if ("fra".equals(chimeLanguage.getLanguage()))
            {
                language = "fra-FRA";

                // Each step keeps its candidate only if that exact entry exists. An entry list
                // that only prefix-matched, such as {"fra-CHE"}, falls through to "" and then to
                // the later defaults.
                if (indexOfLanguage(language, false) <= -1)
                {
                    language = "fra-BEL";

                    if (indexOfLanguage(language, false) <= -1)
                    {
                        language = "fra-CAN";

                        if (indexOfLanguage(language, false) <= -1)
                        {
                            language = "fra";

                            if (indexOfLanguage(language, false) <= -1)
                            {
                                language = "";
                            }
                        }
                    }
                }
            }
            else if ("por".equals(chimeLanguage.getLanguage()))
            {
                language = "por-PRT";

                if (indexOfLanguage(language, false) <= -1)
                {
                    language = "por-BRA";

                    if (indexOfLanguage(language, false) <= -1)
                    {
                        language = "por";

                        if (indexOfLanguage(language, false) <= -1)
                        {
                            language = "";
                        }
                    }
                }
            }
            else if ("spa".equals(chimeLanguage.getLanguage()))
            {
                language = "spa-ESP";

                if (indexOfLanguage(language, false) <= -1)
                {
                    language = "spa-USA";

                    if (indexOfLanguage(language, false) <= -1)
                    {
                        language = "spa-MEX";

                        if (indexOfLanguage(language, false) <= -1)
                        {
                            language = "spa";

                            if (indexOfLanguage(language, false) <= -1)
                            {
                                language = "";
                            }
                        }
                    }
                }
            }
            else if (!"zho".equals(chimeLanguage.getLanguage()))
            {
                // Cannot be -1 here, because the same prefix search succeeded just above; the
                // first entry starting with the code wins.
                int n = indexOfLanguage(chimeLanguage.getLanguage(), true);
                language = ((CharSequence[]) this.data)[n].toString();
            }
            else
            {
                language = "zho-CHN";

                if (indexOfLanguage(language, false) <= -1)
                {
                    language = "zho-HKG";

                    if (indexOfLanguage(language, false) <= -1)
                    {
                        language = "zho-TWN";

                        if (indexOfLanguage(language, false) <= -1)
                        {
                            language = "zho";

                            if (indexOfLanguage(language, false) <= -1)
                            {
                                language = "";
                            }
                        }
                    }
                }
            }
        }
        else
        {
            // No entry starts with the device language code.
            language = "";
        }

        if (!TextUtils.isEmpty(language))
        {
            return language;
        }

        language = defaultLanguageTag();

        if (!TextUtils.isEmpty(language))
        {
            return language;
        }

        // Requires at least one entry; an empty array throws ArrayIndexOutOfBoundsException here.
        return ((CharSequence[]) this.data)[0].toString();
    }

    /**
     * Linear scan returning the first index whose entry equals languageTag or, with allowPartial,
     * starts with it; -1 when none does. Prefix matching is plain text, so "en" would also match
     * "eng-USA".
     */
    public final int indexOfLanguage(String languageTag, boolean allowPartial) {
        int i = 0;
        while (true) {
            Object obj = this.data;
            if (i >= ((CharSequence[])this.data).length) {
                return -1;
            }
            if (languageTag.equals(((CharSequence[])obj)[i].toString())
                || (allowPartial && ((CharSequence[])this.data)[i].toString().startsWith(languageTag))) {
                break;
            }

            i++;
        }
        return i;
    }

    /**
     * Tries eng-USA, eng-GBR, eng-AUS and eng as exact entries in that order; returns "" when none
     * is present.
     */
    public final String defaultLanguageTag()
    {
        if (indexOfLanguage("eng-USA", false) > -1)
        {
            return "eng-USA";
        }
        else if (indexOfLanguage("eng-GBR", false) > -1)
        {
            return "eng-GBR";
        }
        else if (indexOfLanguage("eng-AUS", false) > -1)
        {
            return "eng-AUS";
        }
        else if (indexOfLanguage("eng", false) > -1)
        {
            return "eng";
        }

        return "";
    }

    @Override
    public final void onSuccess(Object result) {
        ((CountDownLatch)this.data).countDown();
    }

    /**
     * List role: data must be a CharSequence[] of locale tags, and the array is stored as passed.
     */
    public TtsLocaleResolver(Object data) {
        this.data = data;
    }
}
