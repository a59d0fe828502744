/*
 * Carries one forecast day as a mutable bean filled through setters. dateId is the only int and
 * stays 0 until set, while the rest are text stored as given. The week text has the same 周一 to 周日
 * forms that AppUtils.getWeekText returns, which is how today's row can be found among the
 * forecast days.
 */
package dorvidor.app.pureweather.model;

/**
 * One day of the forecast, one row of the forecast table.
 */
public class WeatherForecast {
    /** date_id: the day's number, from 1. */
    private int dateId;
    /** MM/dd. */
    private String date;
    /** 周一 to 周日. */
    private String week;
    private String weatherStart;
    private String weatherEnd;
    private String tempMin;
    private String tempMax;
    /** wind direction. */
    private String windDirection;
    /** wind force. */
    private String windScale;
    /** precipitation probability, such as 20%. */
    private String preciPro;

    public int getDateId() {
        return dateId;
    }

    public void setDateId(int dateId) {
        this.dateId = dateId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    /**
     * The day has two weather texts, start and end, kept separately; nothing here merges them into
     * one.
     */
    public String getWeatherStart() {
        return weatherStart;
    }

    public void setWeatherStart(String weatherStart) {
        this.weatherStart = weatherStart;
    }

    public String getWeatherEnd() {
        return weatherEnd;
    }

    public void setWeatherEnd(String weatherEnd) {
        this.weatherEnd = weatherEnd;
    }

    /**
     * Both temperatures are text, with no check that tempMin is at most tempMax; callers must
     * parse them to compare or draw them.
     */
    public String getTempMin() {
        return tempMin;
    }

    public void setTempMin(String tempMin) {
        this.tempMin = tempMin;
    }

    public String getTempMax() {
        return tempMax;
    }

    public void setTempMax(String tempMax) {
        this.tempMax = tempMax;
    }

    public String getWindDirection() {
        return windDirection;
    }

    public void setWindDirection(String windDirection) {
        this.windDirection = windDirection;
    }

    public String getWindScale() {
        return windScale;
    }

    public void setWindScale(String windScale) {
        this.windScale = windScale;
    }

    public String getPreciPro() {
        return preciPro;
    }

    public void setPreciPro(String preciPro) {
        this.preciPro = preciPro;
    }
}
