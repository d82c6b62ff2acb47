/*
 * Serializable update descriptor: current and minimum version strings, a download link, summary
 * text and an int force flag.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

public class UpdateAppEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Versions are kept as text, so callers must order appversion against minversion themselves,
     * because plain String comparison puts "10" before "9".
     */
    private String appversion;
    private String minversion;
    private String download;
    private String summary;
    /**
     * An int that defaults to 0 when unset; this class gives its values no meaning.
     */
    private int force;

    public String getAppversion() {
        return appversion;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    public String getMinversion() {
        return minversion;
    }

    public void setMinversion(String minversion) {
        this.minversion = minversion;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getForce() {
        return force;
    }

    public void setForce(int force) {
        this.force = force;
    }
}
