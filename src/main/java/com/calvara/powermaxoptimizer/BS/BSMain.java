/*
 * Shows a battery saver screen. On create it starts a shimmer on two labels and rates the device
 * as Excellent or Fast Draining from free memory and Bluetooth state. Between onStart and onStop,
 * a receiver for battery-change broadcasts updates the percentage, progress bar and temperature.
 * Taps are debounced to one per second and open the optimizer, an already-done screen, battery
 * details, the system battery usage page or display settings.
 */
package com.calvara.powermaxoptimizer.BS;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvara.powermaxoptimizer.Battery.BatteryActivity;
import com.calvara.powermaxoptimizer.R;
import com.calvara.powermaxoptimizer.after.AlreadyBS;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import java.util.Date;

public class BSMain extends AppCompatActivity implements View.OnClickListener {

	Shimmer shimmer;
	ShimmerTextView textbatterypercent, txBatteryStatus;
	Button Settingdisplay;
	LinearLayout BtnBack, BtnOptimize, btnBtryDetail, btnBtryUsage;

	TextView textbatterytemprature;
	int level;
	int temperature;
	ProgressBar pb;

	/**
	 * Time of the last accepted click, from SystemClock.elapsedRealtime; the initial 0 lets the
	 * first click through.
	 */
	private long mLastClickTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.bs_main);

		textbatterypercent = (ShimmerTextView) findViewById(R.id.text_battery_percentage_saver);
		txBatteryStatus = (ShimmerTextView) findViewById(R.id.txt_battery_status_saver);

		shimmer = new Shimmer();
		shimmer.start(textbatterypercent);
		shimmer.start(txBatteryStatus);

		// Ram must run after txBatteryStatus is looked up, because it writes the status text and
		// colour into that view.
		Ram();
		Settingdisplay = (Button) findViewById(R.id.btn_display_settings_ps);
		BtnBack = (LinearLayout) findViewById(R.id.btn_back_bs);
		BtnOptimize = (LinearLayout) findViewById(R.id.btn_optimize_saver);
		btnBtryDetail = (LinearLayout) findViewById(R.id.btn_btrydetail_bs);
		btnBtryUsage = (LinearLayout) findViewById(R.id.btn_btryusage_bs);


		Settingdisplay.setOnClickListener(this);
		BtnBack.setOnClickListener(this);
		BtnOptimize.setOnClickListener(this);
		btnBtryDetail.setOnClickListener(this);
		btnBtryUsage.setOnClickListener(this);


	}



	@Override
	public void onClick(View v) {

		// Drops any tap less than 1000 ms after the last accepted one. For example, with the last
		// accepted tap at 5000 ms, a tap at 5800 ms is ignored and does not move the mark, and a
		// tap at 6000 ms goes through.
		if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
			return;
		}
		mLastClickTime = SystemClock.elapsedRealtime();
		switch (v.getId()) {
			case R.id.btn_back_bs:

				goBack();
				break;
			case R.id.btn_optimize_saver:
				openUnlessDoneThisHour();
				break;


			case R.id.btn_display_settings_ps:
				Opensettingsdisplay();
				break;

            case R.id.btn_btrydetail_bs:
                    Intent intent = new Intent(this, BatteryActivity.class);
                    startActivity(intent);
                break;

            case R.id.btn_btryusage_bs:
                Intent intentBatteryUsage = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                startActivity(intentBatteryUsage);
                break;
		}
	}

	// Opens the optimizer unless it already ran within the current hour
	private void openUnlessDoneThisHour() {
		// The stored value is a date and hour ("yyyy-MM-dd HH"), so only a run in this hour of
		// today counts as already done.
		String savedDateTime = getSharedPreferences("com.calvara.powermaxoptimizer", MODE_PRIVATE).getString("BSAlreadEntry", "");
		// An empty value, the default when nothing is stored under the key, means no run has been
		// recorded, so the optimizer opens.
		if ("".equals(savedDateTime)) {
			openBSopt();
		} else {
			// For example, a value saved at 14:05 matches this string until 14:59 the same day;
			// from 15:00 it differs and the optimizer opens again.
			String dateStringNow = DateFormat.format("yyyy-MM-dd HH", new Date())
					.toString();
			if (savedDateTime.equals(dateStringNow)) {
				openAlreadyDone();
			} else {
				openBSopt();
			}
		}
	}

	private void openAlreadyDone() {
		startActivity(new Intent(this, AlreadyBS.class));
	}

	private void openBSopt() {
		Intent intent = new Intent(this, BsOptActi.class);
		startActivity(intent);
	}

	private void goBack() {


		// Default back handling, which finishes this activity.
		super.onBackPressed();


	}

	private void Opensettingsdisplay() {
		Intent DisplaysettingsIntent = new Intent(android.provider.Settings.ACTION_DISPLAY_SETTINGS);
		startActivity(DisplaysettingsIntent);

	}








	private void Ram() {
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		ActivityManager newActivityManager = (ActivityManager) getBaseContext()
				.getSystemService(ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		newActivityManager.getMemoryInfo(memoryInfo);

		// Both quotients are truncated to int. For example, availMem 2,040,000,000 gives 2000 and
		// totalMem 4,500,000,000 gives 1000, so 2000 > 1000 and, with Bluetooth off, the status is
		// Excellent.
		int freeram = (int) (memoryInfo.availMem / 1020000);
		// MemoryInfo.totalMem exists from API 16 on; below that the status text keeps its layout
		// value.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

			int quarterOfTotal = (int) (memoryInfo.totalMem / 4500000);

			// The adapter is null on devices without Bluetooth, which count as Bluetooth off.
			if (freeram>quarterOfTotal && (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) ){

				txBatteryStatus.setText("Excellent");
				txBatteryStatus.setTextColor(Color.GREEN);

			}else {
				txBatteryStatus.setText("Fast Draining");
				txBatteryStatus.setTextColor(Color.RED);

			}


		}

	}






	private void Battery() {
		textbatterytemprature = (TextView) findViewById(R.id.txt_battery_temp_saver);
		pb = (ProgressBar) findViewById(R.id.progressbar_battery_saver);
		// ACTION_BATTERY_CHANGED is sticky, so registering delivers the current battery state at
		// once; the views the receiver writes to are looked up first.
		registerReceiver(this.mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			level = intent.getIntExtra("level", 0);
			temperature = intent.getIntExtra("temperature", 0);
			// The extra is in tenths of a degree Celsius; integer division truncates, so 325
			// becomes 32.
			temperature = temperature / 10;
			pb.setProgress(level);
			textbatterypercent.setText( level + " %");
			textbatterytemprature.setText(temperature + " °C temperature");
		}
	};

	@Override
	protected void onStart() {
		// Registers the receiver each time the activity becomes visible; onStop unregisters it, so
		// each registration is paired with one unregistration.
		Battery();
		super.onStart();
	}

	@Override
	protected void onStop() {
		unregisterReceiver(mBatInfoReceiver);
		super.onStop();

	}
}
