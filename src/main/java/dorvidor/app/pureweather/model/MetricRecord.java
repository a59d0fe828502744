/*
 * Carries one living-index row as a mutable bean filled through setters. The index number is the
 * only int, and the other three fields are text stored exactly as given. nameId stays 0 until it
 * is set, which lies below the numbering that starts from 1, so a record whose number was never
 * filled can be told apart.
 */
package dorvidor.app.pureweather.model;

/**
 * A living index, one row of the zhishu table: its number, its name such as 穿衣指数, its level
 * and the advice that goes with it.
 */
public class MetricRecord {
    /** name_id: the index's number, from 1. */
    private int nameId;
    /** name. */
    private String label;
    /** value: the level, such as 较适宜. */
    private String level;
    /** details: the advice. */
    private String note;

    public int getNameId() {
        return nameId;
    }

    public void setNameId(int nameId) {
        this.nameId = nameId;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
