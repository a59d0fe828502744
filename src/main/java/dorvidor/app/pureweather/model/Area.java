/*
 * Holds one district as an immutable value: the constructor sets all four final fields once and
 * the getters only read them.
 */
package dorvidor.app.pureweather.model;

/**
 * A district of the area database: its weather id, its name and the city and province it lies in.
 */
public class Area {
    private final String id;
    private final String province;
    private final String city;
    private final String name;

    /**
     * Arguments are kept exactly as given, in id, province, city, name order, with no check for
     * null or blank text.
     */
    public Area(String id, String province, String city, String name) {
        this.id = id;
        this.province = province;
        this.city = city;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getName() {
        return name;
    }
}
