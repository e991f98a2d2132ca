/*
 * Holds language-dependent wording helpers: a French genitive prefix for a word and a check for
 * Polish as the device's ISO3 language.
 */
package veltarex.sollania.Utilities;

import android.content.ContextWrapper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class LocalizationUtilities {

    public static String addLanguageGenetivePrefixToThisWord(String language, String word) {
        // The code is upper-cased before matching, so "fra" and "FRA" both use the French rule;
        // every other language returns the word unchanged.
        switch (language.toUpperCase()) {
            case "FRA":
                // Words starting with a vowel or an aspirated "h" take "d'" instead of "de "
                Set<String> listStartingSequences = new HashSet<>(Arrays.asList(new String[] {
                        "a", "e", "i", "o", "u",
                        "ha", "he", "hi", "ho", "hu",
                }));
                // Matching is case-sensitive, so "eau" becomes "d'eau" while "Eau" becomes "de
                // Eau".
                for (String beginning : listStartingSequences) {
                    if (word.startsWith(beginning)) {
                        return "d'" + word;
                    }
                }
                word = "de " + word;
                break;

        }

        return word;
    }

    public static boolean userIsPolish(ContextWrapper context) {
        return "pol".equals(HardwareUtilities.getIso3Language(context));
    }
}
