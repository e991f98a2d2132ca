// Stand-in for the nachos chip text field library (not served by the registries): turns every word left outside a chip into a chip.
package com.hootsuite.nachos.validator;

import com.hootsuite.nachos.NachoTextView;

public class ChipifyingNachoValidator {

    /**
     * Called by the text field when it loses focus.
     */
    public void validate(NachoTextView nachoTextView) {
        nachoTextView.chipifyAllUnterminatedTokens();
    }
}
