/*
 * Names which quantity a unit dialog request concerns. toString gives its short text, such as
 * "weight" for WEIGHT.
 */
package veltarex.sollania.Activities.EventActivities.Measure;

public enum UnitDialogRequestIdentifier
{
	WEIGHT("weight"), HEIGHT("height"), HEAD("head"), VOLUME("volume"), SINGLE_QUANTITY_EVENT("singleQuantity");

	private final String text;

	UnitDialogRequestIdentifier(final String text)
	{
		this.text = text;
	}

	@Override
	public String toString()
	{
		return text;
	}
}
