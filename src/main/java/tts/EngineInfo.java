/*
 * Models one TTS engine as its package name, label and the languages it offers, each language
 * later given the engine's voices. setLanguages must run first and builds one TtsLanguage per tag.
 * attachVoices then files each Voice under the language with the same language and country codes,
 * and throws if no languages are set. findLanguage and findDefaultLanguage read that array to pick
 * a language for a tag, preferring installed languages and, among those, voices of higher quality.
 */
package tts;

import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Set;

import app.chime.db.ChimeDatabase;
import speech.TtsService;

public final class EngineInfo {
    public final String name;
    public final String label;
    public TtsLanguage[] languages;

    public EngineInfo(String name, String label) {
        this.name = name;
        this.label = label;
    }

    /**
     * Copies the label of the first engine, among those the wrapped TextToSpeech reports, whose
     * package name equals s; the label stays empty when none matches.
     */
    public EngineInfo(TtsService ttsWrapper, String s) {
        this.name = s;

        List<TextToSpeech.EngineInfo> engines = ttsWrapper.textToSpeech.getEngines();

        String engineLabel = "";
        for (int i = 0; i < engines.size(); i++) {
            if (s.equals(engines.get(i).name)) {
                engineLabel = engines.get(i).label;
                break;
            }
        }

        this.label = engineLabel;
    }

    /**
     * Picks a language when none was asked for: first an "eng-" tag built from the default
     * locale's three-letter country, then any language ranked by installation and voice quality.
     */
    public final TtsLanguage findDefaultLanguage(TtsService ttsWrapper) {
        Locale locale = Locale.getDefault();
        String country = "";

        // getISO3Country throws when the country has no three-letter code; the country then stays
        // empty and the tag becomes "eng-", which still reaches findLanguage's same-language
        // fallback.
        try {
            country = locale.getISO3Country();
        } catch (MissingResourceException ignored) {
        }

        if (country == null) {
            String retryCountry = "";
            try {
                retryCountry = locale.getISO3Country();
            } catch (MissingResourceException ignored) {
            }
            country = retryCountry;
        }

        // A US default locale gives "eng-USA". With requireInstalled set, an uninstalled exact tag
        // loses to installed languages sharing the "eng" part.
        String defaultTag = "eng-" + country;
        EngineMatch defaultMatch = findLanguage(defaultTag, false, true, ttsWrapper);

        if (defaultMatch != null) {
            return defaultMatch.language;
        }

        // Reached only when languages is empty or no tag has "eng" before its first hyphen, since
        // findLanguage returns a fallback in every other case.
        TtsLanguage best = null;

        if ((this.languages == null) || (this.languages.length <= 0)) {
            return best;
        }

        // The first language is kept until an installed one appears, and an installed language
        // replaces an uninstalled pick. Among installed ones, a later language wins only when both
        // have an installed voice and its best quality is strictly higher.
        for (int i = 0; i < this.languages.length; i++) {
            if (this.languages[i].isInstalled(ttsWrapper)) {
                if ((best != null) && best.isInstalled(ttsWrapper)) {
                    if ((this.languages[i].findBestVoice(true) != null) && (best.findBestVoice(true) != null)
                            && this.languages[i].findBestVoice(true).voice.getQuality() > best.findBestVoice(true).voice.getQuality()) {
                        best = this.languages[i];
                    }
                } else {
                    best = this.languages[i];
                }
            } else if (best == null) {
                best = this.languages[i];
            }
        }

        return best;
    }

    /**
     * Compares tag with each localeTag exactly and case-sensitively; only an exact hit that passes
     * the installation check returns with exactMatch true. Returns null on an empty tag or no
     * languages. With exactOnly, an exact tag that failed requireInstalled is still returned,
     * marked inexact.
     */
    public final EngineMatch findLanguage(String tag, boolean exactOnly, boolean requireInstalled, TtsService ttsService) {
        if (TextUtils.isEmpty(tag)) {
            return null;
        }

        if ((this.languages == null) || (this.languages.length <= 0)) {
            return null;
        }

        TtsLanguage exactLanguage = null;
        int i = 0;

        while (true) {
            if (i >= this.languages.length) {
                break;
            }

            if (tag.equals(this.languages[i].localeTag)) {
                if (!requireInstalled) {
                    return new EngineMatch(this.languages[i], true);
                }

                if (this.languages[i].isInstalled(ttsService)) {
                    return new EngineMatch(this.languages[i], true);
                }

                // Kept so the fallbacks below can still offer this language, ranked after
                // installed languages with the same language part.
                exactLanguage = this.languages[i];
                break;
            }

            i++;
        }

        if (!exactOnly) {
            // Fall back to any language sharing the same language part of the tag
            String languagePart;
            if (!TextUtils.isEmpty(tag)) {
                // The language part is the text before the first hyphen, lowercased, so "ENG-usa"
                // and "eng-GBR" both give "eng"; a tag without a hyphen is used whole.
                int j = tag.indexOf("-");

                if (j <= -1) {
                    languagePart = tag.toLowerCase();
                } else {
                    languagePart = tag.substring(0, j).toLowerCase();
                    int k = tag.indexOf("-", j + 1);

                    if (k > -1) {
                        tag.substring(j + 1, k).toUpperCase();
                        tag.substring(k + 1);
                    } else {
                        tag.substring(j + 1).toUpperCase();
                    }
                }
            } else {
                languagePart = "eng";
            }

            // Each category keeps the last matching language in array order. Priority: installed
            // "eng-USA", other installed, the uninstalled exact tag, uninstalled "eng-USA", other
            // uninstalled; all return with exactMatch false.
            TtsLanguage langInstalled = null;
            TtsLanguage langNotInstalledUSA = null;
            TtsLanguage langNotIntsalled = null;
            TtsLanguage langInstalledUSA = null;

            for (int j = 0; j < this.languages.length; j++) {
                String candidateLanguage;

                // A language with an empty tag counts as "eng", so it joins the candidates for any
                // English tag.
                if (!TextUtils.isEmpty(this.languages[j].localeTag)) {
                    int k = this.languages[j].localeTag.indexOf("-");
                    if (k <= -1) {
                        candidateLanguage = this.languages[j].localeTag.toLowerCase();
                    } else {
                        candidateLanguage = this.languages[j].localeTag.substring(0, k).toLowerCase();
                        int m = this.languages[j].localeTag.indexOf("-", k + 1);
                        if (m > -1) {
                            this.languages[j].localeTag.substring(k + 1, m).toUpperCase();
                            this.languages[j].localeTag.substring(m + 1);
                        } else {
                            this.languages[j].localeTag.substring(k + 1).toUpperCase();
                        }
                    }
                } else {
                    candidateLanguage = "eng";
                }

                // Example with requireInstalled set: tag "eng-GBR", with "eng-GBR" uninstalled and
                // "eng-USA" installed, yields the installed "eng-USA" rather than the exact tag.
                if (languagePart.equals(candidateLanguage)) {
                    if (this.languages[j].isInstalled(ttsService)) {
                        if ("eng-USA".equals(this.languages[j].localeTag)) {
                            langInstalledUSA = this.languages[j];
                        } else {
                            langInstalled = this.languages[j];
                        }
                    } else if ("eng-USA".equals(this.languages[j].localeTag)) {
                        langNotInstalledUSA = this.languages[j];
                    } else {
                        langNotIntsalled = this.languages[j];
                    }
                }
            }

            if (langInstalledUSA != null) {
                return new EngineMatch(langInstalledUSA, false);
            }
            if (langInstalled != null) {
                return new EngineMatch(langInstalled, false);
            }
            if (exactLanguage != null) {
                return new EngineMatch(exactLanguage, false);
            }
            if (langNotInstalledUSA != null) {
                return new EngineMatch(langNotInstalledUSA, false);
            }
            if (langNotIntsalled != null) {
                return new EngineMatch(langNotIntsalled, false);
            }
        }

        // Non-null here only with exactOnly set, because the fallback above already offers
        // exactLanguage otherwise.
        if (exactLanguage != null) {
            return new EngineMatch(exactLanguage, false);
        }

        return null;
    }

    /**
     * Sorts the caller's list in place by raw tag, then overwrites each entry with a display name,
     * so afterwards the list holds names, not tags. Rebuilds languages from scratch with empty
     * voice lists, dropping any voices attached earlier.
     */
    public final void setLanguages(ArrayList<String> list) {
        Collections.sort(list);
        String[] tags = new String[list.size()];
        this.languages = new TtsLanguage[list.size()];

        // Replace each tag in the list by its display name, keeping the tags aside
        for (int j = 0; j < list.size(); j++) {
            // The stored tag is the converted toLocaleTag form, not the raw string; when no Locale
            // can be built, that tag also serves as the display name.
            ChimeDatabase languageCode = new ChimeDatabase(list.get(j));
            tags[j] = languageCode.toLocaleTag();
            Locale localLocale = languageCode.toLocale();

            if (localLocale != null) {
                list.set(j, localLocale.getDisplayName());
            } else {
                list.set(j, languageCode.toLocaleTag());
            }
        }

        String[] res = new String[list.size()];
        list.toArray(res);

        for (int j = 0; j < list.size(); j++) {
            TtsLanguage language = new TtsLanguage();
            language.voices = new ArrayList<>();
            language.displayName = res[j];
            language.engine = this;
            language.localeTag = tags[j];
            this.languages[j] = language;
        }
    }

    /**
     * Files each voice under the first language whose language and country codes both equal the
     * voice's, all four non-empty. Throws IllegalStateException before setLanguages and returns on
     * a null or empty set. Each call appends, so a second call files every voice again.
     */
    public final void attachVoices(Set<Voice> voiceSet) {
        if (this.languages == null) {
            throw new IllegalStateException("Set tts languages first");
        }

        if ((voiceSet == null) || (voiceSet.size() == 0)) {
            return;
        }

        Iterator<Voice> iterator = voiceSet.iterator();

        while (iterator.hasNext()) {
            Voice voice = iterator.next();

            for (int k = 0; k < this.languages.length; k++) {
                Locale voiceLocale = voice.getLocale();
                Locale languageLocale = new ChimeDatabase(this.languages[k].localeTag).toLocale();

                ChimeDatabase voiceCodes = new ChimeDatabase(voiceLocale);
                ChimeDatabase languageCodes = new ChimeDatabase(languageLocale);

                if (!TextUtils.isEmpty(voiceCodes.getCountry()) && !TextUtils.isEmpty(languageCodes.getCountry()) && voiceCodes.getCountry().equals(languageCodes.getCountry())
                        && !TextUtils.isEmpty(voiceCodes.getLanguage()) && !TextUtils.isEmpty(languageCodes.getLanguage()) && voiceCodes.getLanguage().equals(languageCodes.getLanguage())) {
                    voice.toString();
                    TtsLanguage voices = this.languages[k];

                    // A voice counts as installed unless its features include "notInstalled";
                    // feature names compare ignoring case.
                    VoiceEntry entry = new VoiceEntry();
                    entry.voice = voice;
                    entry.installed = true;

                    for (String next : voice.getFeatures()) {
                        if ("notInstalled".equalsIgnoreCase(next)) {
                            entry.installed = false;
                        }
                        if ("legacySetLanguageVoice".equalsIgnoreCase(next)) {
                            entry.legacySetLanguage = true;
                        }
                        if ("male".equalsIgnoreCase(next)) {
                            entry.male = true;
                        }
                        if ("female".equalsIgnoreCase(next)) {
                            entry.female = true;
                        }
                    }

                    // The break keeps each voice in one language even when several share its
                    // codes.
                    voices.voices.add(entry);
                    break;
                }
            }
        }

        for (int i = 0; i < this.languages.length; i++) {
            this.languages[i].toString();
        }
    }

    public static final class NamePair {
        public final String[] first;
        public final String[] second;

        public NamePair(String[] array1, String[] array2) {
            this.first = array1;
            this.second = array2;
        }
    }
}
