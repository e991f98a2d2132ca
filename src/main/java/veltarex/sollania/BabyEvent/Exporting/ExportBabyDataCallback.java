/*
 * Receives the outcome of a baby data export; success passes back the email address.
 */
package veltarex.sollania.BabyEvent.Exporting;

public interface ExportBabyDataCallback {
    void onBabyDataExportSuccess(String email);
    void onBabyDataExportFailure();
}
