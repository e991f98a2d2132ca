// Stand-in for the MaterialIntroView library (not served by the registries): told when the user dismisses an intro overlay.
package co.mobiwise.materialintro.animation;

public interface MaterialIntroListener {

    void onUserClicked(String materialIntroViewId);
}
