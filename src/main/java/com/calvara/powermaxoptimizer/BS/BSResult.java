/*
 * Shows the result screen after a battery saver run: an ad, an animated main layout and circle,
 * and suggestion rows for whichever of Bluetooth, Wi-Fi and mobile data are on, each with a button
 * to the matching system settings page. The rows are refreshed in every onStart, so returning from
 * Settings after switching a radio off hides its row. The back key and the action bar up arrow
 * both restart MainActivity with CLEAR_TOP and NEW_TASK and finish this screen. Clicks are
 * debounced to one per second.
 */
package com.calvara.powermaxoptimizer.BS;

import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.calvara.powermaxoptimizer.AdLoaders.AdLoadAfterBS;
import com.calvara.powermaxoptimizer.MainActivity;
import com.calvara.powermaxoptimizer.R;

public class BSResult extends AppCompatActivity implements View.OnClickListener {

	public static final String TAG = "Battery Saver";
	Button BtnSettingdisplayaa, BtnSettingdisplaybb, Btnbluetoothset, BtnWifiSet, BtnMobileData,BtnBtryUsage;
	LinearLayout lyBlutooth, lyMobileData, lyWifi,layoutMainPSR;
	ImageView Circle;
	Animation LayoutAnimation,CircleAnimation;
	/**
	 * Static, so the values are shared by all instances of this class. checkNetworkConnection
	 * overwrites both on each connected check and leaves them unchanged when there is no
	 * connection.
	 */
	private static boolean wifiConnected = false;
	private static boolean mobileConnected = false;

	private AdView mAdView;

	private long mLastClickTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.acti_bs_result);

		mAdView = (AdView) findViewById(R.id.ad_AfterBS_bb);
		LinearLayout AdContainer = (LinearLayout) findViewById(R.id.ad_AfterBS_aa);
		// A banner preloaded by the AdLoadAfterBS singleton goes into the container and the inline
		// banner is hidden. Otherwise the inline banner requests its own ad and becomes visible
		// only if it loads.
		AdView preloadedAd = AdLoadAfterBS.getInstance().getNativeAd();
		if (preloadedAd != null) {
			AdContainer.addView(preloadedAd);
			mAdView.setVisibility(View.GONE);
		} else {
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
			mAdView.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					mAdView.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAdFailedToLoad(int error) {
					mAdView.setVisibility(View.GONE);
				}
			});
		}

		BtnSettingdisplayaa = (Button) findViewById(R.id.btn_display_settings_aa_ps);
		BtnSettingdisplaybb = (Button) findViewById(R.id.btn_display_settings_bb_psr);
		Btnbluetoothset = (Button) findViewById(R.id.btn_bluetooth_set_psr);
		BtnWifiSet = (Button) findViewById(R.id.btn_wifi_set_psr);
		BtnMobileData = (Button) findViewById(R.id.btn_mobile_data_psr);
		BtnBtryUsage = (Button)findViewById(R.id.btn_btryusage_bsr);


		BtnSettingdisplayaa.setOnClickListener(this);
		BtnSettingdisplaybb.setOnClickListener(this);
		Btnbluetoothset.setOnClickListener(this);
		BtnWifiSet.setOnClickListener(this);
		BtnMobileData.setOnClickListener(this);
		BtnBtryUsage.setOnClickListener(this);

		lyBlutooth = (LinearLayout) findViewById(R.id.layout_bluetooth_psr);
		lyMobileData = (LinearLayout) findViewById(R.id.layout_mobiledata_psr);
		lyWifi = (LinearLayout) findViewById(R.id.layout_wifi_psr);
		layoutMainPSR = (LinearLayout)findViewById(R.id.layout_main_psr);
		LayoutAnimation = AnimationUtils.loadAnimation(BSResult.this, R.anim.trans_main_layout);
		layoutMainPSR.startAnimation(LayoutAnimation);

		Circle = (ImageView)findViewById(R.id.img_circle_psr);
		Circle.setImageResource(R.drawable.ic_cirlcle_btry);
		CircleAnimation  = AnimationUtils.loadAnimation(BSResult.this, R.anim.fade_anim);
		Circle.startAnimation(CircleAnimation);

	}


	@Override
	public void onStart() {
		super.onStart();
		checkNetworkConnection();
		checkBluetooth();
	}

	private void checkBluetooth() {
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// getDefaultAdapter returns null on devices without Bluetooth, which hides the row just as
		// Bluetooth being off does.
		if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
			lyBlutooth.setVisibility(View.VISIBLE);
		} else {
			lyBlutooth.setVisibility(View.GONE);
		}

	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Starts MainActivity and finishes this screen, then still passes the event on to the
		// default key handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(BSResult.this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void checkNetworkConnection() {

		// Both rows are hidden first, so a row shown in an earlier onStart disappears when its
		// network is gone; with no connected active network they stay hidden.
		lyWifi.setVisibility(View.GONE);
		lyMobileData.setVisibility(View.GONE);

		ConnectivityManager connMgr = (ConnectivityManager)
				getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

		if (networkInfo != null && networkInfo.isConnected()) {


			// Both flags come from the one active network's type, so for any other type, such as
			// Ethernet, neither row shows.
			wifiConnected = networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
			mobileConnected = networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;

			if(wifiConnected){
				lyWifi.setVisibility(View.VISIBLE);
				if(mobileConnected){
					lyMobileData.setVisibility(View.VISIBLE);
				}

			}else if(mobileConnected){
				lyMobileData.setVisibility(View.VISIBLE);
			}else{
				lyWifi.setVisibility(View.GONE);
				lyMobileData.setVisibility(View.GONE);
			}



		}
	}

	@Override
	public void onClick(View v) {

		// Taps within 1000 ms of the last accepted one are ignored; only accepted taps move the
		// mark.
		if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
			return;
		}
		mLastClickTime = SystemClock.elapsedRealtime();
		switch (v.getId()) {
			case R.id.btn_display_settings_aa_ps:

				Opensettingsdisplay();
				break;
			case R.id.btn_bluetooth_set_psr:
				Opensettingsbluetooth();
				break;
			case R.id.btn_mobile_data_psr:
				OpensettingsMobileData();
				break;
			case R.id.btn_wifi_set_psr:
				Opensettingswifi();
				break;
			// This second display button opens the same page as btn_display_settings_aa_ps.
			case R.id.btn_display_settings_bb_psr:

				Opensettingsdisplay();
				break;
			case R.id.btn_btryusage_bsr:
				Intent intentBatteryUsage = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
				startActivity(intentBatteryUsage);
				break;
		}
	}
	private void Opensettingsdisplay() {

		Intent DisplaysettingsIntent = new Intent(android.provider.Settings.ACTION_DISPLAY_SETTINGS);
		startActivity(DisplaysettingsIntent);

	}


	private void Opensettingsbluetooth() {
		Intent intentOpenBluetoothSettings = new Intent();
		intentOpenBluetoothSettings.setAction(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
		startActivity(intentOpenBluetoothSettings);

	}

	private void Opensettingswifi() {
		startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));

	}

	private void OpensettingsMobileData() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		// Opens the data usage page through a fixed Settings component; where the Settings app
		// lacks that class, the public mobile network settings open instead.
		intent.setComponent(new ComponentName("com.android.settings","com.android.settings.Settings$DataUsageSummaryActivity"));
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(android.provider.Settings.ACTION_DATA_ROAMING_SETTINGS));
		}

	}



	@Override
	public boolean onSupportNavigateUp() {
		// Behaves like the back key: CLEAR_TOP returns to an existing MainActivity in the task and
		// removes the activities above it, and returning true marks the up navigation as handled.
		Intent intent = new Intent(BSResult.this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
		return true;
	}

}
