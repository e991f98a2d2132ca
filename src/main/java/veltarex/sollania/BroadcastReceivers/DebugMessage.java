/*
 * Plain holder for a diagnostic message: up to three text parts plus a type string, each with a
 * getter and setter. The referrer receiver builds one with the raw referrer as part one and type
 * "installReferrer" and sends it to the server. The two-argument constructor leaves parts two and
 * three null.
 */
package veltarex.sollania.BroadcastReceivers;

public class DebugMessage {

    String partOne;
    String partTwo;
    String partThree;
    String debugMessageType;

    public DebugMessage(String partOne, String debugMessageType) {
        this.partOne = partOne;
        this.debugMessageType = debugMessageType;
    }

    public DebugMessage() {

    }

    public String getPartOne() {
        return partOne;
    }

    public void setPartOne(String partOne) {
        this.partOne = partOne;
    }

    public String getDebugMessageType() {
        return debugMessageType;
    }

    public void setDebugMessageType(String debugMessageType) {
        this.debugMessageType = debugMessageType;
    }

    public String getPartThree() {
        return partThree;
    }

    public void setPartThree(String partThree) {
        this.partThree = partThree;
    }

    public String getPartTwo() {
        return partTwo;
    }

    public void setPartTwo(String partTwo) {
        this.partTwo = partTwo;
    }
}
