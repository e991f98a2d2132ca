// Stand-in for Google Play services ads (not served by the registries): an ad request; no ad is ever served, so what it asks for is not kept.
package com.google.android.gms.ads;

public class AdRequest {

    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;

    private AdRequest() {
    }

    public static class Builder {

        public Builder setGender(int gender) {
            return this;
        }

        public Builder addKeyword(String keyword) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
