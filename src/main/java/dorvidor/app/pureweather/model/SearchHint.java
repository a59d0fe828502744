/*
 * Carries yesterday's figures as a mutable bean. Both temperatures are kept as text, not numbers,
 * so comparing them needs parsing first, and every field is null until set.
 */
package dorvidor.app.pureweather.model;

/**
 * Yesterday's weather, the row of the yestoday table: the lowest and highest temperature and the
 * weather text.
 */
public class SearchHint {
    private String tempMin;
    private String tempMax;
    private String weather;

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

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }
}
