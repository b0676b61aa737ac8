/*
 * Declares the backend's HTTP endpoints as a Retrofit interface. Each method only builds a Call,
 * and nothing is sent until the caller runs execute or enqueue on it, for example with a
 * ResponseCallback. Every path starts with a slash, so Retrofit resolves it against the host of
 * the base URL instead of appending it to the base path. Many POST endpoints take one String
 * holding a whole JSON object and send it as a single form field, usually named after the
 * endpoint. GET endpoints pass their arguments as query parameters, and the configured converter
 * maps response bodies onto the declared model types.
 */
package app.network.api;

import com.book.truyen.tangthuvien.models.BaseModel;
import com.book.truyen.tangthuvien.models.Story;
import com.book.truyen.tangthuvien.models.VersionModel;
import com.book.truyen.tangthuvien.models.Wrapper;
import com.book.truyen.tangthuvien.models.api.AllModel;
import com.book.truyen.tangthuvien.models.api.Banner;
import com.book.truyen.tangthuvien.models.api.BaseOPO;
import com.book.truyen.tangthuvien.models.api.BuyItemOPO;
import com.book.truyen.tangthuvien.models.api.ChapterContentOPO;
import com.book.truyen.tangthuvien.models.api.ChapterOPO;
import com.book.truyen.tangthuvien.models.api.CommentOPO;
import com.book.truyen.tangthuvien.models.api.CreateThreadOPO;
import com.book.truyen.tangthuvien.models.api.FeedOPO;
import com.book.truyen.tangthuvien.models.api.FileModel;
import com.book.truyen.tangthuvien.models.api.FilterOPO;
import com.book.truyen.tangthuvien.models.api.GetItemsOPO;
import com.book.truyen.tangthuvien.models.api.HistoryShop;
import com.book.truyen.tangthuvien.models.api.NotifiesOPO;
import com.book.truyen.tangthuvien.models.api.StoriesOPO;
import com.book.truyen.tangthuvien.models.api.ThreadsOPO;
import com.book.truyen.tangthuvien.models.api.Title;
import com.book.truyen.tangthuvien.models.api.TitleOPO;
import com.book.truyen.tangthuvien.models.api.TokenOPO;
import com.book.truyen.tangthuvien.models.api.User;
import com.book.truyen.tangthuvien.models.api.UserTTV;
import com.book.truyen.tangthuvien.models.api.UserWrap;
import com.book.truyen.tangthuvien.models.api.Wallet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public interface ApiService {

    /**
     * Fetches a static JSON file with a plain GET and no parameters, and the converter maps it
     * onto VersionModel.
     */
    @GET("/ttv/android-v3.json")
    Call<VersionModel> getAppVersion();

    @GET("/ttv/ttv_apiv2/public/get_suggest_story")
    Call<StoriesOPO> getSuggestedStories(@Query("id_story") int idStory);

    @GET("/ttv/ttv_apiv2/public/check_cost_story")
    Call<BaseModel> checkStoryCost(@Query("id_story") int idStory);

    /**
     * FormUrlEncoded sends each Field as a name=value pair in a URL-encoded body, and Retrofit
     * requires such a method to have at least one Field.
     */
    @FormUrlEncoded
    @POST("/ttv/ttv_apiv2/public/set_title")
    Call<TitleOPO> setUserTitle(@Field("user_title_id") int userTitleId);

    @GET("/ttv/ttv_apiv2/public/get_list_story_home")
    Call<Wrapper<Story>> getHomeStories();

    /**
     * The list to download travels as one JSON string in the list_download field, not as separate
     * fields.
     */
    @FormUrlEncoded
    @POST("/ttv/ttv_apiv2/public/list_download")
    Call<Wrapper<FileModel>> getDownloadList(@Field("list_download") String json);

    @GET("/ttv/news.json")
    Call<List<Banner>> getNewsBanners();

    @FormUrlEncoded
    @POST("/ttv/ttv_apiv2/public/register")
    Call<AllModel> registerAccount(@Field("fbid") String fbid, @Field("full_name") String full_name, @Field("imei") String imei, @Field("token_adr") String token_adr);

    /**
     * The position argument is sent as the offset query parameter, alongside page and type.
     */
    @GET("/ttv/ttv_apiv2/public/get_notification")
    Call<NotifiesOPO> getNotifications(@Query("offset") int position, @Query("page") int page, @Query("type") int type);

    /**
     * Unlike the form endpoints, this one has the configured converter serialize the user item as
     * the whole request body.
     */
    @POST("/ttv/ttv_apiv2/public/login_ttv_app")
    Call<UserWrap> loginApp(@Body UserTTV.UserTTVItem userTTV);

    /**
     * All six login values are sent form-encoded to a path outside the /ttv tree.
     */
    @FormUrlEncoded
    @POST("/check_login_ttv_web")
    Call<UserTTV> loginWeb(@Field("username") String username, @Field("password") String password, @Field("clientname") String clientname, @Field("clientversion") String clientversion, @Field("platformname") String platformname, @Field("platformversion") String platformversion);

    /**
     * Offset and page are strings here, so the caller formats them; Retrofit writes them into the
     * query unchanged apart from URL encoding.
     */
    @GET("/ttv/ttv_apiv2/public/get_list_story_type")
    Call<StoriesOPO> getStoriesByType(@Query("offset") String offset, @Query("page") String page, @Query("type") String type);

    @FormUrlEncoded
    @POST("/ttv/ttv_apiv2/public/post_fail")
    Call<BaseOPO> postFail(@Field("post_fail") String json);

    @GET("/ttv/ttv_apiv2/public/get_feed")
    Call<FeedOPO> getFeed(@Query("offset") String offset, @Query("page") String page);

    /**
     * The position argument becomes the page query parameter, and categoryPosition becomes type.
     */
    @GET("/ttv/ttv_apiv2/public/get_rank_user")
    Call<Wrapper<User>> getRankedUsers(@Query("offset") String offset, @Query("page") int position, @Query("type") int categoryPosition);

    @FormUrlEncoded
    @POST("/ttv/ttv_apiv2/public/get_list_story")
    Call<StoriesOPO> getStories(@Field("get_list_story") String json);

    @FormUrlEncoded
    @POST("/ttv/ttv_apiv2/public/get_stories_follow")
    Call<StoriesOPO> getFollowedStories(@Field("get_stories_follow") String json);

    @FormUrlEncoded
    @POST("/ttv/ttv_apiv2/public/post_comment")
    Call<CommentOPO> postComment(@Field("post_comment") String json);

    @GET("/ttv/banner.json")
    Call<List<Banner>> getBanners();

    @FormUrlEncoded
    @POST("/ttv/ttv_apiv2/public/get_list_chapter")
    Call<ChapterOPO> getChapters(@Field("get_list_chapter") String json);

    /**
     * Besides the JSON field, the token argument is sent as an HTTP header named token, and
     * Retrofit leaves a header out when its value is null.
     */
    @FormUrlEncoded
    @POST("/ttv/ttv_apiv2/public/get_content_chapter")
    Call<ChapterContentOPO> getChapterContent(@Header("token") String token, @Field("get_content_chapter") String json);

    @GET("/ttv/ttv_apiv2/public/read_delete_notification")
    Call<BaseOPO> markNotificationRead(@Query("type") int type, @Query("all") int all, @Query("notification_id") int notification_id);

    @FormUrlEncoded
    @POST("/ttv/ttv_apiv2/public/buy_item")
    Call<BuyItemOPO> buyItem(@Field("buy_item") String buy_item);

    @GET("/ttv/ttv_apiv2/public/get_items")
    Call<GetItemsOPO> getItems();

    /**
     * Uses a path under /api instead of the /ttv tree and is keyed by the numeric user id.
     */
    @GET("/api/money/history")
    Call<Wallet> getWalletHistory(@Query("user_id") int userId);

    @GET("/ttv/ttv_apiv2/public/get_title")
    Call<Wrapper<Title>> getTitles();

    /**
     * Each map entry becomes a part named by its key with the RequestBody as content. The raw
     * ResponseBody comes back without conversion, so the caller has to close it.
     */
    @Multipart
    @POST("/ttv/ttv_apiv2/public/update_avatar")
    Call<ResponseBody> updateAvatar(@PartMap Map<String, RequestBody> map);

    @FormUrlEncoded
    @POST("/ttv/ttv_apiv2/public/get_token")
    Call<TokenOPO> getToken(@Field("get_token") String json);

    @FormUrlEncoded
    @POST("/ttv/ttv_apiv2/public/get_comment")
    Call<CommentOPO> getComments(@Field("get_comment") String json);

    /**
     * For category[] Retrofit writes one pair per list element, so ids 3 and 7 give
     * category[]=3&category[]=7. The other filters and the paging values follow as single integer
     * fields.
     */
    @FormUrlEncoded
    @POST("/ttv/ttv_apiv2/public/post_story_filter")
    Call<FilterOPO> getFilteredStories(@Field("category[]") ArrayList<Integer> category_ids, @Field("rank") int rank,
                                       @Field("date") int date, @Field("finish") int finish, @Field("type") int type,
                                       @Field("count_chapter") int count_chapter, @Field("offset") int offset, @Field("page") int page);

    @FormUrlEncoded
    @POST("/ttv/ttv_apiv2/public/post_nomination_vote_v2")
    Call<BaseOPO> postNominationVote(@Field("post_nomination_vote_v2") String json);

    @GET("/ttv/ttv_apiv2/public/get_user_nomination")
    Call<Wrapper<User>> getUserNominations(@Query("offset") String offset, @Query("page") int page, @Query("story_id") int storyId);

    /**
     * The json argument is sent under the field name id_story.
     */
    @FormUrlEncoded
    @POST("/ttv/ttv_apiv2/public/get_list_story_author")
    Call<AllModel> getAuthorStories(@Field("id_story") String json);

    @GET("/ttv/ttv_apiv2/public/get_list_story_converter")
    Call<StoriesOPO> getStoriesByConverter(@Query("offset") int offset, @Query("page") int page, @Query("converter_id") String converterUserID);

    @FormUrlEncoded
    @POST("/register_ttv_web_api_vbb")
    Call<BaseModel> registerWeb(@Field("username") String username, @Field("password") String password, @Field("email") String email);

    /**
     * Sends the purchase token and the product id as two form fields.
     */
    @FormUrlEncoded
    @POST("/ttv/ttv_apiv2/public/checkout-android-iap")
    Call<BaseOPO> verifyPurchase(@Field("purchase_token") String token, @Field("product_id") String productId);

    @FormUrlEncoded
    @POST("/ttv/ttv_apiv2/public/post_comment_v2")
    Call<CommentOPO> postCommentV2(@Field("post_comment_v2") String json);

    @GET("/ttv/ttv_apiv2/public/get_threads")
    Call<ThreadsOPO> getThreads(@Query("box_id") int boxId, @Query("offset") int offset, @Query("page") int page);

    /**
     * Creates a thread from three separate form fields instead of a JSON string.
     */
    @FormUrlEncoded
    @POST("/ttv/ttv_apiv2/public/create_thread")
    Call<CreateThreadOPO> createThread(@Field("subject") String subject, @Field("box_id") int boxId, @Field("content_forum") String content);

    @GET("/ttv/ttv_apiv2/public/get_user_shop_histories")
    Call<Wrapper<HistoryShop>> getShopHistories();

    @FormUrlEncoded
    @POST("/ttv/ttv_apiv2/public/post_like_unlike")
    Call<BaseOPO> postLikeUnlike(@Field("post_like_unlike") String json);

    /**
     * Each id in list_story becomes its own list_story[] pair, sent together with the imei field.
     */
    @FormUrlEncoded
    @POST("/ttv/ttv_apiv2/public/post_stories_follow")
    Call<BaseOPO> followStories(@Field("imei") String imei, @Field("list_story[]") ArrayList<String> list_story);

}
