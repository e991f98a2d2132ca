/*
 * Declares the backend's HTTP endpoints for Retrofit, which turns each annotated method into a
 * request against the base URL of the Retrofit instance that creates it. The annotations give the
 * verb and relative path. @Body objects are serialized by that instance's converter, @Path values
 * fill the braces in the path, and @Query values go into the query string. The methods cover
 * device and user bindings, baby data and event syncing, pictures, sharing and export, ads,
 * purchases, articles, feedback, crash reports, daily tips and the forum.
 */
package veltarex.sollania.Networking;

import veltarex.sollania.Activities.Main.SocialOauthTokenBugMitigator;
import veltarex.sollania.Ads.AdKeyword;
import veltarex.sollania.Ads.AdKeywordRequest;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.BabyEvent.BabyActivity.BabyActivity;
import veltarex.sollania.BabyEvent.BabyActivity.Syncing.BabyActivitiesAndTimestamp;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.BabyEvent.BabyEventsAndTimestamp;
import veltarex.sollania.BabyEvent.Exporting.BabyEventDataExportRequest;
import veltarex.sollania.BabyEvent.GetObjectsSinceDateRequest;
import veltarex.sollania.BabyPicture.PictureMetaData;
import veltarex.sollania.BabyPicture.PictureTimestampRequest;
import veltarex.sollania.CloudMessagingAndBackgroundSynchronization.AddBabyToDeviceRequest;
import veltarex.sollania.CloudMessagingAndBackgroundSynchronization.GenericRequestSingleBaby;
import veltarex.sollania.CrashOrBug.CrashOrBug;
import veltarex.sollania.DailyTip.DailyTipInteraction;
import veltarex.sollania.DeviceBinding.BabyDeviceBinding;
import veltarex.sollania.DeviceBinding.UserDeviceBinding;
import veltarex.sollania.Feedback.Feedback;
import veltarex.sollania.Networking.Requests.ShareBabyByEmailRequest;
import veltarex.sollania.Purchase.Achat;
import veltarex.sollania.SharedComponents.Wall.Cards.Articles.ArticleClick;
import veltarex.sollania.SharedComponents.Wall.Cards.Articles.ArticleMeta;
import veltarex.sollania.SharedComponents.Wall.Cards.Articles.GetArticleRequest;
import veltarex.sollania.Social.Forum.ForumDTO;
import veltarex.sollania.Social.Forum.ForumTopicDTO;
import veltarex.sollania.Social.Forum.TagFollowCountDTO;
import veltarex.sollania.User.BabyOwnershipRequest;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

public interface SollaNiaApi {

    //BINDINGS
    @POST("BindDeviceToBaby")
    boolean createNewDeviceBindingToBaby(@Body BabyDeviceBinding firebaseTokenToBabyBinding);

    /**
     * Binds this device to a user, as the method above does for a baby; the boolean is read from
     * the response body.
     */
    @POST("BindDeviceToUser")
    boolean createNewDeviceBindingToUser(@Body UserDeviceBinding firebaseTokenToUserBinding);

    @POST("addBabyToDevice")
    Baby addBabyToDevice(@Body AddBabyToDeviceRequest addBabyToDeviceRequest);

    //BABY
    @GET("GetBabyDetails")
    Baby getBabyDetails();

    /**
     * POST form of GetBabyDetails: unlike the GET above, which sends no body, it names the baby in
     * a GenericRequestSingleBaby.
     */
    @POST("GetBabyDetails")
    Baby getBabyDetails(@Body GenericRequestSingleBaby genericRequestSingleBaby);

    @PUT("SaveBabyEvents")
    boolean saveBabyEventsOnServer(@Body List<BabyEvent> babyEvents);

    @POST("UpdateBaby")
    boolean updateBaby(@Body Baby baby);

    /**
     * Uses the same request type as getBabyActivitiesAndServerTimestamp.
     */
    @POST("getBabyEvents/v3")
    BabyEventsAndTimestamp getBabyEventsAndServerTimestamp (@Body GetObjectsSinceDateRequest getObjectsSinceDateRequest);

    @GET("user/getAllBabies")
    List<Baby> getAllBabiesForThisUser();

    @PUT("savebabyactivity")
    boolean saveBabyActivitiesOnServer(@Body List<BabyActivity> babyActivities);

    @POST("getbabyactivity")
    BabyActivitiesAndTimestamp getBabyActivitiesAndServerTimestamp(@Body GetObjectsSinceDateRequest getBabyEventsSinceDateRequest);


    @GET("downloadBabyProfilePicture")
    @Streaming
    ResponseBody downloadBabyProfilePicture();

    @POST("downloadBabyProfilePicture")
    @Streaming
    ResponseBody downloadBabyProfilePictureForThisBaby(@Body GenericRequestSingleBaby genericRequestSingleBaby);

    /**
     * Returns a Call, unlike most methods here, so the caller chooses whether to run it
     * synchronously or enqueue it; the file name fills the path segment.
     */
    @POST("picture/uploadBabyProfilePictureV3/{fileName}/upload")
    @Multipart
    Call<PictureMetaData> uploadBabyProfilePicture(@Part MultipartBody.Part picture, @Path("fileName") String fileName);

    @PUT("picture/queryTimeStamp")
    Call<PictureMetaData> requestPictureTimestamp(@Body PictureTimestampRequest request);

    /**
     * The chart file goes as a multipart part and its name goes into the path.
     */
    @Multipart
    @POST("chartShare/{fileName}/send")
    Call<Boolean> chartShared(@Part MultipartBody.Part chartFile,@Path("fileName") String fileName);

    @POST("user/makeBabyRelationship")
    boolean requestBabyOwnership(@Body BabyOwnershipRequest babyOwnershipRequest);

    @POST("export/getBabyEventCsv")
    boolean requestBabyEventCsv(@Body BabyEventDataExportRequest request);

    @POST("authentication/shareBabyUsingEmail")
    boolean shareBabyThroughEmail(@Body ShareBabyByEmailRequest request);

    /**
     * Uses an untyped map in both directions, so the body and response fields are not checked at
     * compile time.
     */
    @POST("partners/bundoo/newsletter")
    Map registerBundooNewsletter(@Body Map body);

    @POST("ads/getKeywords")
    List<AdKeyword> getAdKeywords(@Body AdKeywordRequest request);

    /**
     * The same purchase path is read with GET and written with PUT.
     */
    @GET("purchase")
    List<Achat> getPurchases();

    @PUT("purchase")
    boolean savePurchase(@Body List<Achat> achat);

    @POST("articles/partner")
    List<ArticleMeta> getArticles(@Body GetArticleRequest request);

    @POST("articles/articleClick")
    boolean saveArticleClick(@Body ArticleClick articleClick);

    @POST("sendFeedback")
    boolean sendFeedback(@Body Feedback feedback);

    @POST("sendCrashOrBug")
    boolean sendCrashOrBug(@Body CrashOrBug crashOrBug);

    @PUT("dailyTip/registerInteraction")
    boolean saveDailyTipInteractionsOnServer(@Body List<DailyTipInteraction> dailyTipInteraction);

    /**
     * Also returns a Call, typed to the Pong class nested in SocialOauthTokenBugMitigator.
     */
    @GET("bugMitigation/pong")
    Call<SocialOauthTokenBugMitigator.Pong> getPong();

    @GET("forum/topic")
    ForumDTO getForumTopics(@Query("tag") String tags,
                            @Query("language") String language,
                            @Query("limit") Integer limit,
                            @Query("offset") Integer offset);

    @GET("forum/topic/{topicId}")
    ForumTopicDTO getTopic(@Path("topicId") int topicId);

    /**
     * Sends one text body part plus up to five file parts; Retrofit skips a null part, so unused
     * slots can be passed as null.
     */
    @Multipart
    @POST("forum/topic")
    ForumTopicDTO postNewTopic(@Part("body") RequestBody body,
                               @Part MultipartBody.Part file0,
                               @Part MultipartBody.Part file1,
                               @Part MultipartBody.Part file2,
                               @Part MultipartBody.Part file3,
                               @Part MultipartBody.Part file4);

    /**
     * Same part layout as postNewTopic, with the topic to reply to named in the path.
     */
    @Multipart
    @POST("forum/topic/{topicId}")
    ForumTopicDTO replyToTopic(@Part("body") RequestBody body,
                               @Path("topicId") int topicId,
                               @Part MultipartBody.Part file0,
                               @Part MultipartBody.Part file1,
                               @Part MultipartBody.Part file2,
                               @Part MultipartBody.Part file3,
                               @Part MultipartBody.Part file4
    );

    /**
     * Subscribing uses PUT with the given object serialized as the body; unsubscribing uses DELETE
     * on the same path.
     */
    @PUT("forum/topic/{topicId}/subscribe")
    boolean subscribeToTopic(@Path("topicId") int topicId, @Body Object o);

    @DELETE("forum/topic/{topicId}/subscribe")
    boolean unsubscribeFromTopic(@Path("topicId") int topicId);

    @PUT("forum/tag/{tag}/{language}/subscribe")
    boolean subscribeToTag(@Path("tag") String tagId, @Path("language") String language, @Body Object o);

    @DELETE("forum/tag/{tag}/{language}/subscribe")
    boolean unsubscribeFromTag(@Path("tag") String tagId, @Path("language") String language);

    /**
     * Both methods call forum/tag; getTopTags adds a language query parameter and getForumTagCount
     * sends none.
     */
    @GET("forum/tag")
    List<TagFollowCountDTO> getForumTagCount();

    @GET("forum/tag")
    List<TagFollowCountDTO> getTopTags(@Query("language") String language);

    /**
     * The like flag is serialized as the request body, and DELETE on the same path removes the
     * like.
     */
    @PUT("forum/like/{topicId}")
    boolean likeTopic(@Path("topicId") int topicId, @Body boolean like);

    @DELETE("forum/like/{topicId}")
    boolean deleteTopicLike(@Path("topicId") int topicId);

}
