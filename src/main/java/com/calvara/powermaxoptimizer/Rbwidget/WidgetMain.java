/*
 * Widget provider that, on every update, gives each listed widget instance the same layout, with
 * its button set to launch RBWidgetActivity.
 */
package com.calvara.powermaxoptimizer.Rbwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.calvara.powermaxoptimizer.R;

public class WidgetMain extends AppWidgetProvider {


    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		
        // looping
        for (int i = 0; i < appWidgetIds.length; i++) {

            // ID of the widget being updated
            int currentWidgetId = appWidgetIds[i];

            Intent intent=new Intent(context, RBWidgetActivity.class);
            // Every instance uses request code 0 and an equal intent, so all buttons share one
            // PendingIntent.
            PendingIntent pendingIntent=PendingIntent.getActivity(context, 0, intent, 0);

            RemoteViews views=new RemoteViews(context.getPackageName(), R.layout.widget_view_booster);
            views.setOnClickPendingIntent(R.id.btn_widget_booster, pendingIntent);
            // Pushes the views to the host for this ID; an empty ID array updates nothing.
            appWidgetManager.updateAppWidget(currentWidgetId,views);


        }
	
    }

}
