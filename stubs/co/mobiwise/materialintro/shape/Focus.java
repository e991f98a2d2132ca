// Stand-in for the MaterialIntroView library (not served by the registries): how much of the target the clear circle of an intro overlay takes in.
package co.mobiwise.materialintro.shape;

public enum Focus {
    /** A circle as wide as the target's larger side. */
    NORMAL,
    /** A circle around the whole target, corners included. */
    ALL
}
