/*
 * Imports chime categories and chimes from an XML stream on a background thread, inserts them as
 * new database rows, then reschedules chimes and shows the outcome in the voice settings screen.
 * onPreExecute shows a progress dialog. doInBackground parses the document, inserts each
 * "chimegroup" as a "chimecategory" row and records in the static ChimeParser.categoryIdMap which
 * file category id became which new row id. It then inserts "chime" rows only for chimes whose
 * category id is in that map, so categories must be handled first. The outcome is stored in the
 * result field instead of being returned, and onPostExecute reads it after dismissing the dialog.
 */
package app.chime.export;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.settings2.DeferredLoadRunnable;
import app.settings2.VoiceSettingsFragment;
import app.res.IdRes;
import resources.StringIds;
import util.ResourceStrings;
import chime.scheduler.ChimeScheduler;
import r2.ChimeParser;
import app.chime2.ChimeAlarm;
import app.chime2.ChimeSpeechText;
import app.chime2.SunEventHolder;
import database.ChimeDatabaseHelper;
import x5.ChimeParseException;
import app.chime.data.ChimeRepository;
import y5.XmlHelper;
import app.chime.db.CategoryColumns;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * The activity is held through a WeakReference, so a running import does not keep a closed
 * activity reachable; contextRef must be set before execute is called because onPreExecute
 * dereferences it without a null check.
 */
public final class ChimeImportTask extends AsyncTask {
    public WeakReference<FragmentActivity> contextRef;
    public ProgressDialog progressDialog;
    /**
     * Written on the worker thread in doInBackground and read on the UI thread in onPostExecute;
     * AsyncTask makes the background write visible to onPostExecute.
     */
    public ChimeGroup result;

    @Override
    public final Object doInBackground(Object[] iargs) {
        InputStream[] args = (InputStream[]) iargs;

        try {
            // Waits briefly before starting; an interruption is only logged and the import
            // continues.
            Thread.sleep(250);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        InputStream in = args[0];
        Context context = contextRef.get();
        // If the activity was collected, result stays null; onPostExecute then stops early because
        // the cleared reference also returns null there.
        if (context == null) {
            return null;
        }

        Document document;
        try {
            document = XmlHelper.parse(in);
        } catch (SAXException e) {
            this.result = new ChimeGroup(ResourceStrings.getString(context, StringIds.importParseError));
            return null;
        }

        // Only the first "groups" element is used, and groups stays null when it is missing or
        // empty.
        Element[] groupsElements = XmlHelper.getChildren(document.getDocumentElement(), "groups");
        Element[] groups = (groupsElements == null || groupsElements.length == 0) ? null
                : XmlHelper.getChildren(groupsElements[0], "chimegroup");
        StringBuilder groupErrors = new StringBuilder();
        if (groups == null || groups.length == 0) {
            // The map is replaced even when there are no groups, so ids from an earlier import
            // cannot match; every chime's category lookup then fails and no chime is inserted.
            ChimeParser.categoryIdMap = new HashMap<>();
        } else {
            int length = groups.length;
            ChimeParser.categoryIdMap = new HashMap<>(length);
            ChimeDatabaseHelper categoryDatabase = new ChimeDatabaseHelper(context);
            SQLiteDatabase database = categoryDatabase.getWritableDatabase();
            // Existing categories are read ordered by name, with column 1 taken as the name and
            // column 0 as the id; for a duplicate name the later row's id replaces the earlier
            // one.
            Cursor cursor = database.query("chimecategory", CategoryColumns.projection, null,
                    null, null, null, "name");

            int cursorCount = cursor.getCount();
            HashMap<String, Long> categories = new HashMap<>(cursorCount);
            if (cursor.moveToFirst()) {
                do {
                    String name = cursor.getString(1);
                    long id = cursor.getLong(0);
                    categories.put(name, id);
                } while (cursor.moveToNext());
            }

            cursor.close();

            // Each group is parsed in its own try block, so one bad group only adds its message to
            // groupErrors; chimes that point at that group find no mapping later and are skipped.
            for (int i = 0; i < groups.length; i++) {
                try {
                    Element element = XmlHelper.getChild(groups[i], "name");
                    String name = ChimeParser.readString(element, "name", context);
                    if (TextUtils.isEmpty(name)) {
                        name = ResourceStrings.getString(context, StringIds.defaultGroupName);
                    }

                    Element daysElement = XmlHelper.getChild(groups[i], "days");
                    int days = ChimeParser.readInt(daysElement, "days", 0, Integer.MAX_VALUE, context);
                    Element flagElement = XmlHelper.getChild(groups[i], "flag");
                    long flag = ChimeParser.readLong(flagElement, "flag", context);

                    ContentValues values = new ContentValues();
                    if (TextUtils.isEmpty(name)) {
                        String defaultName = ResourceStrings.getString(context, StringIds.unnamedGroup);
                        values.put("name", defaultName);
                    } else {
                        values.put("name", name);
                    }
                    values.put("days", days);
                    values.put("flag", flag);

                    // insert returns -1 on failure, and then no mapping is stored; otherwise, for
                    // example, file id 7 inserted as row 42 puts 7 -> 42 into the map.
                    long categoryId = database.insert("chimecategory", null, values);
                    if (categoryId != -1) {
                        // Maps the category id from the file to the id of the newly inserted row
                        Element idElement = XmlHelper.getChild(groups[i], "_id");
                        long oldCategoryId = ChimeParser.readLong(idElement, "_id", context);
                        ChimeParser.categoryIdMap.put(oldCategoryId, categoryId);
                    }
                } catch (Exception e) {
                    groupErrors.append("\n" + e.getMessage());
                }
            }

            categoryDatabase.close();
        }

        // A missing "chimes" element gives a "no chimes" message, and the same message is used
        // when the first "chimes" element has no "chime" children.
        Element[] chimesElements = XmlHelper.getChildren(document.getDocumentElement(), "chimes");
        ChimeGroup importedGroup;
        if (chimesElements == null) {
            String message = "\n" + ResourceStrings.getString(context, StringIds.noChimesFound);
            importedGroup = new ChimeGroup(message);
        } else {
            Element[] chimeElements = XmlHelper.getChildren(chimesElements[0], "chime");
            if (chimeElements == null || chimeElements.length == 0) {
                String message = "\n" + ResourceStrings.getString(context, StringIds.noChimesFound);
                importedGroup = new ChimeGroup(message);
            } else {
                Context appContext = context.getApplicationContext();

                // Rows are inserted through the database opened from the application context.
                ChimeDatabaseHelper chimeDatabase = new ChimeDatabaseHelper(appContext);
                SQLiteDatabase db = chimeDatabase.getWritableDatabase();

                ChimeDatabaseHelper chimeDatabase2 = new ChimeDatabaseHelper(context);
                chimeDatabase2.getWritableDatabase();

                // The error buffer starts with the group errors, so the final message lists group
                // and chime problems together.
                ChimeParser.errors = new StringBuilder(groupErrors);
                ArrayList<String> chimeIds = new ArrayList<>();
                ArrayList<String> chimeGroupIds = new ArrayList<>();

                for (int index = 0; index < chimeElements.length; ++index) {
                    try {
                        Element categoryIdElement = chimeElements[index];

                        // The category id and type are read before the mapping check, so a parse
                        // failure in either is recorded even for a chime that would be skipped.
                        Element categoryIdChildElement = XmlHelper.getChild(categoryIdElement, "_categoryid");
                        long categoryId = ChimeParser.readLong(categoryIdChildElement, "_categoryid", context);

                        Element typeElement = XmlHelper.getChild(chimeElements[index], "type");
                        int repeatType = ChimeParser.readInt(typeElement, "type", 0, Integer.MAX_VALUE, context);

                        // A chime whose _categoryid has no entry in the map is dropped silently,
                        // with no error message.
                        if (ChimeParser.categoryIdMap.containsKey(categoryId)) {
                            Element minutesElement = XmlHelper.getChild(chimeElements[index], "minutes");
                            int minutes = ChimeParser.readInt(minutesElement, "minutes", 0, 59, context);
                            Long matchedCategoryId = ChimeParser.categoryIdMap.get(categoryId);

                            // The file stores the repeat type zero-based and ChimeAlarm takes it
                            // one-based, so file type 0 becomes 1.
                            int repeatEnum = repeatType + 1;
                            ChimeAlarm alarm = new ChimeAlarm(matchedCategoryId, repeatEnum, context);

                            SunEventHolder sunEvent = alarm.sun;
                            ChimeSpeechText speech = alarm.labels;

                            Element titleElement = XmlHelper.getChild(chimeElements[index], "title");
                            alarm.title = ChimeParser.readString(titleElement, "title", context);

                            Element hoursElement = XmlHelper.getChild(chimeElements[index], "hours");
                            String hours = ChimeParser.readString(hoursElement, "hours", context);
                            // An empty hours string gives twelve false entries; a string
                            // containing "#" is parsed as hash-separated hours, any other as plain
                            // hours.
                            if (TextUtils.isEmpty(hours)) {
                                alarm.days = new boolean[]{false, false, false, false, false, false, false, false, false, false, false, false};
                            } else {
                                if (!hours.contains("#")) {
                                    alarm.days = ResourceStrings.parseHours(hours);
                                } else {
                                    alarm.days = ResourceStrings.parseHashSeparatedHours(hours);
                                }
                            }

                            alarm.setMinute(minutes);
                            Element secondsElement = XmlHelper.getChild(chimeElements[index], "seconds");
                            int seconds = ChimeParser.readInt(secondsElement, "seconds", 0, 59, context);
                            // The read is already limited to 0..59, and this clamp keeps
                            // alarm.seconds in that range regardless of what readInt returns.
                            if (seconds > 59) {
                                alarm.seconds = 59;
                            } else if (seconds < 0) {
                                alarm.seconds = 0;
                            } else {
                                alarm.seconds = seconds;
                            }

                            Element chimeElement = XmlHelper.getChild(chimeElements[index], "chime");
                            alarm.sound = ChimeParser.readString(chimeElement, "chime", context);
                            // A missing or empty sound falls back to the default notification
                            // code.
                            if (TextUtils.isEmpty(alarm.sound)) {
                                alarm.sound = "CODE_default_notification";
                            }

                            Element volumeElement = XmlHelper.getChild(chimeElements[index], "volume");
                            alarm.volume = ChimeParser.readInt(volumeElement, "volume", 0, Integer.MAX_VALUE, context);
                            Element flagElement = XmlHelper.getChild(chimeElements[index], "flag");
                            long flagValue = ChimeParser.readLong(flagElement, "flag", context);
                            alarm.flags.bits = flagValue;
                            Element delayElement = XmlHelper.getChild(chimeElements[index], "delay");
                            alarm.lastPlayed = ChimeParser.readLong(delayElement, "delay", context);
                            Element volumeTypeElement = XmlHelper.getChild(chimeElements[index], "volumetype");
                            alarm.status = ChimeParser.readInt(volumeTypeElement, "volumetype", 0, Integer.MAX_VALUE, context);
                            Element ttsElement = XmlHelper.getChild(chimeElements[index], "ttstext");
                            String ttsText = XmlHelper.getText(ttsElement);
                            if (!TextUtils.isEmpty(ttsText)) {
                                // The text must split into exactly 24 parts, otherwise texts are
                                // rebuilt from the alarm; "a#b" gives 2 parts and is rebuilt, and
                                // because String.split drops trailing empty strings, 24 fields
                                // whose last ones are empty also count as fewer than 24.
                                String[] ttsTexts = ttsText.split("#");
                                if (ttsTexts == null || ttsTexts.length != 24) {
                                    ttsTexts = ChimeSpeechText.buildTexts(alarm, context);
                                }
                                speech.ttsTexts = ttsTexts;
                            } else {
                                speech.ttsTexts = ChimeSpeechText.buildTexts(alarm, context);
                            }

                            Element modeElement = XmlHelper.getChild(chimeElements[index], "mode");
                            int mode = ChimeParser.readInt(modeElement, "mode", 0, Integer.MAX_VALUE, context);
                            // Mode is shifted like the repeat type, so file mode 1 or 2 gives
                            // ringType 2 or 3, the cases handled after the insert.
                            alarm.ringType = mode + 1;
                            // Optional elements are read only when present; otherwise the note
                            // keeps the value set by the ChimeAlarm constructor.
                            if (XmlHelper.getChild(chimeElements[index], "additional_message") != null) {
                                Element additionalElement = XmlHelper.getChild(chimeElements[index], "additional_message");
                                alarm.note = ChimeParser.readString(additionalElement, "additional_message", context);
                            }

                            Element gpsElement = XmlHelper.getChild(chimeElements[index], "gps");
                            String gps = null;
                            if (gpsElement != null) {
                                gps = ChimeParser.readString(XmlHelper.getChild(chimeElements[index], "gps"), "gps", context);
                            }

                            Element gpsTtsElement = XmlHelper.getChild(chimeElements[index], "gpsttstext");
                            String gpsTtsText = null;
                            if (gpsTtsElement != null) {
                                gpsTtsText = ChimeParser.readString(XmlHelper.getChild(chimeElements[index], "gpsttstext"), "gpsttstext", context);
                            }

                            // parseLocation is called even when no "gps" element exists, in which
                            // case it receives null.
                            sunEvent.parseLocation(gps);
                            sunEvent.customText = gpsTtsText;

                            Element repeatElement = XmlHelper.getChild(chimeElements[index], "repeat");
                            if (repeatElement != null) {
                                Element repeatValueElement = XmlHelper.getChild(chimeElements[index], "repeat");
                                // The month is read only when a "repeat" element exists and is
                                // limited to 1..12.
                                alarm.month = ChimeParser.readInt(repeatValueElement, "repeat", 1, 12, context);
                            }

                            ContentValues values = ChimeRepository.toContentValues(alarm, appContext);

                            long newChimeId = db.insert("chime", null, values);
                            // For ringType 2 or 3, keys built from the new row id and the matching
                            // texts are gathered into the two lists that end up in the result
                            // group.
                            if (alarm.ringType == 2 || alarm.ringType == 3) {
                                String[] oldIds = speech.getKeysOrSun(newChimeId);
                                List<String> oldIdsList = Arrays.asList(oldIds);
                                chimeIds.addAll(oldIdsList);

                                String[] chimeTexts = speech.getTexts(context);
                                List<String> chimeTextsList = Arrays.asList(chimeTexts);
                                chimeGroupIds.addAll(chimeTextsList);
                            }
                        }
                    } catch (ChimeParseException e) {
                        // Errors of a single chime are collected and the import goes on
                        ChimeParser.errors.append("\n" + e.getMessage());
                    } catch (Exception e) {
                        // Any other exception is recorded the same way, so one bad chime never
                        // stops the loop.
                        ChimeParser.errors.append("\n" + e.getMessage());
                    }
                }

                chimeDatabase.close();
                chimeDatabase2.close();

                String[] array1 = new String[chimeIds.size()];
                chimeIds.toArray(array1);

                String[] array2 = new String[chimeGroupIds.size()];
                chimeGroupIds.toArray(array2);

                // The message starts with a newline, so after the header is added below it reads
                // as header, line break, then the collected errors.
                String message = "\n" + ChimeParser.errors.toString();

                importedGroup = new ChimeGroup(message, array1, array2);
            }
        }

        // Every path that reaches here gets the result-header string prefixed, including the "no
        // chimes" cases, while the chime ids and group ids are carried over unchanged.
        ChimeGroup importedGroup2 = new ChimeGroup(ResourceStrings.getString(context, StringIds.importResultHeader)
                + importedGroup.name, importedGroup.chimeIds, importedGroup.groupIds);
        this.result = importedGroup2;
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        super.onPostExecute((Void) result);

        // Any exception from dismissing the dialog is swallowed, so rescheduling and the screen
        // update still run.
        try {
            ProgressDialog progressDialog = this.progressDialog;
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception ignored) {
        }

        if (this.contextRef == null) {
            return;
        }

        if (this.contextRef.get() == null) {
            return;
        }

        // All chime times are reset and the next chime scheduled whenever the activity is still
        // alive, even when the import failed or inserted nothing.
        ChimeScheduler.resetAllChimeTimes(this.contextRef.get());
        ChimeScheduler.scheduleNextChime(this.contextRef.get());
        FragmentManager fragmentManager = this.contextRef.get().getSupportFragmentManager();
        int id = IdRes.dhgm_izoDvvmwya;
        Fragment fragmentById = fragmentManager.findFragmentById(id);
        // The summary is updated only when the fragment in that container is a
        // VoiceSettingsFragment; any other fragment leaves the result unshown.
        if (!(fragmentById instanceof VoiceSettingsFragment)) {
            return;
        }

        VoiceSettingsFragment voiceSettingsFragment = (VoiceSettingsFragment) fragmentById;
        ChimeGroup resultGroup = this.result;
        voiceSettingsFragment.micPreference.setSummary(resultGroup.name);
        // When the group has chimes, loading is deferred by 500 ms through a Handler, which is
        // bound to the looper of the UI thread running this method.
        if (resultGroup.hasChimes) {
            Handler handler = new Handler();
            Runnable deferredLoad = new DeferredLoadRunnable(voiceSettingsFragment, resultGroup);
            handler.postDelayed(deferredLoad, 500L);
        }
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        ProgressDialog progressDialog = ProgressDialog.show(this.contextRef.get(), ResourceStrings.getString(this.contextRef.get(),
                StringIds.progressTitle), ResourceStrings.getString(this.contextRef.get(), StringIds.progressMessage));
        this.progressDialog = progressDialog;
    }
}
