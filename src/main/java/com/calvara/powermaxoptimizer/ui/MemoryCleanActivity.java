/*
 * Loads the running app processes on a worker thread, then posts the list back through the Handler
 * to the main thread, where showProcesses stores it, totals it and reveals the list views.
 * ProcessAdapter reads processItems directly, so each change to that list is followed by
 * notifyDataSetChanged. onClickClear works on whatever showProcesses last stored; before loading
 * ends that is the empty list and a total of 0. convertStorageSize turns the byte total into the
 * value and unit shown by the CounterView and the suffix view.
 */
package com.calvara.powermaxoptimizer.ui;

import android.app.ActivityManager;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calvara.powermaxoptimizer.R;
import com.calvara.powermaxoptimizer.TKbean.StorageSize;
import com.github.zentanex.textcounter.CounterView;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/**
 * Lists the running app processes other than this app's own with the memory each uses and shows
 * their total. Clear kills them, empties the list and counts the total down.
 */
public class MemoryCleanActivity extends AppCompatActivity {

    // Set by MemoryCleanActivity_ViewBinding.
    View mHeader;
    ListView mList;
    View mBottomLinear;
    CounterView mTextCounter;
    TextView mSuffix;
    View mProgressBar;
    TextView mProgressBarText;

    /**
     * Replaced, not filled in place, by showProcesses, so the worker thread never writes to the
     * list the adapter is reading.
     */
    private ArrayList<ProcessItem> processItems = new ArrayList<>();
    /**
     * Sum in bytes of memory over processItems, kept so onClickClear can count down from the last
     * shown total.
     */
    private long totalMemory = 0;
    private ProcessAdapter adapter;
    /**
     * Created when the activity is constructed on the main thread, so Runnables posted from the
     * worker run on the main looper.
     */
    private Handler handler = new Handler();

    /**
     * One running process: its label, its packages and the memory it uses in bytes.
     */
    static class ProcessItem {
        String name;
        String[] pkgList;
        /**
         * Bytes; stays 0 when no memory info comes back for the process.
         */
        long memory;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory_clean);
        // Must run before the adapter lines, as the view fields are null until bound.
        ButterKnife.bind(this);

        adapter = new ProcessAdapter();
        mList.setAdapter(adapter);

        // The layout shows the progress views and hides the rest until the list has loaded.
        new Thread(new Runnable() {
            public void run() {
                // The process and memory queries run off the main thread; only the finished list
                // crosses back, since views may only be changed on the main thread.
                final ArrayList<ProcessItem> items = loadProcesses();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showProcesses(items);
                    }
                });
            }
        }).start();
    }

    /**
     * Builds a fresh list for every call; each label comes from the first package of the process,
     * falling back to the process name when that package is not found.
     */
    private ArrayList<ProcessItem> loadProcesses() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        PackageManager pm = getPackageManager();
        ArrayList<ProcessItem> items = new ArrayList<>();
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Only a process named exactly like the package is skipped; a process of this app with
            // any other name is listed.
            if (info.processName.equals(getPackageName())) {
                continue;
            }
            ProcessItem item = new ProcessItem();
            item.pkgList = info.pkgList;
            try {
                item.name = pm.getApplicationLabel(pm.getApplicationInfo(info.pkgList[0], 0)).toString();
            } catch (PackageManager.NameNotFoundException e) {
                item.name = info.processName;
            }
            // getTotalPss is in KB. Robolectric's ActivityManager answers null here; the process is
            // then listed with 0 B.
            Debug.MemoryInfo[] memoryInfos = am.getProcessMemoryInfo(new int[]{info.pid});
            if (memoryInfos != null) {
                // Example: a PSS of 2048 KB becomes 2,097,152 bytes; the L suffix makes the
                // multiplication long.
                item.memory = memoryInfos[0].getTotalPss() * 1024L;
            }
            items.add(item);
        }
        return items;
    }

    /**
     * Recomputes the total from zero, so a second call does not add to the first.
     */
    private void showProcesses(ArrayList<ProcessItem> items) {
        processItems = items;
        totalMemory = 0;
        for (ProcessItem item : items) {
            totalMemory += item.memory;
        }
        adapter.notifyDataSetChanged();

        mProgressBar.setVisibility(View.GONE);
        mProgressBarText.setVisibility(View.GONE);
        mHeader.setVisibility(View.VISIBLE);
        mList.setVisibility(View.VISIBLE);
        mBottomLinear.setVisibility(View.VISIBLE);

        // Example: a 1.5 GB total gives suffix GB and value 1.5 with increment 0.075, so the
        // counter reaches 1.5 in 20 steps.
        StorageSize size = convertStorageSize(totalMemory);
        mSuffix.setText(size.suffix);
        mTextCounter.setStartValue(0);
        mTextCounter.setEndValue(size.value);
        // With a total of 0 the increment is 0 as well, but the counter stops on its first step
        // because start already equals end.
        mTextCounter.setIncrement(size.value / 20);
        mTextCounter.start();
    }

    /**
     * Asks the system to kill every package of every listed process, then empties the list and the
     * total.
     */
    void onClickClear() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ProcessItem item : processItems) {
            for (String pkg : item.pkgList) {
                am.killBackgroundProcesses(pkg);
            }
        }
        // Converted before totalMemory is reset; done after, the countdown would start from 0 B.
        StorageSize size = convertStorageSize(totalMemory);
        processItems.clear();
        totalMemory = 0;
        adapter.notifyDataSetChanged();

        // Nothing is listed any more, so the total counts down to 0 in its old unit.
        mTextCounter.setStartValue(size.value);
        mTextCounter.setEndValue(0);
        mTextCounter.setIncrement(size.value / 20);
        mTextCounter.start();
    }

    /**
     * Picks the largest power-of-1024 unit the byte count reaches. Example: 1,572,864 bytes is at
     * least 1 MB but under 1 GB, so MB with value 1.5. Counts under 1024, negative ones too, keep
     * the raw number with suffix B.
     */
    static StorageSize convertStorageSize(long size) {
        long kb = 1024;
        long mb = kb * 1024;
        long gb = mb * 1024;
        StorageSize storageSize = new StorageSize();
        if (size >= gb) {
            storageSize.suffix = "GB";
            storageSize.value = (float) size / gb;
        } else if (size >= mb) {
            storageSize.suffix = "MB";
            storageSize.value = (float) size / mb;
        } else if (size >= kb) {
            storageSize.suffix = "KB";
            storageSize.value = (float) size / kb;
        } else {
            storageSize.suffix = "B";
            storageSize.value = size;
        }
        return storageSize;
    }

    /**
     * Each call reads the outer processItems field, so the list swapped in by showProcesses is
     * seen after notifyDataSetChanged; row ids are positions.
     */
    private class ProcessAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return processItems.size();
        }

        @Override
        public Object getItem(int position) {
            return processItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused; a new row is inflated only when none is given.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_memory, parent, false);
            }
            ProcessItem item = processItems.get(position);
            ((TextView) convertView.findViewById(R.id.tx_name_memory)).setText(item.name);
            ((TextView) convertView.findViewById(R.id.tx_size_memory)).setText(Formatter.formatFileSize(parent.getContext(), item.memory));
            return convertView;
        }
    }
}
