/*
 * Drives the home-screen chime widget. Each update rebuilds every widget's view with a button that
 * broadcasts the toggle action and an icon showing whether chimes are paused. Deleting a widget
 * removes its "ws" preference and drops its id from the "wid" list in default preferences.
 * onReceive handles delete broadcasts itself and passes every other broadcast to the framework.
 */
package widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.drabedex.hourlychime.application.ChimeApplication;

import app.res.DrawableRes;
import app.res.IdRes;
import res.LayoutRes;

import java.util.ArrayList;

import app.alarm.AlarmSettings;
import app.util.AppUtils;

public class ChimeWidgetProvider extends AppWidgetProvider {

    /**
     * The click broadcasts the configured widget action to the configured receiver. The icon shows
     * whether AlarmSettings reports the chimes as paused.
     */
    public static RemoteViews buildViews(Context context, int appWidgetId) {

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), LayoutRes.chime_w);

        // The target receiver class and action are read from the application singleton's config,
        // which must be set before any widget is built.
        Intent chimeIntent = new Intent(context, ChimeApplication.instance.config.monitorClass);
        chimeIntent.setAction(ChimeApplication.instance.config.toggleChimeAction);
        int flag = 0;
        if (Build.VERSION.SDK_INT >= 31) {
            flag = PendingIntent.FLAG_IMMUTABLE;
        }
        // Using the widget id as request code gives each widget its own PendingIntent, since
        // otherwise equal intents would share one. From API 31 a mutability flag is required, so
        // FLAG_IMMUTABLE is set there and no flags below it.
        PendingIntent chimePendingIntent = PendingIntent.getBroadcast(context, appWidgetId, chimeIntent, flag);

        remoteViews.setOnClickPendingIntent(IdRes.npbffq_ynxCtwzm, chimePendingIntent);

        // The icon shows the paused state at build time and changes only when the views are
        // rebuilt.
        if (AlarmSettings.isPaused(context)){
            remoteViews.setImageViewResource(IdRes.npbffq_ynxCtwzm, DrawableRes.toglf_vyexgf_bnj);
        }
        else {
            remoteViews.setImageViewResource(IdRes.npbffq_ynxCtwzm, DrawableRes.toglf_vyexgf_bv);
        }

        return remoteViews;
    }


    /**
     * Commits once after all ids: each id loses its "ws" entry and is filtered out of the "wid"
     * list.
     */
    @Override
    public final void onDeleted(Context context, int[] appWidgetIds) {
        if (appWidgetIds != null) {
            SharedPreferences appPreferences = PreferenceManager.getDefaultSharedPreferences(context);

            SharedPreferences.Editor prefEditor = appPreferences.edit();

            for (int widgetId : appWidgetIds) {
                prefEditor.remove("ws" + widgetId);

                // "wid" holds the ids of all placed widgets, separated by '#'
                String remainingIds = "";
                String widgetIdString = appPreferences.getString("wid", "");

                if (!TextUtils.isEmpty(widgetIdString) && widgetIdString != null && widgetIdString.length() != 0) {
                    String[] widgetId1 = widgetIdString.split("#");
                    if (widgetId1 != null && widgetId1.length != 0) {
                        ArrayList<Integer> wcls = new ArrayList<>();
                        // Example: if the stored ids parse to 5, 8 and 12 and 8 is deleted, the
                        // list is rejoined as "5#12"; removing the only id stores an empty string.
                        int[] wcla = AppUtils.parseIntList(widgetIdString);
                        if (wcla != null) {
                            for (int i = 0; i < wcla.length; i++) {
                                int id = wcla[i];
                                if (id != widgetId) {
                                    wcls.add(id);
                                }
                            }

                            // When the id was not in the list, the lengths match and the stored
                            // string is written back unchanged, as it is when parsing returns
                            // null.
                            if (wcls.size() != wcla.length) {
                                int[] result = new int[wcls.size()];
                                for (int i = 0; i < result.length; i++) {
                                    result[i] = wcls.get(i);
                                }

                                if (result.length != 0) {
                                    remainingIds = Integer.toString(result[0]);
                                    for (int i = 1; i < result.length; i++) {
                                        remainingIds = new StringBuilder(remainingIds).append("#").append(Integer.toString(result[i])).toString();
                                    }
                                }
                            } else {
                                remainingIds = widgetIdString;
                            }
                        } else {
                            remainingIds = widgetIdString;
                        }
                    }
                }

                prefEditor.putString("wid", remainingIds);
            }

            prefEditor.commit();
        }

        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        if (intent != null) {
            // super.onReceive would dispatch this action to onDeleted a second time, so it is
            // skipped once the id was handled here. An id of 0 counts as absent.
            if ("android.appwidget.action.APPWIDGET_DELETED".equals(intent.getAction()) && intent.getExtras() != null) {
                // "appWidgetId" is the platform's extra key for the widget id.
                int appWidgetId = intent.getExtras().getInt("appWidgetId", 0);
                if (appWidgetId != 0) {
                    onDeleted(context, new int[] { appWidgetId });
                    return;
                }
            }
        }

        // Any other broadcast, or a delete without a usable id, goes to the base class, which
        // dispatches to onUpdate, onDeleted and the other callbacks.
        super.onReceive(context, intent);
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // A null array falls back to every instance of this provider, as registered in the
        // manifest under the edition's subclass.
        if (appWidgetIds == null) {
            appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, getClass()));
        }

        // If the manager still returns null, no views are pushed.
        if (appWidgetIds == null) {
            super.onUpdate(context, appWidgetManager, appWidgetIds);
            return;
        }

        // Each id gets a freshly built view, so an update also refreshes the paused icon.
        for (int appWidgetId : appWidgetIds) {
            appWidgetManager.updateAppWidget(appWidgetId, buildViews(context, appWidgetId));
        }

        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

}
