/*
 * Flat holder of seven strings and one float, with plain accessors and no validation; the class
 * does not implement Serializable.
 */
package com.drabetro.cloud.entities;

public class JsSdkDeviceEntity {
    private String name;
    /**
     * version and jssdkVersion are separate strings; comparing them as strings orders by
     * character, so 1.10 sorts before 1.9.
     */
    private String version;
    private String os;
    private String type;
    private String jssdkVersion;
    private String sign;
    /**
     * brightness is a float defaulting to 0.0 when unset, so an unset value looks the same as zero
     * brightness.
     */
    private float brightness;
    private String siteId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getJssdkVersion() {
        return jssdkVersion;
    }

    public void setJssdkVersion(String jssdkVersion) {
        this.jssdkVersion = jssdkVersion;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public float getBrightness() {
        return brightness;
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }
}
