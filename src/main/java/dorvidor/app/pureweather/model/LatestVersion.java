/*
 * Holds the version check's answer as an immutable value set once in the constructor. versionCode
 * is an int that can be compared with AppRefreshUtil.getVersionCode, which returns 0 when the
 * installed package cannot be looked up.
 */
package dorvidor.app.pureweather.model;

/**
 * The newest release as the version check reports it.
 */
public class LatestVersion {
    private final int versionCode;
    private final String versionName;
    private final String changelog;
    private final String downloadUrl;

    public LatestVersion(int versionCode, String versionName, String changelog, String downloadUrl) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.changelog = changelog;
        this.downloadUrl = downloadUrl;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getChangelog() {
        return changelog;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
