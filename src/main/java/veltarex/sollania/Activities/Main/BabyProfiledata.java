/*
 * Holds the profile tab's birth date and latest weight, height and head measures, each beside its
 * own unit string, as plain getters and setters with no checks or conversion.
 */
package veltarex.sollania.Activities.Main;

/**
 * The latest measures of the active baby and its birth date, as shown on the profile tab. A measure
 * stays null until the baby has one.
 */
public class BabyProfiledata {
    /**
     * A primitive, so it reads 0 rather than null until set.
     */
    private long birthdateMillis;
    /**
     * Boxed so that null can mean no measure, while the setter takes a primitive; once set, it
     * cannot go back to null through the setter. Height and head work the same way.
     */
    private Double weight;
    /**
     * Nothing keeps a unit paired with its value, so either may be set without the other.
     */
    private String weightUnit;
    private Double height;
    private String heightUnit;
    private Double head;
    private String headUnit;

    public long getBirthdateMillis() {
        return birthdateMillis;
    }

    public void setBirthdateMillis(long birthdateMillis) {
        this.birthdateMillis = birthdateMillis;
    }

    public Double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public String getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(String weightUnit) {
        this.weightUnit = weightUnit;
    }

    public Double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public String getHeightUnit() {
        return heightUnit;
    }

    public void setHeightUnit(String heightUnit) {
        this.heightUnit = heightUnit;
    }

    public Double getHead() {
        return head;
    }

    public void setHead(double head) {
        this.head = head;
    }

    public String getHeadUnit() {
        return headUnit;
    }

    public void setHeadUnit(String headUnit) {
        this.headUnit = headUnit;
    }
}
