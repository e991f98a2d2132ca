/*
 * Diaper kinds, each carrying a short string code returned by getType.
 */
package veltarex.sollania.BabyEvent;

public enum DiaperType {
    All("A"),
    Wet("P"),
    Dirty("F");

    String type;

    DiaperType(String type) { this.type = type; }
    public String getType() { return type; }
}
