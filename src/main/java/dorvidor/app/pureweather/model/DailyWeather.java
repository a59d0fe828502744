/*
 * Carries one realtime record to the screens as a mutable bean. Every field is text, stored and
 * returned exactly as set, with no parsing, unit conversion or validation, and each stays null
 * until its setter runs. Callers that need a number, such as a temperature, must parse the string
 * themselves.
 */
package dorvidor.app.pureweather.model;

/**
 * The realtime weather of an area, one row of the realtime table.
 */
public class DailyWeather {
    /** updatetime: when the weather was parsed, HH:mm. */
    private String updateTime;
    /** wendu: temperature in °C. */
    private String temperature;
    /** fengli: wind scale. */
    private String windScale;
    /** shidu: humidity in %. */
    private String humidity;
    /** fengxiang: wind direction. */
    private String windDirection;
    /** sunrise, HH:mm. */
    private String sunrise;
    /** sunset, HH:mm. */
    private String sunset;
    /** weather: the weather text, such as 晴. */
    private String weather;
    /** realfeeltemp: the real-feel temperature in °C. */
    private String realFeel;

    /**
     * Returned as stored, in the same HH:mm form that AppUtils.getCurrentTime produces.
     */
    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getWindScale() {
        return windScale;
    }

    public void setWindScale(String windScale) {
        this.windScale = windScale;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public String getWindDirection() {
        return windDirection;
    }

    public void setWindDirection(String windDirection) {
        this.windDirection = windDirection;
    }

    public String getSunrise() {
        return sunrise;
    }

    public void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public void setSunset(String sunset) {
        this.sunset = sunset;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    /**
     * The real-feel reading is kept apart from temperature; nothing here derives one from the
     * other.
     */
    public String getRealFeel() {
        return realFeel;
    }

    public void setRealFeel(String realFeel) {
        this.realFeel = realFeel;
    }
}
