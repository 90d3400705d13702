package com.selralix.pirates2.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * What the title binding shows and acts on: the version name of the installed game and the title
 * fragment whose activity the buttons use. The fragment must be attached.
 */
public final class AppVersionInfo {

    public final String versionName;
    public final Fragment fragment;

    public AppVersionInfo(Fragment fragment) {
        this.fragment = fragment;
        this.versionName = readVersionName(fragment.getActivity());
    }

    private static String readVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The game's own package is always installed.
            throw new IllegalStateException(e);
        }
    }
}
