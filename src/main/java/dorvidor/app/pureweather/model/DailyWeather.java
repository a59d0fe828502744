package dorvidor.app.pureweather.model;

/**
 * The realtime weather of an area, one row of the realtime table. WeatherParser and the readers
 * name its values with the accessors below; the comment on each field says what it holds.
 */
public class DailyWeather {
    /** updatetime: when the weather was parsed, HH:mm. */
    private String date;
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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWeek() {
        return temperature;
    }

    public void setWeek(String temperature) {
        this.temperature = temperature;
    }

    public String getTempHigh() {
        return windScale;
    }

    public void setTempHigh(String windScale) {
        this.windScale = windScale;
    }

    public String getTempLow() {
        return humidity;
    }

    public void setTempLow(String humidity) {
        this.humidity = humidity;
    }

    public String getWeatherDay() {
        return windDirection;
    }

    public void setWeatherDay(String windDirection) {
        this.windDirection = windDirection;
    }

    public String getSunrise() {
        return sunrise;
    }

    public void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }

    public String getWindDirDay() {
        return sunset;
    }

    public void setWindDirDay(String sunset) {
        this.sunset = sunset;
    }

    public String getWindDirNight() {
        return weather;
    }

    public void setWeatherNight(String weather) {
        this.weather = weather;
    }

    public String getWindScaleNight() {
        return realFeel;
    }

    public void setWindScaleDay(String realFeel) {
        this.realFeel = realFeel;
    }
}
