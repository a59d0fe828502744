/*
 * Holds one search result as a bean filled through setters; only the key can be read back, while
 * the other three fields feed toString alone.
 */
package dorvidor.app.pureweather.model;

/**
 * An AccuWeather city found by name search; its key is what an area is matched to.
 */
public class AccuLocation {
    private String key;
    private String localizedName;
    private String country;
    private String administrativeArea;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLocalizedName(String localizedName) {
        this.localizedName = localizedName;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setAdministrativeArea(String administrativeArea) {
        this.administrativeArea = administrativeArea;
    }

    /**
     * How the home screen's match dialog lists it, e.g. "Haidian, Beijing, China".
     */
    @Override
    public String toString() {
        // Concatenation prints any field never set as null, e.g. "Haidian, null, China" when no
        // administrative area was given.
        return localizedName + ", " + administrativeArea + ", " + country;
    }
}
