package com.drabedex.utils.appversion;

/**
 * One app version: the installed one or a newer one offered by the update server, with the
 * changelog of the versions in between and the address of its package.
 */
public final class UpdateInfo {
    public String versionName;
    public int versionCode;
    public String changeLog;
    public String downloadUrl;

    public UpdateInfo() {
    }

    public UpdateInfo(int versionCode) {
        this.versionCode = versionCode;
    }
}
