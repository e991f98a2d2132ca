// Stand-in for the nachos chip text field library (not served by the registries): the text of one chip.
package com.hootsuite.nachos.chip;

public class ChipInfo {

    private final CharSequence text;

    /**
     * The data the caller attaches is not needed to show the chip, so it is not kept.
     */
    public ChipInfo(CharSequence text, Object data) {
        this.text = text;
    }

    public CharSequence getText() {
        return text;
    }
}
