/*
 * Offers two widget choices: tapping the booster image sends a launcher broadcast asking to add a
 * home screen shortcut to RBWidgetActivity, while tapping the cleaner image only shows a long
 * custom toast. The listeners are attached in onCreate after setContentView, which the view
 * lookups need. The action bar up arrow acts like the back button.
 */
package com.calvara.powermaxoptimizer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.calvara.powermaxoptimizer.Rbwidget.RBWidgetActivity;

public class WidgetsTellActivity extends AppCompatActivity  {


	ImageView btnwidgetbooster,btnwidgetcleaner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.activity_widgets_tell);


		addListenerOnBtnWidgetbooster();
		addListenerOnBtnWidgetcleaner();
	}



	public void addListenerOnBtnWidgetbooster() {


		btnwidgetbooster = (ImageView) findViewById(R.id.btn_booster_widget_tell);
		btnwidgetbooster.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addShortcut();
			}

		});
	}
	public void addListenerOnBtnWidgetcleaner() {


		btnwidgetcleaner = (ImageView) findViewById(R.id.btn_cleaner_widget_tell);
		btnwidgetcleaner.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			CleanerWidgetToast();

			}

		});
	}


	private void CleanerWidgetToast() {

		LayoutInflater inflater = getLayoutInflater();
		// The toast layout is inflated from its own resource, with a root looked up in this
		// activity's current layout.
		View layout = inflater.inflate(R.layout.custom_toast_for_widget_cleaner,
				(ViewGroup) findViewById(R.id.custom_toast_layout_widget_cleaner));

		Toast toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();


	}
	private void addShortcut() {
		// The shortcut's target intent; it carries the flags used whenever the launcher later
		// starts it.
		Intent shortcutIntent = new Intent(this, RBWidgetActivity.class);

		shortcutIntent
				.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT);
		Intent intent = new Intent();
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);

		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
				getString( R.string.quick_boost ));

		Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(this, R.mipmap.ic_fanii_bb);

		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
		// Uses the launcher's install-shortcut broadcast with the target intent, the quick_boost
		// label and the icon. The shortcut appears only if the home launcher handles this action,
		// and the broadcast gives no reply to check.
		intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");

		sendBroadcast(intent);
	}



	@Override
	public boolean onSupportNavigateUp() {
		super.onBackPressed();
		return true;
	}
}
