/*
 * Turns keyed texts into a background TTS generation task: speakDefault and speakInLocale both end
 * in speakSegments, which checks the engine and language, sets the engine's language and voice,
 * wraps each "h:mm" in a time span so it is spoken as a clock time, and runs a TtsGenerationTask
 * on the marked texts. The task holds the activity and listener only through weak references.
 */
package app.workout.speech;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.text.SpannableString;
import android.text.style.TtsSpan;

import androidx.fragment.app.FragmentActivity;

import app.chime.data.ChimeRepository;
import app.chime.res.StringRes;
import app.speech.IndexRange;
import app.speech.Range;
import app.speech.SimpleRange;
import app.speech.SpeechDefaults;
import app.speech.task.ProgressTask;
import app.tts.settings.TtsSettingsController;

import callbacks.TtsEngineCallback;
import callbacks.TtsSettingsListener;

import chime.prefs.SoundPathStore;

import speech.TtsService;

import tts.TtsConfigurer;
import tts.TtsEngineRegistry;

import java.lang.ref.WeakReference;
import java.util.Locale;

public final class TtsTimeSpeaker implements TtsEngineCallback {

	public final TtsSettingsController service;
	
	public final TtsSettingsListener listener;
	
	public final FragmentActivity context;
	
	/**
	 * Copied into the task's showDialog each time speakSegments runs.
	 */
	public boolean dismissOnEnd;
	
	public TtsTimeSpeaker(TtsSettingsController service, TtsSettingsListener listener, FragmentActivity context) {
		this.service = service;
		this.listener = listener;
		this.context = context;
	}
	
	public void speakSegments(ChimeRepository textData, Locale locale, String voiceName) {
		TtsService language = service.engine;
		// With no engine, handleMissingLanguage runs and nothing is generated.
		if (language == null) {
			service.handleMissingLanguage();
			return;
		}
		// Missing language data or an unsupported language generates nothing; every other result
		// goes ahead.
		int langAvailable = language.textToSpeech.isLanguageAvailable(locale);
		switch (langAvailable) {
			case TextToSpeech.LANG_MISSING_DATA:
			case TextToSpeech.LANG_NOT_SUPPORTED: {
				break;
			}
			default: {
				language = service.engine;
				TtsSettingsListener listener = this.listener;
				Context context = this.context;
				TtsGenerationTask task = new TtsGenerationTask();
				task.activityRef = new WeakReference<>(this.context);
				task.listenerRef = new WeakReference<>(listener);
				task.engine = language;
				task.errorMessage = context.getString(StringRes.cx_ttsGeneration_lostConnectionWithTtsService);
				ProgressTask.globalDisable = false;
				task.showDialog = false;
				// Each setting goes through its own TtsConfigurer over the same engine, with the
				// language set before the voice.
				TtsConfigurer setup = new TtsConfigurer(language);
				setup.setTtsLanguage(locale);
				setup = new TtsConfigurer(language);
				setup.setTtsVoice(voiceName);
				// Overrides the false set above, so dismissOnEnd alone decides showDialog.
				task.showDialog = dismissOnEnd;
				String[] keys = (String[]) textData.query;
				CharSequence[] values = (CharSequence[]) textData.context;
				CharSequence[] spokenTexts = new CharSequence[values.length];
				// Mark every "h:mm" found in a text so the engine reads it as a time.
				for (int i = 0; i < values.length; ++i) {
					String text = values[i].toString();
					int colonIndex = text.indexOf(":");
					SpannableString spannableString = new SpannableString(text);
					// A text with no colon, or whose first colon is its last character, is passed
					// on without spans.
					if (colonIndex != -1 && colonIndex != text.length() - 1) {
						do {
							Range hours;
							// The hour is the one or two characters before the colon: in "Start at
							// 7:30" the colon is at 10, so characters 8 to 10, " 7", trim to 7 and
							// the span starts at 9; a colon at index 0 leaves no hour.
							int hourStart = text.indexOf(":", colonIndex) - 2;
							if (hourStart < 0 && (hourStart = text.indexOf(":", colonIndex) - 1) < 0) {
								hours = new SimpleRange();
							} else {
								String hourText = text.substring(hourStart, text.indexOf(":", colonIndex)).trim();
								try {
									int hourValue = Integer.parseInt(hourText);
									// An hour above 24, or text that is not a number, leaves the
									// hour unbounded, so no span is set.
									if (hourValue >= 0 && hourValue <= 24) {
										int spanStart = text.indexOf(":", colonIndex) - hourText.length();
										hours = new SimpleRange(spanStart, hourValue);
									} else {
										hours = new SimpleRange();
									}
								} catch (NumberFormatException numberFormatException) {
									hours = new SimpleRange();
								}
							}
							int minuteEnd = text.indexOf(":", colonIndex) + 3;
							Range minutes;
							// The minutes are exactly the two characters after the colon, so "7:3"
							// at the end of a text gets no span; in the example they are "30" and
							// the span ends at 13.
							if (minuteEnd > text.length()) {
								minutes = new IndexRange();
							} else {
								String minuteText = text.substring(text.indexOf(":", colonIndex) + 1, minuteEnd);
								try {
									int minuteValue = Integer.parseInt(minuteText);
									if (minuteValue >= 0 && minuteValue <= 59) {
										int spanEnd = text.indexOf(":", colonIndex) + minuteText.length() + 1;
										minutes = new IndexRange(spanEnd, minuteValue);
									} else {
										minutes = new IndexRange();
									}
								} catch (NumberFormatException numberFormatException) {
									minutes = new IndexRange();
								}
							}
							// A span is set only when both parts are bounded; minutes of 0 are
							// left out of the span, so "7:00" is read with the hour alone.
							if (hours.bounded && minutes.bounded) {
								int hourValue = hours.end;
								int minuteValue = minutes.end;
								TtsSpan span;
								if (minuteValue != 0) {
									span = new TtsSpan.TimeBuilder().setHours(hourValue).setMinutes(minuteValue).build();
								} else {
									span = new TtsSpan.TimeBuilder().setHours(hourValue).build();
								}
								spannableString.setSpan(span, hours.start, minutes.start, 18);
							}
							// Moves past the current colon to the next one; the loop stops when
							// none is left or the next one is the last character.
							colonIndex++;
							colonIndex = text.indexOf(":", colonIndex);
						} while (colonIndex != -1 && colonIndex != text.length() - 1);
					} else {
						spannableString = new SpannableString(text);
					}
					spokenTexts[i] = spannableString;
				}
				// The rebuilt repository keeps the incoming keys and path store but swaps in the
				// spanned texts and the shared TtsTextCache.
				SoundPathStore resources = (SoundPathStore) textData.database;
				Context context2 = this.context;
				TtsTextCache texts = TtsTextCache.getInstance(context2);
				task.taskData = new ChimeRepository(keys, spokenTexts, resources, texts);
				boolean[] done = new boolean[spokenTexts.length];
				task.completed = done;
				task.totalCount = spokenTexts.length;
				task.execute(new Void[0]);
				return;
			}
		}
	}
	
	@Override
	public void speakInLocale(ChimeRepository textData, Locale locale) {
		// Passes an empty voice name instead of looking one up as speakDefault does.
		speakSegments(textData, locale, "");
	}
	
	@Override
	public void speakDefault(ChimeRepository textData) {
		TtsEngineRegistry defaults = new SpeechDefaults();
		FragmentActivity context = this.context;
		Locale defLocale = defaults.getDefaultLocale(context);
		String voiceName = defaults.getVoice(service.engine, context);
		speakSegments(textData, defLocale, voiceName);
	}
}
