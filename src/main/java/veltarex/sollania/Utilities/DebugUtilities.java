/*
 * Builds HTML-flavoured debug text for bug reports: one method sorts an object's declared fields
 * by whether they hold null, the other prints the first list entries and, for wall event list
 * cards, a description of their first baby event.
 */
package veltarex.sollania.Utilities;

import veltarex.sollania.SharedComponents.Wall.Cards.EventList.WallEventListCardContent;

import java.lang.reflect.Field;
import java.util.List;

public class DebugUtilities {

    public static String listNullAndNonNullMemberFields(Object o){
        StringBuilder nonNullFields = new StringBuilder();
        StringBuilder nullFields = new StringBuilder();

        nonNullFields.append("Non-null fields: ");
        nullFields.append("Null fields: ");

        // Only fields declared on the runtime class are read, not inherited ones; a field whose
        // read throws IllegalAccessException is left out of both lists.
        Field[] fields = o.getClass().getDeclaredFields();
        for (Field f : fields){
            try {
                if(f.get(o) != null){
                    nonNullFields.append(f.getName() + " ");
                } else {
                    nullFields.append(f.getName() + " ");
                }
            } catch (IllegalAccessException exc){}
        }

        return nonNullFields.toString() + "   <br />    " + nullFields.toString();
    }

    public static String convertListToDebugString(List<? extends Object> list) {
        StringBuilder listDebugStringBuilder = new StringBuilder();

        for (Object element : list) {
            // Positions come from indexOf, so the loop stops at the first element whose first
            // occurrence lies past index 10; a list of distinct items prints positions 0 to 10.
            if (list.indexOf(element) > 10) {
                break;
            }
            listDebugStringBuilder.append("<br />");
            listDebugStringBuilder.append("Position " + list.indexOf(element) + ": " + element.toString());

            if (element instanceof WallEventListCardContent) {
                if (((WallEventListCardContent) element).getBabyEventList() != null) {
                    if (((WallEventListCardContent) element).getBabyEventList().size() > 0) {
                        if (((WallEventListCardContent) element).getBabyEventList().get(0) != null) {
                            listDebugStringBuilder.append("First list element Baby Event Description " + BabyEventUtilities.describeBabyEventForBugReport(((WallEventListCardContent) element).getBabyEventList().get(0)));
                        }
                    }
                }
            }
        }

        return listDebugStringBuilder.toString();
    }

}
