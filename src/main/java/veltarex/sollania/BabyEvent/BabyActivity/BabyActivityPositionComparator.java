/*
 * Orders BabyActivity rows by ascending positionInList; equal positions compare as 0, so a stable
 * sort such as Collections.sort keeps their earlier relative order.
 */
package veltarex.sollania.BabyEvent.BabyActivity;

import java.util.Comparator;

public class BabyActivityPositionComparator implements Comparator<BabyActivity> {
    @Override
    public int compare(BabyActivity lhs, BabyActivity rhs) {
        if (lhs.getPositionInList() < rhs.getPositionInList()) {
            return -1;
        } else if (lhs.getPositionInList() == rhs.getPositionInList()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public boolean equals(Object object) {
        return object.equals(object);
    }
}
