package com.calvara.powermaxoptimizer.model;

/**
 * One junk item found by the scan: the name of its group, the file or folder, and its size in
 * bytes.
 */
public class JunkInfo {
    public String mName;
    public String mPath;
    /**
     * In bytes. For a folder it is everything under it at scan time.
     */
    public long mSize;

    public JunkInfo(String name, String path, long size) {
        mName = name;
        mPath = path;
        mSize = size;
    }
}
