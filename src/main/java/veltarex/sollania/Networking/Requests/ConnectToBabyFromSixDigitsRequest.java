/*
 * Request body holding a six-digit code and a date of birth in milliseconds; the no-argument
 * constructor and setters allow filling it field by field.
 */
package veltarex.sollania.Networking.Requests;

public class ConnectToBabyFromSixDigitsRequest {
    /**
     * Held as an int, so leading zeros are lost: code 012345 is stored as 12345.
     */
    private int sixDigits;
    private long dateOfBirthMillis;
    public ConnectToBabyFromSixDigitsRequest(){}

    public ConnectToBabyFromSixDigitsRequest(final int sixDigits, final long dateOfBirthMillis) {
        this.sixDigits = sixDigits;
        this.dateOfBirthMillis = dateOfBirthMillis;
    }

    public int getSixDigits() {
        return sixDigits;
    }

    public void setSixDigits(final int sixDigits) {
        this.sixDigits = sixDigits;
    }

    public long getDateOfBirthMillis() {
        return dateOfBirthMillis;
    }

    public void setDateOfBirthMillis(final long dateOfBirthMillis) {
        this.dateOfBirthMillis = dateOfBirthMillis;
    }
}
