/*
 * Copies baby fields between objects and sets birth and due dates. Both date setters first pass
 * the local millisecond value through DateUtilities.timeZoneNeutralDate.
 */
package veltarex.sollania.Utilities;

import veltarex.sollania.Baby.Baby;

import java.util.Date;

public class BabyUtilities {

    /**
     * Copies name, birth date, sex, creation date and last update time from the second baby onto the first
     */
    public static Baby updateBaby(Baby babyReceivingUpdatedData, Baby babyProvidingUpdatedData) {
        // Both the Date and the millisecond forms of each date are copied, so the receiving baby's
        // two forms stay in step.
        babyReceivingUpdatedData.setBabyName(babyProvidingUpdatedData.getBabyName());
        babyReceivingUpdatedData.setDateOfBirth(babyProvidingUpdatedData.getDateOfBirth());
        babyReceivingUpdatedData.setDateOfBirthMillis(babyProvidingUpdatedData.getDateOfBirthMillis());
        babyReceivingUpdatedData.setSex(babyProvidingUpdatedData.getSex());
        babyReceivingUpdatedData.setCreationDateOnUserDevice(babyProvidingUpdatedData.getCreationDateOnUserDevice());
        babyReceivingUpdatedData.setCreationDateOnUserDeviceMillis(babyProvidingUpdatedData.getCreationDateOnUserDeviceMillis());
        babyReceivingUpdatedData.setLastBabyUpdate(babyProvidingUpdatedData.getLastBabyUpdate());

        return babyProvidingUpdatedData;
    }

    public static Baby updateBabyBirthDate(Baby baby, long localBirthDateMillis) {
        // The millisecond and Date fields are filled from the same converted value, so they stay
        // consistent.
        baby.setDateOfBirthMillis(DateUtilities.timeZoneNeutralDate(localBirthDateMillis));
        baby.setDateOfBirth(new Date(DateUtilities.timeZoneNeutralDate(Long.valueOf(localBirthDateMillis))));

        return baby;
    }

    public static Baby updateBabyDueDate(Baby baby, long localDueDate) {
        // Only the millisecond due date is set, with no Date counterpart.
        baby.setDueDateMillis(DateUtilities.timeZoneNeutralDate(localDueDate));
        return baby;
    }

}
