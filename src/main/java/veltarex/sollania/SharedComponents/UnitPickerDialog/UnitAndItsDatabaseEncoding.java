/*
 * Pairs the text shown to the user for a unit with the value used to store that unit in the
 * database. The picker adapter displays the first and hands the second to UnitPickerHandler.
 */
package veltarex.sollania.SharedComponents.UnitPickerDialog;

public class UnitAndItsDatabaseEncoding{
	String localizedUnit;
	String databaseEncodedUnit;

	/**
	 * Leaves both strings null until the setters are called.
	 */
	public UnitAndItsDatabaseEncoding() {}

	public UnitAndItsDatabaseEncoding(String localizedUnit, String databaseEncodedUnit) {
		this.localizedUnit = localizedUnit;
		this.databaseEncodedUnit = databaseEncodedUnit;
	}
	public String getLocalizedUnit() {
		return localizedUnit;
	}

	public void setLocalizedUnit(String localizedUnit) {
		this.localizedUnit = localizedUnit;
	}

	public String getDatabaseEncodedUnit() {
		return databaseEncodedUnit;
	}

	public void setDatabaseEncodedUnit(String databaseEncodedUnit) {
		this.databaseEncodedUnit = databaseEncodedUnit;
	}
}
