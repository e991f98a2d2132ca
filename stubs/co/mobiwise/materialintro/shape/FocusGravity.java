// Stand-in for the MaterialIntroView library (not served by the registries): where on the target the clear circle of an intro overlay sits.
package co.mobiwise.materialintro.shape;

public enum FocusGravity {
    CENTER
}
