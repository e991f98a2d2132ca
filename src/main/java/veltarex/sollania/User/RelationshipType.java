/*
 * Maps each relationship a user can have to a baby onto three permission checks, each a switch
 * over the enum that returns a boolean; a null argument makes the switch throw
 * NullPointerException.
 */
package veltarex.sollania.User;

public enum RelationshipType {
    Parent,
    Caregiver,
    HealthcareProvider;

    /**
     * Only Parent yields true; Caregiver and HealthcareProvider keep the false default.
     */
    public static boolean canModifyBaby(RelationshipType relationshipType) {
        boolean canModifyBaby = false;
        switch (relationshipType) {
            case Parent:
                canModifyBaby = true;
        }

        return canModifyBaby;
    }

    public static boolean canReadAllBabyData(RelationshipType relationshipType) {
        boolean canModifyBaby = true;
        switch (relationshipType) {
            case Parent:
            case Caregiver:
            case HealthcareProvider:
                canModifyBaby = true;
        }

        return canModifyBaby;
    }

    /**
     * Parent and Caregiver get true, HealthcareProvider gets false.
     */
    public static boolean canModifyBabyEvents(RelationshipType relationshipType) {
        boolean canModifyBaby = true;
        switch (relationshipType) {
            case Parent:
            case Caregiver:
                canModifyBaby = true;
                break;
            case HealthcareProvider:
                canModifyBaby = false;
        }

        return canModifyBaby;
    }
}
