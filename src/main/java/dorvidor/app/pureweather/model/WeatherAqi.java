/*
 * Carries one air-quality record as a mutable bean of nine text fields, each stored and returned
 * exactly as set and null until then. The AQI and the pollutant readings are strings, so any
 * threshold test must parse them first. quality is held apart from aqi: nothing here derives the
 * band from the number, so the two agree only if whoever fills the object sets them in step.
 */
package dorvidor.app.pureweather.model;

/**
 * The air quality of an area: the AQI, its band such as 空气良, and the pollutant readings.
 */
public class WeatherAqi {
    private String aqi;
    private String quality;
    private String time;
    private String pm10;
    private String pm25;
    private String no2;
    private String so2;
    private String src;
    private String rank;

    public String getAqi() {
        return aqi;
    }

    public void setAqi(String aqi) {
        this.aqi = aqi;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPm10() {
        return pm10;
    }

    public void setPm10(String pm10) {
        this.pm10 = pm10;
    }

    public String getPm25() {
        return pm25;
    }

    public void setPm25(String pm25) {
        this.pm25 = pm25;
    }

    public String getNo2() {
        return no2;
    }

    public void setNo2(String no2) {
        this.no2 = no2;
    }

    public String getSo2() {
        return so2;
    }

    public void setSo2(String so2) {
        this.so2 = so2;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }
}
