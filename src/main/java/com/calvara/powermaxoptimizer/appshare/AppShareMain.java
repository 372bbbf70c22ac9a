/*
 * onCreate keeps the installed packages that lack FLAG_SYSTEM in userApps and shows them through
 * an ArrayAdapter whose getView fills a label row and a package-name row. A list position indexes
 * userApps directly, so the adapter and onItemClick share that list and its order. The tapped
 * entry is handed over through the AppData application object, and shareApp reads it back from
 * there to build a plain-text ACTION_SEND.
 */
package com.calvara.powermaxoptimizer.appshare;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calvara.powermaxoptimizer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the installed user apps (label and package). A tap keeps that app's PackageInfo in
 * AppData and shares its store link as text through a chooser.
 */
public class AppShareMain extends AppCompatActivity implements AdapterView.OnItemClickListener {

    ListView listApps;
    List<PackageInfo> userApps = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_share);

        final PackageManager pm = getPackageManager();
        // System apps are left out; only apps the user installed can be shared.
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            // FLAG_SYSTEM is a bit in the flags mask; the AND is zero only when that bit is clear.
            if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                userApps.add(info);
            }
        }

        listApps = (ListView) findViewById(R.id.list_app_share);
        // getView is overridden, so the layout passed here is not bound by ArrayAdapter's own text
        // handling; the rows are filled below.
        listApps.setAdapter(new ArrayAdapter<PackageInfo>(this, R.layout.item_app_share, userApps) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows scrolled off screen come back as convertView and are refilled; a new row is
                // inflated only when none is offered.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.item_app_share, parent, false);
                }
                PackageInfo info = getItem(position);
                ((TextView) convertView.findViewById(R.id.tx_label_appshare)).setText(info.applicationInfo.loadLabel(pm));
                ((TextView) convertView.findViewById(R.id.tx_package_appshare)).setText(info.packageName);
                return convertView;
            }
        });
        listApps.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast requires AppData to be this app's application class; otherwise it throws
        // ClassCastException.
        AppData appData = (AppData) getApplication();
        appData.setPackageInfo(userApps.get(position));
        shareApp();
    }

    private void shareApp() {
        String packageName = ((AppData) getApplication()).getPackageInfo().packageName;
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        // For a package named com.example.notes, the shared text is the store URL ending in
        // id=com.example.notes.
        i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + packageName);
        startActivity(Intent.createChooser(i, "Share with"));
    }
}
