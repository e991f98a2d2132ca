/*
 * Declares an empty public class with no fields or methods.
 */
package veltarex.sollania.Activities.EventActivities.Advertisement;

public class AdProviderCementary {
}
