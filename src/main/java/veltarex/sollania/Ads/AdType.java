/*
 * Names the two interstitial ad kinds: Google and Facebook.
 */
package veltarex.sollania.Ads;

public enum AdType {
    GoogleInterstitial,
    FacebookInterstitial
}
