/*
 * Carries one stored alert as a mutable bean of six text fields, each null until its setter runs.
 * Nothing here checks or parses them. time stays a string, so ordering alerts by it depends on the
 * format it was stored in, and alarmDegree is likewise a string.
 */
package dorvidor.app.pureweather.model;

/**
 * The weather alert stored for an area.
 */
public class WeatherAlarm {
    private String cityName;
    private String alarmType;
    private String alarmDegree;
    private String alarmText;
    private String alarmDetails;
    private String time;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }

    public String getAlarmDegree() {
        return alarmDegree;
    }

    public void setAlarmDegree(String alarmDegree) {
        this.alarmDegree = alarmDegree;
    }

    public String getAlarmText() {
        return alarmText;
    }

    public void setAlarmText(String alarmText) {
        this.alarmText = alarmText;
    }

    public String getAlarmDetails() {
        return alarmDetails;
    }

    public void setAlarmDetails(String alarmDetails) {
        this.alarmDetails = alarmDetails;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
