/*
 * Reads the installed applications on a worker thread, keeping those without the system flag, and
 * posts the result to the main thread, where showApps swaps it into appItems, refreshes the
 * adapter, hides the progress views and writes the count. SoftwareAdapter reads appItems directly
 * for each row and wires each row's button to the system uninstall screen for that row's package.
 * The PackageManager is fetched from the activity before the thread starts, so the worker needs no
 * fragment state.
 */
package com.calvara.powermaxoptimizer.ui;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calvara.powermaxoptimizer.R;

import java.io.File;
import java.util.ArrayList;

import butterknife.ButterKnife;

/**
 * Lists the installed user apps (label, package, size of the APK) with an uninstall button each.
 */
public class SoftwareManageFragment extends Fragment {

    // Set by SoftwareManageFragment_ViewBinding.
    ListView mListView;
    TextView mTopText;
    View mProgressBar;
    TextView mProgressText;

    /**
     * Replaced by showApps rather than filled in place, so the worker never writes the list the
     * adapter reads.
     */
    private ArrayList<AppItem> appItems = new ArrayList<>();
    private SoftwareAdapter adapter;
    /**
     * Created with the fragment on the main thread, so the posted result runs there.
     */
    private Handler handler = new Handler();

    /**
     * One installed app: its label, package name and APK size in bytes.
     */
    static class AppItem {
        String label;
        String packageName;
        /**
         * Length of the base APK file alone; File.length gives 0 when the file cannot be read.
         */
        long size;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_software_manage, container, false);
        // Binds the view fields before mListView is used below.
        ButterKnife.bind(this, view);

        adapter = new SoftwareAdapter();
        mListView.setAdapter(adapter);

        // The layout shows the progress views until the list has loaded.
        final PackageManager pm = getActivity().getPackageManager();
        // The scan runs off the main thread; showApps is posted back because views may only be
        // changed on the main thread.
        new Thread(new Runnable() {
            public void run() {
                final ArrayList<AppItem> items = loadApps(pm);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showApps(items);
                    }
                });
            }
        }).start();

        return view;
    }

    /**
     * Static and given only the PackageManager, so the worker touches no fragment fields. An app
     * is skipped whenever FLAG_SYSTEM is set, whatever other flags it carries.
     */
    private static ArrayList<AppItem> loadApps(PackageManager pm) {
        ArrayList<AppItem> items = new ArrayList<>();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            AppItem item = new AppItem();
            // loadLabel falls back to the package name when the app declares no label.
            item.label = info.loadLabel(pm).toString();
            item.packageName = info.packageName;
            item.size = new File(info.sourceDir).length();
            items.add(item);
        }
        return items;
    }

    private void showApps(ArrayList<AppItem> items) {
        appItems = items;
        adapter.notifyDataSetChanged();
        mProgressBar.setVisibility(View.GONE);
        mProgressText.setVisibility(View.GONE);
        // The string resource takes the item count as its format argument; an empty list shows 0.
        mTopText.setText(mTopText.getContext().getString(R.string.sm_apps_count, items.size()));
    }

    /**
     * Each call reads the outer appItems field, so the list swapped in by showApps is seen after
     * notifyDataSetChanged; row ids are positions.
     */
    private class SoftwareAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return appItems.size();
        }

        @Override
        public Object getItem(int position) {
            return appItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused; a new row is inflated only when none is given.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_software, parent, false);
            }
            final AppItem item = appItems.get(position);
            ((TextView) convertView.findViewById(R.id.tx_label_software)).setText(item.label);
            ((TextView) convertView.findViewById(R.id.tx_package_software)).setText(item.packageName);
            ((TextView) convertView.findViewById(R.id.tx_size_software)).setText(Formatter.formatFileSize(parent.getContext(), item.size));
            // The listener is set again on each bind, replacing the one for the row's previous
            // item, so a recycled row's button acts on the item now shown.
            convertView.findViewById(R.id.btn_uninstall_software).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DELETE with a package: URI opens the system uninstall prompt; this
                    // adapter does not remove the item from appItems itself.
                    Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + item.packageName));
                    v.getContext().startActivity(intent);
                }
            });
            return convertView;
        }
    }
}
