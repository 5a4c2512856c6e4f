/*
 * Checked exception whose message comes from c_2.k, given a fixed text and the previous day
 * number.
 */
package app.calendar;

import androidx.activity.result.c_2;

public final class NoCurrentDayException extends Exception
{
    public NoCurrentDayException(int previousDay)
    {
        super(c_2.k("There is no current calendar day: ", previousDay));
    }
}
