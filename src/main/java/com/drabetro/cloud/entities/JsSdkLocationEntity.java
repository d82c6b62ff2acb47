/*
 * Wraps a boolean state and a JSLocation payload; data is null and state false until set, and the
 * class is not Serializable.
 */
package com.drabetro.cloud.entities;

public class JsSdkLocationEntity {
    private boolean state;
    private JSLocation data;

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public JSLocation getData() {
        return data;
    }

    public void setData(JSLocation data) {
        this.data = data;
    }

    /**
     * Holds four place-name strings plus latitude and longitude as doubles, each with a plain
     * getter and setter.
     */
    public static class JSLocation {
        private String country;
        private String city;
        private String area;
        private String address;
        /**
         * latitude and longitude default to 0.0, so an unset location reads as the point 0.0, 0.0
         * and cannot be told apart from a real reading there.
         */
        private double latitude;
        private double longitude;

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }
    }
}
