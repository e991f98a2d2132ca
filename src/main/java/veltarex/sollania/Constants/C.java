/*
 * Shared constants, grouped in nested interfaces so callers reach them as C.Group.NAME: database
 * column names and a query limit, permission and activity request codes, dialog tags, Joda-Time
 * formatters, unit and feeding codes, punctuation strings and durations in milliseconds. Apart
 * from the two logging flags, every member is an interface constant and so is implicitly public,
 * static and final, even where no modifier is written. The formatters are built once, when their
 * interface is first initialized.
 */
package veltarex.sollania.Constants;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class C {

    /**
     * These two flags are the only non-final members; any code can change them at runtime, and
     * both start off.
     */
    public static boolean showVerboseLogs = false;
    public static boolean showVeryVerboseLogs = false;

    public interface Database {
        public interface BabyEvent {
            /**
             * The string values, not the constant names, are what the database sees; for example,
             * EVENT_QUANTITY is the column feedQuantity.
             */
            public interface ColumnNames {
                static final String SYNC_NOTIFICATION_WAS_SEEN = "syncNotificationWasSeen";
                static final String OBJECT_WAS_DELETED = "objectWasDeleted";
                static final String OBJECT_REQUIRES_UPLOADING = "requiresUploading";
                static final String TIME_LAST_UPDATED = "timeLastUpdated";
                static final String BABY_ID = "babyId";
                static final String EVENT_IS_STOPPED = "eventIsStopped";
                static final String EVENT_START_TIME = "startTime";
                static final String EVENT_END_TIME = "endTime";
                static final String EVENT_ONGOING = "eventOngoing";
                static final String EVENT_TYPE = "eventType";
                static final String EVENT_QUANTITY = "feedQuantity";
                static final String EVENT_UNIT = "feedUnit";
                static final String FECES_PRESENCE = "fecesPresence";
                static final String URINE_PRESENCE = "urinePresence";
                static final String BABY_HEIGHT = "height";
                static final String BABY_WEIGHT = "weight";
                static final String BABY_HEAD_SIZE = "headSize";
                static final String FEED_TYPE = "feedType";
                static final String EXTRA_INFO = "extraInfo";
                static final String UUID = "uuid";
            }
        }

        public interface Queries {
            /**
             * Boxed Long holding 20, the row cap for the first query of an input list.
             */
            Long maxReturnsInInputListFirstQuery = 20L;
        }
    }

    /**
     * Each code identifies its request when the result comes back; 0x19 is 25 in decimal.
     */
    public interface Permissions {
        static final int REQUEST_SD_CARD_FOR_PICTURE_DISPLAY = 213;
        static final int CAMERA_AND_STORAGE_SO_USER_CAN_ADD_BABY_PICTURE = 233;
        static final int STORAGE_REQUEST_FROM_PERMISSIONS_ACTIVITY = 0x19;
        static final int REQUEST_SC_CARD_PERMISSION = 243;
    }

    public interface DialogFragments {
        public interface Keys {
            static final String DATE_PICKER_DIALOG = "DatePickerDialog";
            static final String TIME_PICKER_DIALOG = "TimePickerDialog";
        }
    }

    /**
     * Joda-Time formatters are immutable and thread-safe, so these shared instances can be used
     * from any thread. HH gives the hour 0–23, h gives the hour 1–12 and aa the AM/PM marker, MM
     * is the month and mm the minute, so 14:05 formats as "14:05" with HH_mm and as "2:05 PM" with
     * h_mm_aa.
     */
    public interface dateTimeFormatter {
        DateTimeFormatter HH_mm = DateTimeFormat.forPattern("HH:mm");
        DateTimeFormatter h_mm_aa = DateTimeFormat.forPattern("h:mm aa");
        DateTimeFormatter mm_ss = DateTimeFormat.forPattern("mm:ss");
        DateTimeFormatter dd_MM_yyyy = DateTimeFormat.forPattern("dd/MM/yyyy");
        DateTimeFormatter MM_dd_yyyy = DateTimeFormat.forPattern("MM/dd/yyyy");
        DateTimeFormatter yyyy_mm_dd = DateTimeFormat.forPattern("yyyy/MM/dd");
    }

    public interface IntentFilterActions {
        static final String GCM_REGISTRATION_COMPLETE = "GcmRegistrationComplete";
    }

    public interface RequestCodes {
        static final int PICK_BABY_BIRTH_DATE = 1111;
        static final int PICK_PICTURE_FROM_GALLERY = 1234;
        static final int BABY_PICTURE_REQUEST_CODE = 1234;
        static final int NEW_CAMERA_PICTURE = 6666;
    }

    /**
     * Unit symbols and feeding-type codes; callers compare against these literal strings, so
     * changing a value changes what matches.
     */
    public interface BabyEvent {
        public interface Metrics {
            public interface Volume {
                public static final String OUNCES = "oz";
                public static final String MILILITER = "ml";
            }

            public interface Length {
                public static final String INCH = "in";
                public static final String CENTIMETER = "cm";
            }

            public interface Weight {
                public static final String POUND = "lb";
                public static final String KILOGRAM = "kg";
            }
        }

        public interface Feeding {
            public interface FeedingType {
                static final String BOTTLE_MILK = "BM";
                static final String BREAST_LEFT = "LB";
                static final String BREAST_RIGHT = "RB";
                static final String SOLIDS = "SO";
                static final String PUMPING = "PU";
            }
        }
    }

    /**
     * Punctuation and spacing pieces used to build display text.
     */
    public interface Strings {
        static final String PERIOD = ".";
        static final String APOSTROPHE = "'";
        static final String LEFT_PARENTHESIS = "(";
        static final String RIGHT_PARENTHESIS = ")";
        static final String COLON = ":";
        static final String COMA = ",";
        static final String SPACE = " ";
        static final String DOUBLE_SPACE = "  ";
        static final String QUESTION_MARK = "?";
        static final String BLANK_VALUE = "";
    }

    /**
     * Each duration is built from the previous one in long arithmetic, so DAY is 1000·60·60·24 =
     * 86,400,000.
     */
    public interface TimeInMillis {
        static final Long SECOND = 1000L;
        static final Long MINUTE = SECOND * 60L;
        static final Long HOUR = MINUTE * 60L;
        static final Long DAY = HOUR * 24L;
        static final Long WEEK = DAY * 7L;
        /**
         * DAY * 365 = 31,536,000,000 is computed before dividing by 12, so the long division is
         * exact: 2,628,000,000 ms, about 30.4 days.
         */
        static final Long MONTH = DAY * 365L / 12L; //An average duration for a month
        /**
         * A fixed 365 days, which is 31,536,000,000 ms.
         */
        static final Long YEAR = DAY * 365L; //Disregards leap years and leap seconds.
    }
}
