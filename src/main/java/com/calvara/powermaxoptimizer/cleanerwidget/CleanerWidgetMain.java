/*
 * Home-screen widget provider that, on each update, points every listed widget's cleaner button at
 * CleanerWidgetActivity. Each id in appWidgetIds gets a fresh RemoteViews built from
 * widget_view_cleaner, and updateAppWidget pushes it to that instance.
 */
package com.calvara.powermaxoptimizer.cleanerwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.calvara.powermaxoptimizer.R;

public class CleanerWidgetMain extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int i = 0; i < appWidgetIds.length; i++) {
            int currentWidgetId = appWidgetIds[i];

            Intent intent = new Intent(context, CleanerWidgetActivity.class);
            // Request code 0 and no flags give every instance an equal PendingIntent, which is
            // enough because the intent has no per-widget extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    context, 0, intent, 0);

            RemoteViews views = new RemoteViews(
                    context.getPackageName(), R.layout.widget_view_cleaner);
            views.setOnClickPendingIntent(R.id.btn_widget_cleaner, pendingIntent);

            appWidgetManager.updateAppWidget(currentWidgetId, views);
        }
    }

}
