/*
 * onCreate sets up the views, starts preloading the AfterCC banner and runs scan on a new thread
 * with this activity as its IScanCallback. The scan thread collects items in its own list. Through
 * report and the main-thread handler it posts onBegin, one onProgress per item and then onFinish,
 * so junkInfos, totalSize and the adapter are only changed on the main thread. A set of folder
 * paths shared by the three scan stages keeps an item from being counted twice. clean deletes what
 * junkInfos lists, keeps the formatted total in jnkString and opens the next screen with NEW_TASK
 * and CLEAR_TOP.
 */
package com.calvara.powermaxoptimizer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.calvara.powermaxoptimizer.AdLoaders.AdLoadAfterCC;
import com.calvara.powermaxoptimizer.BS.BsOptActi;
import com.calvara.powermaxoptimizer.R;
import com.calvara.powermaxoptimizer.after.AfterCC;
import com.calvara.powermaxoptimizer.callback.IScanCallback;
import com.calvara.powermaxoptimizer.model.JunkInfo;
import com.calvara.powermaxoptimizer.util.ContextUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Scans external storage for junk on a background thread, lists what it finds with the total, and
 * deletes it on clean before opening AfterCC. Junk is: the contents of Android/data/NAME/cache, files
 * ending in .log, .tmp or .apk, and this app's own cache folders. With the extra "DStoJC" (the full
 * scan) it cleans as soon as the scan ends and goes on to BsOptActi.
 */
public class JunkCleanActivity extends AppCompatActivity implements IScanCallback {

    /**
     * The last cleaned total as formatted text, read by AfterCC and FSReport.
     */
    public static String jnkString = "0 B";

    TextView TxTotal, TxStatus;
    ListView ListJunk;
    Button BtnClean;
    /**
     * Non-null only when the intent carries the DStoJC extra; only its presence is tested, never
     * its value.
     */
    public String actiDStoJC;
    /**
     * The main thread's copy of the results, grown by onProgress and read by the adapter and by
     * clean.
     */
    private ArrayList<JunkInfo> junkInfos = new ArrayList<>();
    /**
     * Sum of the sizes reported so far, in bytes.
     */
    private long totalSize = 0;
    private JunkAdapter adapter;
    // Scan results are posted through this handler, so the callbacks run on the main thread.
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_junk_clean);

        // The group names of the scan are read through ContextUtil.
        ContextUtil.sApplicationContext = getApplicationContext();

        // The context has to be set before loadAd, which builds the AdView from it; the
        // application context outlives this screen.
        AdLoadAfterCC.getInstance().setContext(getApplicationContext());
        AdLoadAfterCC.getInstance().loadAd(getString(R.string.adv_afterCC_A));

        TxTotal = (TextView) findViewById(R.id.tx_total_jc);
        TxStatus = (TextView) findViewById(R.id.tx_status_jc);
        ListJunk = (ListView) findViewById(R.id.list_junk_jc);
        BtnClean = (Button) findViewById(R.id.btn_clean_jc);

        adapter = new JunkAdapter();
        ListJunk.setAdapter(adapter);

        // The button is enabled when the scan has finished.
        BtnClean.setEnabled(false);
        BtnClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clean();
            }
        });

        // Read before the scan thread starts, so onFinish sees the final value.
        actiDStoJC = getIntent().getStringExtra("DStoJC");

        new Thread(new Runnable() {
            public void run() {
                scan(JunkCleanActivity.this);
            }
        }).start();
    }

    @Override
    public void onBegin() {
        TxStatus.setText(getString(R.string.jc_scanning));
    }

    @Override
    public void onProgress(JunkInfo junkInfo) {
        // Runs on the main thread, in the order in which the scan reported the items.
        junkInfos.add(junkInfo);
        totalSize += junkInfo.mSize;
        adapter.notifyDataSetChanged();
        TxTotal.setText(Formatter.formatFileSize(this, totalSize));
        TxStatus.setText(junkInfo.mPath);
    }

    @Override
    public void onFinish(ArrayList<JunkInfo> junkInfos) {
        // This junkInfos is the parameter, the scan thread's list, which shadows the field; both
        // hold the same items by now.
        if (junkInfos.isEmpty()) {
            TxStatus.setText(getString(R.string.jc_nothing_found));
        } else {
            TxStatus.setText(getString(R.string.jc_found, junkInfos.size()));
        }
        // All onProgress posts were queued before onFinish, so totalSize is complete here.
        TxTotal.setText(Formatter.formatFileSize(this, totalSize));
        BtnClean.setEnabled(true);

        // In full-scan mode the cleaning starts without waiting for a tap.
        if (actiDStoJC != null) {
            clean();
        }
    }

    /**
     * Runs on the background thread. Each callback is posted to the main thread.
     */
    private void scan(final IScanCallback callback) {
        handler.post(new Runnable() {
            public void run() {
                callback.onBegin();
            }
        });

        // Filled on the scan thread only; it reaches the main thread through the onFinish post,
        // after the last add.
        final ArrayList<JunkInfo> found = new ArrayList<>();

        // Folders counted as a whole; the search for single files skips them.
        HashSet<String> cacheDirs = new HashSet<>();

        // This app's own cache folders.
        File[] ownCacheDirs = {getCacheDir(), getExternalCacheDir()};
        // getExternalCacheDir returns null when external storage is not available, hence the
        // check.
        for (File dir : ownCacheDirs) {
            if (dir != null) {
                cacheDirs.add(dir.getPath());
                long size = sizeOf(dir);
                // Empty folders are not reported; a non-empty one becomes a single item carrying
                // its total size.
                if (size > 0) {
                    report(callback, found, new JunkInfo(ContextUtil.getString(R.string.jc_group_own_cache), dir.getPath(), size));
                }
            }
        }

        // The cache folders of the apps under Android/data. This app's own one is counted above.
        File root = Environment.getExternalStorageDirectory();
        // listFiles returns null when the folder is missing or cannot be read.
        File[] appDirs = new File(root, "Android/data").listFiles();
        if (appDirs != null) {
            for (File appDir : appDirs) {
                File cache = new File(appDir, "cache");
                // Paths are compared as strings, so a folder is skipped only on an exact textual
                // match with one already counted.
                if (cacheDirs.contains(cache.getPath()) || !cache.isDirectory()) {
                    continue;
                }
                // Recording the folder here also makes findFiles step around it later.
                cacheDirs.add(cache.getPath());
                long size = sizeOf(cache);
                if (size > 0) {
                    report(callback, found, new JunkInfo(ContextUtil.getString(R.string.jc_group_app_cache), cache.getPath(), size));
                }
            }
        }

        // Logs, temporary files and installers anywhere else on external storage.
        findFiles(root, cacheDirs, callback, found);

        // Queued after every onProgress post, so the main thread has processed all items before
        // onFinish runs.
        handler.post(new Runnable() {
            public void run() {
                callback.onFinish(found);
            }
        });
    }

    /**
     * Depth-first walk from root; folders in cacheDirs are not entered, so their files are not
     * reported a second time.
     */
    private void findFiles(File dir, HashSet<String> cacheDirs, IScanCallback callback, ArrayList<JunkInfo> found) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                if (!cacheDirs.contains(file.getPath())) {
                    findFiles(file, cacheDirs, callback, found);
                }
                continue;
            }
            // Lower-casing lets names such as CRASH.LOG match as well.
            String name = file.getName().toLowerCase();
            // 0 stands for no group; resource ids are never 0, so it cannot clash with a real one.
            int group = 0;
            if (name.endsWith(".log")) {
                group = R.string.jc_group_log;
            } else if (name.endsWith(".tmp")) {
                group = R.string.jc_group_tmp;
            } else if (name.endsWith(".apk")) {
                group = R.string.jc_group_apk;
            }
            if (group != 0) {
                report(callback, found, new JunkInfo(ContextUtil.getString(group), file.getPath(), file.length()));
            }
        }
    }

    /**
     * The item goes into the scan thread's list at once and reaches the main thread through a
     * post.
     */
    private void report(final IScanCallback callback, ArrayList<JunkInfo> found, final JunkInfo junkInfo) {
        found.add(junkInfo);
        handler.post(new Runnable() {
            public void run() {
                callback.onProgress(junkInfo);
            }
        });
    }

    /**
     * Adds up file lengths below dir recursively; a folder with a 100-byte file and a subfolder
     * holding a 50-byte file gives 150. An unreadable folder adds 0.
     */
    private static long sizeOf(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.isDirectory() ? sizeOf(file) : file.length();
            }
        }
        return size;
    }

    /**
     * Deletes everything inside a folder; the folder itself stays.
     */
    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Emptying first lets the delete of a subfolder succeed, since File.delete does
                // not remove a non-empty folder; for a plain file listFiles returns null and this
                // call does nothing.
                deleteContents(file);
                file.delete();
            }
        }
    }

    private void clean() {
        // Turned off first so that a second tap cannot start another pass.
        BtnClean.setEnabled(false);
        long cleaned = 0;
        for (JunkInfo junkInfo : junkInfos) {
            File file = new File(junkInfo.mPath);
            // Folder items are emptied but kept; file items are deleted.
            if (file.isDirectory()) {
                deleteContents(file);
            } else {
                file.delete();
            }
            // Adds the size found by the scan whether or not the delete above succeeded.
            cleaned += junkInfo.mSize;
        }
        // Stored in the static field so that the screens opened next can show the amount.
        jnkString = Formatter.formatFileSize(this, cleaned);

        if (actiDStoJC != null) {
            // The JCtoBSopt extra marks that BsOptActi was reached from here after a full scan.
            Intent i = new Intent(JunkCleanActivity.this, BsOptActi.class).putExtra("JCtoBSopt", "Sccess");
            // CLEAR_TOP removes any activities that sit above an existing instance of the target
            // in its task.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        } else {
            Intent intent = new Intent(this, AfterCC.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * An inner class, so it reads the activity's junkInfos field; each notifyDataSetChanged in
     * onProgress redraws the list from there.
     */
    private class JunkAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return junkInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return junkInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_junk, parent, false);
            }
            JunkInfo junkInfo = junkInfos.get(position);
            ((TextView) convertView.findViewById(R.id.tx_name_junk)).setText(junkInfo.mName);
            ((TextView) convertView.findViewById(R.id.tx_path_junk)).setText(junkInfo.mPath);
            ((TextView) convertView.findViewById(R.id.tx_size_junk)).setText(Formatter.formatFileSize(parent.getContext(), junkInfo.mSize));
            return convertView;
        }
    }
}
