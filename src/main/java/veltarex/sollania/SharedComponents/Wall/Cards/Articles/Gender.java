/*
 * Maps between baby gender and a one-letter code: only "m", in any case, maps to Male; every other
 * string maps to Female.
 */
package veltarex.sollania.SharedComponents.Wall.Cards.Articles;

public enum Gender {
    Male, Female;

    public static Gender convertCharacterToGender(String character){
        // A null argument throws NullPointerException from toLowerCase.
        return "m".equals(character.toLowerCase()) ? Male : Female;
    }
    public static String convertGenderToCharacter(Gender gender){
        return Male.equals(gender) ? "m" : "f";
    }
}
