/*
 * Holds the string codes for each event type. EventType uses them as encoded values and as case
 * labels in its decoding switch. Because they are compile-time constants they can serve as case
 * labels, and they must stay distinct or that switch will not compile.
 */
package veltarex.sollania.BabyEvent;

public class EventTypeConstants {
    public static final String encodedFeeding = "F";
    public static final String encodedSleep = "S";
    public static final String encodedDiaper = "D";
    public static final String encodedMeasure = "M";
    public static final String encodedWalk = "Wal";
    public static final String encodedBath = "Bat";
    public static final String encodedTemperature = "Tmp";
    public static final String encodedPlay = "Pla";
    public static final String encodedMood = "Moo";
    public static final String encodedNote = "Not";
    public static final String encodedCustomActivity = "Cus";
    public static final String encodedVaccinations = "Vac";
    public static final String encodedMedication = "Med";
    public static final String encodedTummy = "Tum";
}
