/*
 * Holds one hour of the hourly forecast as a mutable bean; time, weather and temp are plain text
 * stored exactly as set.
 */
package dorvidor.app.pureweather.model;

/**
 * One hour of the hourly forecast, numbered from 1 in the order the service gives.
 */
public class HourlyWeather {
    /**
     * Stays 0 until setIndex runs, which lies below the numbering that starts from 1.
     */
    private int index;
    private String time;
    private String weather;
    private String temp;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }
}
