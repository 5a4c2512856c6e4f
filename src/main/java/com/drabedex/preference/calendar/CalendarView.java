/*
 * Displays a month grid as a vertical LinearLayout with back and forward arrows, and keeps the
 * list of selected days and the repeat entries built from them. The constructor inflates the
 * layout and loads the day colors. It wires the painters, the CalendarGrid renderer and the
 * CalendarController/CalendarState pair to this view, then draws the current month. Arrow clicks
 * move currentCalendar, which stays on the first day of the shown month, then repopulate the grid
 * and the label. Selections arrive through setSelectedDays or addSelectedDay and become
 * RepeatedDay entries; refreshDays and applySelectedDays paint them onto the day views, found
 * through the 1-based getDayTag.
 */
package com.drabedex.preference.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import app.calendar.CalendarColors;
import app.calendar.CalendarDay;
import app.calendar.CalendarGrid;
import app.calendar.NoCurrentDayException;
import app.calendar.RepeatMode;

import calendar.CalendarController;
import calendar.CalendarState;
import calendar.TimeSpan;
import calendar.util.CalendarUtils;

import com.drabedex.preference.Colors;
import resources.Ids;
import resources.Layouts;

import repeat.CyclicRepeat;
import repeat.MonthlyRepeat;
import repeat.RepeatedDay;

import selectable.SelectableDayListener;

import painter.CurrentMonthDayPainter;
import painter.DayStatePainter;
import painter.OtherMonthDayPainter;

import theme.ColorScheme;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import highlight.SelectedDayHighlighter;

public class CalendarView extends LinearLayout {
    public static final int defaultIndex = 0;
    public final TextView monthLabel;
    /**
     * Views for the other-month cells, filled in through setPreviousCalendarDays; day number n
     * lives at index n - 1, and getPreviousMonthDayView accepts n up to 31.
     */
    public TextView[] previousCalendarDays;
    /**
     * Views for the shown month's cells, set through setCalendarDays; day number n lives at index
     * n - 1.
     */
    public TextView[] calendarDays;
    public final OtherMonthDayPainter otherMonthDayPainter;
    public final CurrentMonthDayPainter currentMonthDayPainter;
    /**
     * Raw list of Long timestamps; addSelectedDay skips values already present, and both getters
     * sort it in place.
     */
    public final ArrayList selectedDays;
    public final SelectedDayHighlighter repeatChecker;
    public final DayStatePainter dayUpdater;
    public final CalendarController selectionModel;
    /**
     * Fixed at construction, so it decides once which RepeatedDay subtype addRepeatedDays builds.
     */
    public final RepeatMode repeatMode = RepeatMode.CYCLIC;
    /**
     * Kept on the first day of the shown month after construction, so adding or subtracting a
     * month never lands on a clamped day such as the 31st of a shorter month.
     */
    public final Calendar currentCalendar;
    public final CalendarGrid calendarRenderer;
    /**
     * Month and year captured at construction; navigation changes only currentMonth and
     * currentYear.
     */
    public final int startMonth;
    public final int startYear;
    /**
     * Zero-based month as returned for Calendar.MONTH, compared in applySelectedDays to pick which
     * cell array a selected day belongs to.
     */
    public int currentMonth;
    public int currentYear;
    /**
     * RepeatedDay entries built from the selected timestamps; removeSelectedDay deletes any entry
     * that matches a removed day.
     */
    public final ArrayList repeatedDays;
    public CalendarColors calendarColors;

    public CalendarView( Context context, AttributeSet attributeSet )
    {
        super( context, attributeSet );
        View.OnClickListener previousListener = new View.OnClickListener()
        {
            @Override
            public final void onClick( View view )
            {
                CalendarView calendarView = CalendarView.this;
                // Field 2 is Calendar.MONTH and field 1 is Calendar.YEAR; stepping back from the
                // first of the month crosses into the previous year when needed, and currentMonth
                // and currentYear are re-read afterwards so they follow that wrap.
                calendarView.currentCalendar.add( 2, -1 );
                calendarView.currentMonth = calendarView.currentCalendar.get( 2 );
                calendarView.currentYear = calendarView.currentCalendar.get( 1 );
                calendarView.calendarRenderer.populateDays( calendarView.currentCalendar );
                CalendarView.updateMonthLabel( calendarView, calendarView.currentCalendar );
            }
        };
        View.OnClickListener nextListener = new View.OnClickListener()
        {
            @Override
            public final void onClick( View view )
            {
                CalendarView calendarView = CalendarView.this;
                // Same steps as the back arrow, with a step of plus one month.
                calendarView.currentCalendar.add( 2, 1 );
                calendarView.currentMonth = calendarView.currentCalendar.get( 2 );
                calendarView.currentYear = calendarView.currentCalendar.get( 1 );
                calendarView.calendarRenderer.populateDays( calendarView.currentCalendar );
                CalendarView.updateMonthLabel( calendarView, calendarView.currentCalendar );
            }
        };
        // 1 is LinearLayout.VERTICAL.
        setOrientation( 1 );
        selectedDays = new ArrayList();
        repeatedDays = new ArrayList();
        // With attachToRoot true, inflate returns the root it attached to, so linearLayout is this
        // view and the lookups below search the inflated children.
        LinearLayout linearLayout = (LinearLayout) ( (LayoutInflater) context.getSystemService( "layout_inflater" ) ).inflate( Layouts.preference_control_calendar, this, true );

        TableLayout tableLayout = (TableLayout) linearLayout.findViewById( Ids.calendar_layCalendar );
        ( (ImageView) linearLayout.findViewById( Ids.calendar_imgBack ) )
                .setOnClickListener(
                        previousListener );
        ( (ImageView) linearLayout.findViewById( Ids.calendar_imgForward ) )
                .setOnClickListener(
                        nextListener );
        this.monthLabel = (TextView) linearLayout.findViewById( Ids.calendar_txtMonth );
        this.currentCalendar = Calendar.getInstance();
        Context viewContext = getContext();
        CalendarColors colors = new CalendarColors();
        colors.normalDayColor = viewContext.getResources().getColor( Colors.cxCalendar_normalyDay );
        colors.todayDayColor = viewContext.getResources().getColor( Colors.cxCalendar_todayDay );
        colors.otherDayColor = viewContext.getResources().getColor( Colors.cxCalendar_otherDay );
        colors.passedDayColor = viewContext.getResources().getColor( Colors.cxCalendar_passedDay );
        colors.selectedDayColor = viewContext.getResources().getColor( Colors.cxCalendar_selectedDay );
        colors.repeatedDayColor = viewContext.getResources().getColor( Colors.cxCalendar_repeatedDay );
        colors.weekDayNameColor = viewContext.getResources().getColor( Colors.cxCalendar_weekDayName );
        this.calendarColors = colors;
        this.currentMonthDayPainter = new CurrentMonthDayPainter( this );
        this.otherMonthDayPainter = new OtherMonthDayPainter( this );
        this.repeatChecker = new SelectedDayHighlighter( this );
        this.dayUpdater = new DayStatePainter( this );
        CalendarGrid calendarGrid = new CalendarGrid();
        // Default first day of week is 1, the value of Calendar.SUNDAY; firstDayOfWeekSet stays
        // false until setStartDay overrides it.
        calendarGrid.firstDayOfWeek = 1;
        calendarGrid.firstDayOfWeekSet = false;
        calendarGrid.readOnly = false;
        calendarGrid.calendarView = this;
        getContext();
        calendarGrid.table = tableLayout;
        calendarGrid.currentMonthDayPainter = this.getCurrentMonthDayPainter();
        calendarGrid.otherMonthDayPainter = this.getOtherMonthDayPainter();
        this.calendarRenderer = calendarGrid;
        // Controller and state hold references to each other and to this view; the controller's
        // TimeSpan is later reset and widened by setSelectedDays.
        CalendarController calendarController = new CalendarController();
        calendarController.calendarView = this;
        CalendarState calendarState = new CalendarState();
        calendarState.controller = calendarController;
        calendarState.calendarView = this;
        calendarController.state = calendarState;
        calendarController.timeSpan = new TimeSpan();
        this.selectionModel = calendarController;
        // The label is set while currentCalendar still holds the current moment; moving to day 1
        // below keeps the same month, so the label stays correct.
        this.setMonthName( this.currentCalendar );
        this.currentCalendar.get( 5 );
        this.currentYear = this.startYear = this.currentCalendar.get( 1 );
        this.currentMonth = this.startMonth = this.currentCalendar.get( 2 );
        // Field 5 is DAY_OF_MONTH; together with the time reset this gives the first day of the
        // month that navigation and populateDays start from.
        this.currentCalendar.set( 5, 1 );
        CalendarUtils.resetTime( this.currentCalendar );
        // The header and grid are drawn last, after every collaborator above is wired to this
        // view.
        this.calendarRenderer.fillWeekdayHeader();
        this.calendarRenderer.populateDays( this.currentCalendar );
    }

    /**
     * Static entry point the arrow listeners use to refresh the label from a given calendar.
     */
    public static void updateMonthLabel( CalendarView calenderView, Calendar calendar )
    {
        calenderView.setMonthName( calendar );
    }

    private void setMonthName( Calendar calendar )
    {
        // LLLL is the standalone month name and yyyy the four-digit year, formatted in the default
        // locale and time zone.
        String month = new SimpleDateFormat( "LLLL yyyy" ).format( new Date( calendar.getTimeInMillis() ) );
        this.monthLabel.setText( month );
    }

    /**
     * Each timestamp becomes one repeat entry with a zero interval; in both branches the calendar
     * is first passed through CalendarUtils.resetTime and startTime is read from the result.
     */
    public final void addRepeatedDays( long[] days )
    {
        if ( repeatMode == RepeatMode.CYCLIC )
        {
            for ( int counter = 0; counter < days.length; counter++ )
            {
                CyclicRepeat repeatedDay = new CyclicRepeat();
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis( days[counter] );
                CalendarUtils.resetTime( calendar );
                repeatedDay.intervalMillis = 0 * 86400000L;
                repeatedDay.intervalDays = 0;
                repeatedDay.startTime = calendar.getTimeInMillis();
                calendar.get( 5 );
                this.repeatedDays.add( repeatedDay );
            }
        }
        else if ( repeatMode == RepeatMode.MONTHLY )
        {
            for ( int counter = 0; counter < days.length; counter++ )
            {
                MonthlyRepeat repeatedDay = new MonthlyRepeat();
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis( days[counter] );
                CalendarUtils.resetTime( calendar );
                repeatedDay.interval = 0;
                repeatedDay.startTime = calendar.getTimeInMillis();
                // The monthly variant also stores the day of month (field 5) of that value.
                repeatedDay.dayOfMonth = calendar.get( 5 );
                this.repeatedDays.add( repeatedDay );
            }
        }

    }

    /**
     * The timestamp is stored as given, without the normalization setSelectedDays applies, and a
     * repeat entry is added only when the value is new.
     */
    public final void addSelectedDay( long timeInMillis )
    {
        if ( !this.selectedDays.contains( Long.valueOf( timeInMillis ) ) )
        {
            this.selectedDays.add( Long.valueOf( timeInMillis ) );
            this.addRepeatedDays( new long[] { timeInMillis } );
        }

    }

    public final TextView getPreviousMonthDayView( int index )
            throws NoCurrentDayException
    {
        // Bounds use getMaximum, the largest day any month can have (31), rather than the shown
        // month's length.
        if ( index > 0 && index <= this.currentCalendar.getMaximum( 5 ) && this.previousCalendarDays[index - 1] != null )
        {
            return this.previousCalendarDays[index - 1];
        }
        else
        {
            throw new NoCurrentDayException( index );
        }
    }

    public final TextView getCurrentMonthDayView( int index )
            throws NoCurrentDayException
    {
        // Bounds use getActualMaximum, the length of the shown month; in a 30-day month index 31
        // throws even if the array has a slot for it.
        if ( index > 0 && index <= this.currentCalendar.getActualMaximum( 5 ) && this.calendarDays[index - 1] != null )
        {
            return this.calendarDays[index - 1];
        }
        else
        {
            throw new NoCurrentDayException( index );
        }
    }

    /**
     * Never returns null: a missing view or a view without a CalendarDay tag yields a new
     * CalendarDay flagged as placeholder.
     */
    public final CalendarDay getDayTag( int index, boolean isCurrentMonth )
    {
        TextView dayView;
        try
        {
            dayView = isCurrentMonth ? this.getCurrentMonthDayView( index ) : this.getPreviousMonthDayView( index );
        }
        catch ( NoCurrentDayException exception )
        {
            CalendarDay day = new CalendarDay();
            day.placeholder = true;
            return day;
        }
        CalendarDay day1 = (CalendarDay) dayView.getTag();
        if ( day1 == null )
        {
            CalendarDay day = new CalendarDay();
            day.placeholder = true;
            return day;
        }
        return day1;
    }

    public final void refreshDays()
    {
        // Loops days 1 to 31 in both arrays; indexes a month lacks come back as placeholders from
        // getDayTag.
        int maxDay = this.currentCalendar.getMaximum( 5 );
        // The same reference time from the controller is passed to every day update.
        long now = this.selectionModel.getOneHourAgo();
        for ( int index = 1; index <= maxDay; index++ )
        {
            this.dayUpdater.updateDays( this.getDayTag( index, true ), now );
            this.dayUpdater.updateDays( this.getDayTag( index, false ), now );
        }

        // Runs after all day updates so the selection highlighting is applied on top of them.
        this.applySelectedDays();
    }

    public CalendarColors getCalendarColors()
    {
        return this.calendarColors;
    }

    public TextView[] getCalendarDays()
    {
        return this.calendarDays;
    }

    public Calendar getCurrentCalendar()
    {
        return this.currentCalendar;
    }

    public CurrentMonthDayPainter getCurrentMonthDayPainter()
    {
        return this.currentMonthDayPainter;
    }

    public OtherMonthDayPainter getOtherMonthDayPainter()
    {
        return this.otherMonthDayPainter;
    }

    public TextView[] getPreviousCalendarDays()
    {
        return this.previousCalendarDays;
    }

    public List<RepeatedDay> getRepeatedDays()
    {
        // Returns the repeatedDays list itself, not a copy, so changes by the caller affect the
        // view.
        return ( (List) ( this.repeatedDays == null ? new ArrayList() : this.repeatedDays ) );
    }

    public long[] getSelectedDays()
    {
        if ( this.selectedDays == null )
        {
            return new long[0];
        }
        // Sorts the field in place, so the stored order changes as a side effect; the returned
        // array is a separate copy.
        Collections.sort( this.selectedDays );
        long[] longs = new long[this.selectedDays.size()];
        for ( int index = 0; index < longs.length; index++ )
        {
            longs[index] = ( (Long) this.selectedDays.get( index ) ).longValue();
        }

        return longs;
    }

    public List<Long> getSelectedDaysList()
    {
        if ( this.selectedDays == null )
        {
            return new ArrayList();
        }
        // Returns the sorted list itself, so a caller that edits it edits the selection.
        Collections.sort( this.selectedDays );
        return this.selectedDays;
    }

    public final void applySelectedDays()
    {
        // Only timestamps the highlighter reports as visible are painted.
        for ( int index = 0; index < this.selectedDays.size(); index++ )
        {
            SelectedDayHighlighter highlighter = this.repeatChecker;
            if ( highlighter.isVisible( (Long) this.selectedDays.get( index ) ) )
            {
                long timeInMillis = (Long) this.selectedDays.get( index );
                int selectedColor = this.getCalendarColors().selectedDayColor;
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis( timeInMillis );
                int dayOfMonth = calendar.get( 5 );
                // Only the month field is compared with currentMonth; a match picks the shown
                // month's cells, otherwise the other-month cells.
                boolean isCurrentMonth = ( (CalendarView) highlighter.view ).currentMonth == calendar.get( 2 );
                CalendarDay day = ( (CalendarView) highlighter.view ).getDayTag( dayOfMonth, isCurrentMonth );
                // The cell's tag must hold exactly the selected timestamp, so a value stored
                // without the same normalization, such as one passed to addSelectedDay, is not
                // painted.
                if ( !day.placeholder && day.timeInMillis == timeInMillis )
                {
                    day.currentMonth = isCurrentMonth;
                    day.repeated = false;
                    day.highlighted = true;
                    try
                    {
                        CalendarView calendarView = (CalendarView) highlighter.view;
                        if ( day.placeholder )
                        {
                            throw new NoCurrentDayException( 0 );
                        }
                        boolean inCurrentMonth = day.currentMonth;
                        int dayIndex = day.dayOfMonth;
                        // The view is looked up again from the tag's dayOfMonth and painted with
                        // the selected color.
                        SelectedDayHighlighter.paint( selectedColor, inCurrentMonth ? calendarView.getCurrentMonthDayView( dayIndex ) : calendarView.getPreviousMonthDayView( dayIndex ), true );
                    }
                    catch ( NoCurrentDayException exception )
                    {
                        // The day has no view to paint.
                    }
                }
            }
        }

    }

    public final void removeSelectedDay( long timeInMillis )
    {
        // Also removes the entries one hour after and one hour before.
        this.selectedDays.remove( Long.valueOf( timeInMillis ) );
        // 3600000 ms is one hour, so removing t also drops t + 3600000 and t - 3600000;
        // ArrayList.remove(Object) removes only the first equal entry of each.
        long l1 = timeInMillis + 3600000L;
        this.selectedDays.remove( Long.valueOf( l1 ) );
        long l2 = timeInMillis - 3600000L;
        this.selectedDays.remove( Long.valueOf( l2 ) );
        long[] checkList = new long[] { timeInMillis, l1, l2 };
        // Walks repeatedDays from the end so that removing an entry does not shift any entry still
        // to be visited.
        int index = this.repeatedDays.size() - 1;

        label: while ( index >= 0 )
        {
            for ( int index1 = 0; index1 < 3; index1++ )
            {
                // An entry is removed as soon as check reports a match for any of the three
                // timestamps, and the labeled continue moves to the previous entry; with three
                // entries where index 2 matches, it is removed and the walk resumes at index 1.
                if ( ( (RepeatedDay) this.repeatedDays.get( index ) ).check( checkList[index1] ).matches )
                {
                    this.repeatedDays.remove( index );
                    index--;
                    continue label;
                }
            }

            index--;
        }

    }

    public void setCalendarDays( TextView[] dayViews )
    {
        this.calendarDays = dayViews;
    }

    /**
     * Replaces calendarColors with a new set read from the scheme's resource ids; the month label
     * takes the normal day color and the weekday header is redrawn.
     */
    public void setColors( ColorScheme colorScheme )
    {
        Context context = getContext();
        CalendarColors colors = new CalendarColors();
        int normalDayColor = colors.normalDayColor = context.getResources().getColor( colorScheme.getNormalDayColor() );
        colors.todayDayColor = context.getResources().getColor( colorScheme.getTodayDayColor() );
        colors.otherDayColor = context.getResources().getColor( colorScheme.getOtherDayColor() );
        colors.passedDayColor = context.getResources().getColor( colorScheme.getPassedDayColor() );
        colors.selectedDayColor = context.getResources().getColor( colorScheme.getSelectedDayColor() );
        colors.repeatedDayColor = context.getResources().getColor( colorScheme.getRepeatedDayColor() );
        colors.weekDayNameColor = context.getResources().getColor( colorScheme.getWeekDayNameColor() );
        this.calendarColors = colors;
        this.monthLabel.setTextColor( normalDayColor );
        this.calendarRenderer.fillWeekdayHeader();
    }

    public void setPreviousCalendarDays( TextView[] dayViews )
    {
        this.previousCalendarDays = dayViews;
    }

    public void setSelectableDay( SelectableDayListener selectableDay )
    {
    }

    public void setSelectedDays( long[] days )
    {
        // A null or empty array leaves the current selection, span and repeat entries untouched.
        if ( days != null && days.length != 0 )
        {
            this.selectedDays.clear();
            // A span value of 0 means unset; start and end are rebuilt from the new days below.
            TimeSpan timeSpan = this.selectionModel.timeSpan;
            timeSpan.start = 0L;
            timeSpan.end = 0L;
            this.repeatedDays.clear();
            Calendar calendarInstance = Calendar.getInstance();
            for ( int index = 0; index < days.length; index++ )
            {
                calendarInstance.setTimeInMillis( days[index] );
                CalendarUtils.resetTime( calendarInstance );
                // The normalized value is written back into the caller's array, which is later
                // passed to addRepeatedDays.
                days[index] = calendarInstance.getTimeInMillis();
                this.selectedDays.add( Long.valueOf( days[index] ) );
                CalendarUtils.formatDate( calendarInstance.getTimeInMillis(), this.getContext() );
                // Because the list was cleared, selectedDays.get(index) is the value just added
                // for days[index].
                long day = (Long) this.selectedDays.get( index );
                TimeSpan endSpan = this.selectionModel.timeSpan;
                // end keeps the largest day and start the smallest, with start 0 treated as unset;
                // for days t2 then t1 with t1 < t2, the first pass sets both to t2 and the second
                // lowers start to t1.
                if ( day >= endSpan.end )
                {
                    endSpan.end = (Long) this.selectedDays.get( index );
                }
                long day1 = (Long) this.selectedDays.get( index );
                TimeSpan startSpan = this.selectionModel.timeSpan;
                long start = startSpan.start;
                if ( day1 <= start || start == 0L )
                {
                    startSpan.start = (Long) this.selectedDays.get( index );
                }
            }

            // Repeat entries are built from the normalized array, then every day is updated and
            // selections reapplied.
            this.addRepeatedDays( days );
            this.refreshDays();
        }

    }

    /**
     * n replaces the default first day of week of 1 and marks it as set; the header and the
     * current month's grid are redrawn, then the selections are painted again.
     */
    public void setStartDay( int n )
    {
        CalendarGrid calendarGrid = this.calendarRenderer;
        calendarGrid.firstDayOfWeekSet = true;
        calendarGrid.firstDayOfWeek = n;
        Calendar calendarInstance = calendarGrid.calendarView.getCurrentCalendar();
        calendarGrid.fillWeekdayHeader();
        calendarGrid.populateDays( calendarInstance );
        this.applySelectedDays();
    }

}
