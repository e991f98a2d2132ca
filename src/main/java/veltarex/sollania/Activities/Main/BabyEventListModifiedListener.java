/*
 * A single-method callback that implementers use to react when the baby event list is modified.
 */
package veltarex.sollania.Activities.Main;

public interface BabyEventListModifiedListener
{
	void onBabyEventListModification();
}
