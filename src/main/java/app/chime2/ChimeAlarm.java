/*
 * Models one chime: the hours it rings, its minute, repeat type, weekday mask, flags and sun
 * settings, and works out when it fires next. An object is built either with defaults or from a
 * database cursor whose columns are read by fixed index. Both paths create the speech labels and
 * the sun holder only after the fields they are given are assigned. scheduleNextChime picks either
 * a sun-event time or an hourly slot (using getRepeatMinutes and isSunBased) and stores it in
 * nextChimeTime. It then pushes that time forward in whole seconds while another chime row holds
 * the same time.
 */
package app.chime2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.text.format.DateFormat;

import calendar.util.CalendarUtils;
import calendar.util.DaysOfWeek;

import resources.StringIds;

import solar.SolarEventCalculator;
import solar.SunEvent;

import location.GeoLocation;

import util.ResourceStrings;

import database.ChimeDatabaseHelper;

import app.messages.Toaster;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Alarm object holding settings for a single chime time
 */
public final class ChimeAlarm {
   /**
    * Database row key, assigned only by the cursor constructor (zero otherwise); scheduleNextChime
    * uses it to leave this chime out of its duplicate-time query.
    */
   public long rowId;
   public final long id;
   /**
    * Weekday bit mask in which bit n enables the weekday index n returned by
    * CalendarUtils.weekdayIndex; 31 sets bits 0 to 4, and 0 makes hourly scheduling yield no time.
    */
   public final int daysOfWeek;
   public String title;
   /**
    * One entry per hour of the day, true meaning the chime rings in that hour; scheduleNextChime
    * ignores the array unless it has exactly 24 entries.
    */
   public boolean[] days;
   public String sound;
   public int volume;
   public final BitFlags flags;
   public long nextChimeTime;
   public long lastPlayed;
   /**
    * 2, 3 and 4 ring at minute 15, 30 and 45, 5 at the custom minute, and 1 at minute 0 (see
    * getRepeatMinutes); the cursor stores it zero-based.
    */
   public int repeatType;
   public int minute;
   public int seconds;
   public int status;
   public final ChimeSpeechText labels;
   public int ringType;
   public String note;
   public final SunEventHolder sun;
   public long lastUpdated;
   public String description;
   /**
    * Raw stored month; getMonth maps anything outside 1 to 12 back to 1.
    */
   public int month = 1;
   
   public ChimeAlarm(long _id, int daysOfWeek, int _repeatType, Context context) {
      this.title = ResourceStrings.getString(context, StringIds.DEFAULT_CHIME_TITLE);
      // By default only index 12, the noon hour, is enabled.
      this.days = new boolean[]{false, false, false, false, false, false, false, false,
              false, false, false, false, true, false, false, false,
              false, false, false, false, false, false, false, false};
      this.sound = "CODE_default_notification";
      this.volume = 100;
      this.month = 1;
      this.daysOfWeek = daysOfWeek;
      this.id = _id;
      this.repeatType = _repeatType;
      // Both times start equal, so the missed-chime check in scheduleNextChime, which needs
      // nextChimeTime > lastUpdated, stays false until one of them changes.
      this.nextChimeTime = System.currentTimeMillis();
      this.lastUpdated = this.nextChimeTime;
      this.flags = new BitFlags();
      // The flags start at 0, so the clears have no effect and the result is bits 1, 128 and 256
      // set (bits = 385).
      this.flags.setFlag(false, 32L);
      this.flags.setFlag(false, 64L);
      this.flags.setFlag(true, 1L);
      this.flags.setFlag(true, 256L);
      this.flags.setFlag(true, 128L);
      this.flags.setFlag(false, 512L);
      this.flags.setFlag(false, 16L);
      this.status = 0;
      // The labels and sun holder are created last and receive this chime after its other fields
      // are assigned.
      this.labels = new ChimeSpeechText(this);
      this.labels.ttsTexts = ChimeSpeechText.buildTexts(this, context);
      this.ringType = 1;
      this.sun = new SunEventHolder(this);
      this.description = "";
   }
   
   /**
    * Constructor with all days of week (mask 31)
    */
   public ChimeAlarm(long _id, int repeatType, Context context) {
      this(_id, 31, repeatType, context);
   }
   
   /**
    * Constructor reading values from cursor
    */
   public ChimeAlarm(Cursor c, long newId, Context context) {
      String[] labels;
      // Columns are read by position (0 row key, 1 id, 2 title and so on up to 21), so the query
      // must return them in exactly this order.
      this.rowId = c.getLong(0);
      // Passing -1 keeps the id stored in the row; any other value replaces it.
      this.id = newId != -1L ? newId : c.getLong(1);
      this.title = c.getString(2);
      String newDays = c.getString(3);
      // The presence of '#' selects which of the two stored formats the hour string is parsed
      // with.
      this.days = newDays.contains("#") ? ResourceStrings.parseSeparatedBoolArray(newDays) : ResourceStrings.parseBoolArray(newDays);
      this.sound = c.getString(4);
      if (TextUtils.isEmpty(this.sound)) {
         this.sound = "CODE_default_notification";
      }
      
      this.volume = c.getInt(5);
      this.flags = new BitFlags();
      this.flags.bits = c.getLong(6);
      this.nextChimeTime = c.getLong(7);
      this.lastPlayed = c.getLong(8);
      // Repeat type and ring type are stored zero-based and become one-based here.
      this.repeatType = c.getInt(11) + 1;
      this.setMinute(c.getInt(13));
      // Seconds are clamped to 0..59 just as setMinute clamps the minute, so 75 becomes 59 and -3
      // becomes 0.
      int newSeconds = c.getInt(14);
      if (newSeconds > 59) {
         newSeconds = 59;
      } else if (newSeconds < 0) {
         newSeconds = 0;
      }
      this.seconds = newSeconds;
      this.status = c.getInt(9);
      this.ringType = c.getInt(12) + 1;
      this.labels = new ChimeSpeechText(this);
      String labelTimes = c.getString(10);
      // The stored labels must split on '#' into exactly 24 texts, one per hour; an empty column
      // or any other count falls back to freshly built texts.
      if (!TextUtils.isEmpty(labelTimes)) {
         labels = labelTimes.split("#");
         if (labels == null || labels.length != 24) {
            labels = ChimeSpeechText.buildTexts(this, context);
         }
      } else {
         labels = ChimeSpeechText.buildTexts(this, context);
      }
      this.labels.ttsTexts = labels;
      this.note = c.getString(15);
      String loc = c.getString(16);
      this.sun = new SunEventHolder(this);
      this.sun.parseLocation(loc);
      this.sun.customText = c.getString(17);
      this.lastUpdated = c.getLong(18);
      this.month = c.getInt(19);
      this.description = c.getString(20);
      this.daysOfWeek = c.getInt(21);
   }
   
   /**
    * Constructor reading values from cursor
    */
   public ChimeAlarm(Cursor c, Context context) {
      this(c, -1L, context);
   }
   
   /**
    * Get labels for hours according device's 24 hour setting
    */
   public static String[] buildHourLabels(ChimeAlarm chime, Context context) {
      // Builds one label per hour index 0 to 23, e.g. "7:30" for repeatType 3 at index 7 on a
      // 24-hour device. In 12-hour mode the hour number and the AM/PM suffix come from
      // DaysOfWeek.fromHour(i).
      String[] labels = new String[24];
      DaysOfWeek d = null;
      for (int i = 0; i < 24; i++) {
         String hourStr;
         if (DateFormat.is24HourFormat(context)) {
            hourStr = Integer.toString(i);
         } else {
            d = DaysOfWeek.fromHour(i);
            hourStr = Integer.toString(d.bits);
         }
         String label;
         if (chime.repeatType != 5) {
            // The minute is zero-padded to two digits; the repeatType 5 branch pads by hand with
            // the same result, so minute 5 gives "7:05".
            label = hourStr + ":" + String.format(Locale.US, "%02d", chime.getRepeatMinutes());
         } else {
            label = chime.minute > 9 ? hourStr + ":" + chime.minute : hourStr + ":0" + chime.minute;
         }
         if (!DateFormat.is24HourFormat(context)) {
            if (d.startOnSunday) {
               label = label + " " + DaysOfWeek.getAmString();
            } else {
               label = label + " " + DaysOfWeek.getPmString();
            }
         }
         labels[i] = label;
      }
      return labels;
   }
   
   public final int getMonth() {
      return this.month < 1 || this.month > 12 ? 1 : this.month;
   }
   
   /**
    * Calculate the closest next chime time and keep it unique among the stored chimes
    */
   public final void scheduleNextChime(Context context) {
      // Collects the enabled hour indexes in ascending order; hours stays null when days does not
      // have 24 entries, and the hourly branch then yields -1.
      ArrayList<Integer> hours = null;
      if (this.days != null && !"".equals(this.days) && this.days != null && this.days.length == 24) {
         hours = new ArrayList<>();
         for (int i = 0; i < this.days.length; i++) {
            if (this.days[i]) {
               hours.add(new Integer(i));
            }
         }
         if (hours.size() != 0) {
            Collections.sort(hours);
         }
      }
      long oldTime = this.nextChimeTime;
      long millis = System.currentTimeMillis();
      long chimeId = this.rowId;
      long curTime;
      // Each branch that finds a time assigns curTime and breaks out of this block; reaching the
      // end of the block means there is no next time (-1).
      computeTime:
      {
         // A stored time that is already past but newer than the last update counts as a missed
         // chime. If it is at most 10 seconds late (due 12:00:00, now 12:00:08), it is rescheduled
         // one second from now instead of moving to the next slot.
         if (oldTime < millis && this.nextChimeTime > lastUpdated) {
            // Chime time passed without the chime being executed
            Toaster.showMessage("Detected not executed chime (id: " + chimeId + ") '" + this.title + "' set to: " +
                CalendarUtils.formatTime(this.nextChimeTime));
            if (this.nextChimeTime + 10000L >= System.currentTimeMillis()) {
               // If chime is still in 10 seconds range, reschedule alarm
               Toaster.showMessage("Chime time still in 10 seconds range, reschedule");
               curTime = System.currentTimeMillis() + 1000L;
               break computeTime;
            }
         }
         
         // Checks today and the next six days in order. For each day enabled in daysOfWeek it
         // computes that date's sun event, adds the offset minutes and this chime's seconds, and
         // keeps the first result still in the future. If none of the seven days qualifies, the
         // time is -1.
         if (this.isSunBased()) {
            Calendar curTimeCal = Calendar.getInstance();
            
            for (int i = 0; i < 7; ++i) {
               int weekday = CalendarUtils.weekdayIndex(curTimeCal, false);
               if ((1 << weekday & this.daysOfWeek) > 0) {
                  long dayMillis = curTimeCal.getTimeInMillis();
                  Calendar eventCal = Calendar.getInstance();
                  eventCal.setTimeInMillis(dayMillis);
                  SunEventHolder sv = this.sun;
                  GeoLocation location = sv.location;
                  TimeZone zone = TimeZone.getDefault();
                  SolarEventCalculator calculator = new SolarEventCalculator();
                  calculator.location = location;
                  calculator.timeZone = zone;
                  Calendar eventTime;
                  // The first set flag among the four selects the event kind and the boolean
                  // passed to the calculator; with none set, that day gives -1 and the scan moves
                  // on.
                  if (sv.settings.flags.hasFlag(65536L)) {
                     eventTime = SolarEventCalculator.getLocalTimeAsCalendar(calculator.computeSolarEventTime(SunEvent.STANDARD, eventCal, true), eventCal);
                  } else if (sv.settings.flags.hasFlag(131072L)) {
                     eventTime = SolarEventCalculator.getLocalTimeAsCalendar(calculator.computeSolarEventTime(SunEvent.EXTENDED, eventCal, true), eventCal);
                  } else if (sv.settings.flags.hasFlag(262144L)) {
                     eventTime = SolarEventCalculator.getLocalTimeAsCalendar(calculator.computeSolarEventTime(SunEvent.EXTENDED, eventCal, false), eventCal);
                  } else if (sv.settings.flags.hasFlag(524288L)) {
                     eventTime = SolarEventCalculator.getLocalTimeAsCalendar(calculator.computeSolarEventTime(SunEvent.STANDARD, eventCal, false), eventCal);
                  } else {
                     eventTime = null;
                  }
                  if (eventTime != null) {
                     eventCal.setTimeInMillis(eventTime.getTimeInMillis());
                     eventCal.add(Calendar.MINUTE, sv.offsetMinutes);
                     eventCal.add(Calendar.SECOND, this.seconds);
                     curTime = eventCal.getTimeInMillis();
                  } else {
                     curTime = -1L;
                  }
                  if (curTime > System.currentTimeMillis()) {
                     break computeTime;
                  }
               }
               
               curTimeCal.add(Calendar.DAY_OF_MONTH, 1);
            }
            
         } else if (this.repeatType == 1 ||
             this.repeatType == 2 ||
             this.repeatType == 3 ||
             this.repeatType == 4 ||
             this.repeatType == 5) {
            Calendar curTimeCal = Calendar.getInstance();
            // With flag 16384 set and the stored time still ahead, the search starts 1 ms after
            // the stored time, so the slot after it is found rather than the same one again.
            if (this.flags.hasFlag(16384L) &&
                curTimeCal.getTimeInMillis() < this.nextChimeTime) {
               curTimeCal.setTimeInMillis(this.nextChimeTime + 1L);
            }
            
            if (hours == null || hours.isEmpty()) {
               curTime = -1L;
               break computeTime;
            }
            
            // With an empty weekday mask the branch does not compute a time and control falls
            // through to -1.
            if (this.daysOfWeek != 0) {
               int closestHour = (Integer) hours.get(0);
               int closestMinute = this.getRepeatMinutes();
               int currentHour = curTimeCal.get(Calendar.HOUR_OF_DAY);
               int currentSeconds = curTimeCal.get(Calendar.SECOND);
               int seconds = this.seconds;
               int dayOfWeek = CalendarUtils.weekdayIndex(curTimeCal, false);
               int mask = 1;
               boolean nextTimeIsAtSameDay;
               // When today is enabled, the first enabled hour whose slot is still ahead is
               // chosen. The current hour counts only if its minute and second have not yet
               // passed. E.g. hours {9, 14} at minute 30 and now 14:10 picks 14, while at 14:40
               // nothing is left today.
               if ((this.daysOfWeek&mask << dayOfWeek) > 0) {
                  boolean minuteIsNextHour = false;
                  
                  for (int f = 0; f < hours.size(); ++f) {
                     if (currentHour == (Integer) hours.get(f)) {
                        if (curTimeCal.get(Calendar.MINUTE) >= getRepeatMinutes() &&
                            (curTimeCal.get(Calendar.MINUTE) != getRepeatMinutes() ||
                                currentSeconds >= seconds)) {
                           continue;
                        }
                     } else if (currentHour >= (Integer) hours.get(f)) {
                        continue;
                     }
                     currentHour = (Integer) hours.get(f);
                     minuteIsNextHour = true;
                     break;
                  }
                  nextTimeIsAtSameDay = minuteIsNextHour;
               } else {
                  nextTimeIsAtSameDay = false;
               }
               // No slot left today, or today disabled: use the earliest enabled hour, which the
               // next check moves to a later day.
               if (!nextTimeIsAtSameDay) {
                  currentHour = closestHour;
               }
               
               int nowHour = curTimeCal.get(Calendar.HOUR_OF_DAY);
               int nowMinute = curTimeCal.get(Calendar.MINUTE);
               int nowSeconds = curTimeCal.get(Calendar.SECOND);
               
               curTimeCal.get(Calendar.DAY_OF_WEEK);
               // A chosen slot that is not after now moves to the next day, e.g. hours {9, 14},
               // minute 30, now 14:40 gives 9:30 tomorrow.
               if (currentHour < nowHour ||
                   currentHour == nowHour && closestMinute < nowMinute ||
                   currentHour == nowHour &&
                       closestMinute == nowMinute &&
                       seconds <= nowSeconds) {
                  curTimeCal.add(Calendar.DAY_OF_MONTH, 1);
               }
               
               curTimeCal.set(Calendar.HOUR_OF_DAY, currentHour);
               curTimeCal.set(Calendar.MINUTE, closestMinute);
               curTimeCal.set(Calendar.SECOND, seconds);
               curTimeCal.set(Calendar.MILLISECOND, 0);
               
               // Move forward to the next day enabled in the days of week mask
               int weekdayIndex = (curTimeCal.get(Calendar.DAY_OF_WEEK) + 5) % 7;
               int daysOffset;
               if (this.daysOfWeek == 0) {
                  daysOffset = -1;
               } else {
                  for (daysOffset = 0; daysOffset < 7 &&
                      (1 << (weekdayIndex + daysOffset)%7 & this.daysOfWeek) <= 0; ++daysOffset) {
                  }
               }
               
               if (daysOffset > 0) {
                  curTimeCal.add(Calendar.DAY_OF_WEEK, daysOffset);
               }
               
               curTime = curTimeCal.getTimeInMillis();
               break computeTime;
            }
         }
         curTime = -1L;
      }
      
      // set next chime time
      this.nextChimeTime = curTime;
      if (this.nextChimeTime != -1L) {
         ChimeDatabaseHelper database = new ChimeDatabaseHelper(context.getApplicationContext());
         SQLiteDatabase db = database.getReadableDatabase();
         // Looks for another chime row with exactly this time and adds one second on each hit. It
         // makes at most ten checks, so the shift is at most ten seconds, and a time reached by
         // the last increment is not checked again.
         for (int counter = 0; counter < 10; ++counter) {
            Cursor cursor = db.rawQuery("SELECT time FROM chime WHERE time = " + this.nextChimeTime +
                " AND _id != " + chimeId, null);
            if (cursor == null) {
               break;
            }
            
            if (cursor.moveToFirst()) {
               cursor.close();
               int tempI = Toaster.NONE;
               this.nextChimeTime += 1000L;
            } else {
               cursor.close();
               break;
            }
         }
         
         database.close();
         // Logs the old and new times for this chime.
         Toaster.showMessage("setClosestChimeTime (" + chimeId + "): " + this.title + ", was: " + CalendarUtils.formatTime(oldTime) + ", set: " + CalendarUtils.formatTime(this.nextChimeTime));
      }
   }
   
   /**
    * Null and empty notes both come back as "".
    */
   public final String getNote() {
      if (TextUtils.isEmpty(this.note)) {
         return "";
      }

      return this.note;
   }
   
   /**
    * Maps the repeat type to the minute within the hour; types other than 2 to 5 (e.g. 1) give 0.
    */
   public final int getRepeatMinutes() {
      int minutes = 0;
      if (repeatType == 2) {
         minutes = 15;
      } else if (repeatType == 3) {
         minutes = 30;
      } else if (repeatType == 4) {
         minutes = 45;
      } else if (repeatType == 5) {
         minutes = minute;
      }
      return minutes;
   }
   
   /**
    * Set chime minutes. Ensures validity of input value
    */
   public final void setMinute(int min) {
      // Clamps to 0..59, so 75 becomes 59 and -3 becomes 0.
      if (min > 59) {
         minute = 59;
      } else if (min < 0) {
         minute = 0;
      } else {
         minute = min;
      }
   }
   
   /**
    * Check whether the chime is sun based. The sun flag, a sun event setting and a location
    * must exist.
    */
   public final boolean isSunBased() {
      // Sun based means chime flag 32768 is set, at least one of the four sun-event flags is set,
      // and a location exists whose latitude and longitude are both different from
      // Double.MIN_VALUE, which the code treats as an unset coordinate.
      if (flags.hasFlag(32768L)) {
         SunEventHolder sv;
         if (((sv = sun).settings.flags.hasFlag(65536L) ||
             sv.settings.flags.hasFlag(131072L) ||
             sv.settings.flags.hasFlag(262144L) ||
             sv.settings.flags.hasFlag(524288L)) &&
             sv.location != null &&
             sv.location.latitude.doubleValue() != Double.MIN_VALUE &&
             sv.location.longitude.doubleValue() != Double.MIN_VALUE) {
            return true;
         }
      }
      
      return false;
   }
}
