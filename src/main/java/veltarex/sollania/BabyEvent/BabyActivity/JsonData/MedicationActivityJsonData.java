package veltarex.sollania.BabyEvent.BabyActivity.JsonData;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom settings of the Medication activity, stored as JSON in the activity: the user's list of
 * medications, in the order the user wrote them.
 */
public class MedicationActivityJsonData {
    /**
     * Starts empty, so addMedication works on settings that never had a list.
     */
    private List<Medication> medicationList = new ArrayList<>();

    /**
     * Returns the stored list itself, so changes to it change these settings.
     */
    public List<Medication> getMedicationList() {
        return medicationList;
    }

    public void setMedicationList(List<Medication> medicationList) {
        this.medicationList = medicationList;
    }

    public void addMedication(Medication medication) {
        medicationList.add(medication);
    }
}
