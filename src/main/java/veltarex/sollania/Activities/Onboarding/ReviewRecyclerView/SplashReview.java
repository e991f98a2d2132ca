/*
 * Plain holder for one review row; each setter returns this, so a review can be built in one
 * chained expression.
 */
package veltarex.sollania.Activities.Onboarding.ReviewRecyclerView;

public class SplashReview {
    String authorName;
    int pictureResourceId;
    String review;

    public String getAuthorName() {
        return authorName;
    }

    public SplashReview setAuthorName(String authorName) {
        this.authorName = authorName;
        return this;
    }

    public int getPictureResourceId() {
        return pictureResourceId;
    }

    public SplashReview setPictureResourceId(int pictureResourceId) {
        this.pictureResourceId = pictureResourceId;
        return this;
    }

    public String getReview() {
        return review;
    }

    public SplashReview setReview(String review) {
        // The stored text is the argument with five copies of the same character and a space
        // placed in front. A null argument becomes the text "null" after that prefix. A second
        // call replaces the text rather than adding another prefix.
        this.review = "\u2605\u2605\u2605\u2605\u2605" + " " + review;
        return this;
    }
}
