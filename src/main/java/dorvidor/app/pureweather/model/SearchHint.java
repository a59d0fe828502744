package dorvidor.app.pureweather.model;

/**
 * Yesterday's weather, the row of the yestoday table: key holds the lowest temperature, title the
 * highest and subtitle the weather text.
 */
public class SearchHint {
    private String key;
    private String title;
    private String subtitle;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
