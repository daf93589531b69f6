/*
 * Plain holder for the update check reply. It compares nothing itself, so the caller decides
 * whether an update is offered or forced.
 */
package com.xyz.wubixuexi.bean;

/**
 * The update check reply (baseinfo/t11008): the newest version name and build number, the lowest
 * build still allowed, what changed and where the package is.
 */
public class CheckedUpdateBean {
    /**
     * Display name of the version, kept as text; only the two int fields are fit for numeric
     * comparison.
     */
    private String version;
    /**
     * Reads 0 when the reply lacks it, as minVersion does.
     */
    private int buildVersion;
    private int minVersion;
    private String updateContent;
    private String url;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getBuildVersion() {
        return buildVersion;
    }

    public void setBuildVersion(int buildVersion) {
        this.buildVersion = buildVersion;
    }

    public int getMinVersion() {
        return minVersion;
    }

    public void setMinVersion(int minVersion) {
        this.minVersion = minVersion;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
