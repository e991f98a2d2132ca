/*
 * Request holder carrying a baby id and a long since-date. The no-argument constructor leaves
 * babyId null and sinceDate 0 until the setters fill them.
 */
package veltarex.sollania.BabyEvent;

public class GetObjectsSinceDateRequest {
    private long sinceDate;
    private String babyId;

    public GetObjectsSinceDateRequest() {}

    public GetObjectsSinceDateRequest(String babyId, long sinceDate) {
        this.babyId = babyId;
        this.sinceDate = sinceDate;
    }

    public long getSinceDate() {
        return sinceDate;
    }

    public void setSinceDate(long sinceDate) {
        this.sinceDate = sinceDate;
    }

    public String getBabyId() {
        return babyId;
    }

    public void setBabyId(String babyId) {
        this.babyId = babyId;
    }
}
