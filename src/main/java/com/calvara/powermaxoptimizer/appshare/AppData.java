/*
 * Application subclass that holds one PackageInfo reference in memory for the app process, set and
 * read through a plain setter and getter.
 */
package com.calvara.powermaxoptimizer.appshare;

import android.app.Application;
import android.content.pm.PackageInfo;

public class AppData extends Application {
    PackageInfo packageinfo;

    public void setPackageInfo(PackageInfo packageinfo) {
        this.packageinfo = packageinfo;
    }

    public PackageInfo getPackageInfo() {
        return this.packageinfo;
    }
}
