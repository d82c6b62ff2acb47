/*
 * Serializable wrapper holding a nested Weather object, which in turn holds one thumb String; both
 * levels are null until set, so callers check each one before use.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

public class WeatherEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private Weather weather;

    public Weather getWeather() {
        return weather;
    }

    public void setWeather(Weather weather) {
        this.weather = weather;
    }

    public static class Weather implements Serializable {
        private static final long serialVersionUID = 1L;

        private String thumb;

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }
    }
}
