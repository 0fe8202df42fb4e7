package co.obdedex.obdedex.api.service;

import co.obdedex.obdedex.api.model.Story;
import co.obdedex.obdedex.api.model.response.RespComment;
import co.obdedex.obdedex.api.model.response.RespComments;
import co.obdedex.obdedex.api.model.response.RespCoverImage;
import co.obdedex.obdedex.api.model.response.RespMessage;
import co.obdedex.obdedex.api.model.response.RespStories;
import co.obdedex.obdedex.api.model.response.RespUpdateStory;
import co.obdedex.obdedex.api.model.response.RespUsers;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;

/**
 * Stories: lists, one story, likes, bookmarks, staff picks, comments and the writer's drafts.
 * Null @Query arguments are left out of the request. A list's "next" link points back at the
 * same path, so its query (through Utils.getQueryMap) is all the next page needs.
 */
public interface StoryService {

    /**
     * One list endpoint for every feed; type is latest, popular, recommended, staffpicks or
     * bookmark, and the other arguments narrow it down.
     */
    @GET("/stories")
    void storyList(@Query("type") String type,
                   @Query("user") String userId,
                   @Query("storyCollection") String bookId,
                   @Query("category") String categoryId,
                   @Query("hashtag") String hashtag,
                   @Query("following") Boolean onlyFollowing,
                   @Query("keyword") String keyword,
                   @Query("status") String status,
                   @Query("days") Integer days,
                   @Query("since") String since,
                   @Query("until") String until,
                   @Query("offset") Integer offset,
                   @Query("limit") Integer limit,
                   Callback<RespStories> callback);

    // Next page of any story list (including search): the query of the previous "next" link.
    @GET("/stories")
    void storyList(@QueryMap Map<String, String> query, Callback<RespStories> callback);

    /**
     * First page of a search with only a keyword and no type; it shares /stories with storyList,
     * so its next link is followed with storyList(Map, ...).
     */
    @GET("/stories")
    void search(@Query("keyword") String keyword,
                @Query("offset") Integer offset,
                @Query("limit") Integer limit,
                Callback<RespStories> callback);

    /**
     * The body is the story itself, not wrapped in a response object.
     */
    @GET("/stories/{id}")
    void storyData(@Path("id") String storyId, Callback<Story> callback);

    // Starts an empty draft owned by the signed-in user.
    @POST("/stories")
    void create(Callback<Story> callback);

    /**
     * Saves a draft or a published story. hashtags is a JSON array string (StoryModel.getHashTags)
     * and storyCollectionID may be null for no book.
     */
    @FormUrlEncoded
    @PUT("/stories/{id}")
    void update(@Path("id") String storyId,
                @Field("title") String title,
                @Field("content") String content,
                @Field("hashtags") String hashtags,
                @Field("status") String status,
                @Field("categoryID") String categoryId,
                @Field("storyCollectionID") String bookId,
                @Field("copyrightNonCommercial") boolean nonCommercial,
                @Field("copyrightNonDerivative") boolean nonDerivative,
                @Field("copyrightShareAlike") boolean shareAlike,
                @Field("facebookShare") boolean postToFacebook,
                Callback<RespUpdateStory> callback);

    // status is "public" or "hidden".
    @FormUrlEncoded
    @PUT("/stories/{id}/status")
    void updateStatus(@Path("id") String storyId, @Field("status") String status,
                      Callback<RespUpdateStory> callback);

    // The string "null" takes the story out of its book.
    @FormUrlEncoded
    @PUT("/stories/{id}/storyCollection")
    void updateStoryBook(@Path("id") String storyId, @Field("storyCollectionID") String bookId,
                         Callback<RespUpdateStory> callback);

    // image is a Base64 JPEG.
    @FormUrlEncoded
    @POST("/stories/{id}/coverImage")
    void uploadCoverImage(@Path("id") String storyId, @Field("image") String image,
                          Callback<RespCoverImage> callback);

    /**
     * Same path as storyData and update; only the method differs, and only a message comes back.
     */
    @DELETE("/stories/{id}")
    void deleteStory(@Path("id") String storyId, Callback<RespMessage> callback);

    /**
     * like and unlike share one path and differ only in method. Each answers with a message, not a
     * new like count.
     */
    @POST("/stories/{id}/like")
    void like(@Path("id") String storyId, Callback<RespMessage> callback);

    /**
     * DELETE on the same path undoes like.
     */
    @DELETE("/stories/{id}/like")
    void unlike(@Path("id") String storyId, Callback<RespMessage> callback);

    // The users who liked the story.
    @GET("/stories/{id}/likes")
    void getLikes(@Path("id") String storyId,
                  @Query("offset") Integer offset,
                  @Query("limit") Integer limit,
                  Callback<RespUsers> callback);

    /**
     * Later pages of the likers: the query of the previous RespUsers next link.
     */
    @GET("/stories/{id}/likes")
    void getLikes(@Path("id") String storyId, @QueryMap Map<String, String> query,
                  Callback<RespUsers> callback);

    /**
     * bookmark and unbookmark share one path; the bookmark feed is storyList with type bookmark.
     */
    @POST("/stories/{id}/bookmark")
    void bookmark(@Path("id") String storyId, Callback<RespMessage> callback);

    /**
     * DELETE on the same path undoes bookmark.
     */
    @DELETE("/stories/{id}/bookmark")
    void unbookmark(@Path("id") String storyId, Callback<RespMessage> callback);

    // Staff pick (admin only).
    @POST("/stories/{id}/staffPick")
    void pick(@Path("id") String storyId, Callback<RespMessage> callback);

    /**
     * Undoes pick on the same path with DELETE.
     */
    @DELETE("/stories/{id}/staffPick")
    void unpick(@Path("id") String storyId, Callback<RespMessage> callback);

    // Pushes the story up the feeds (admin only).
    @POST("/stories/{id}/boost")
    void boost(@Path("id") String storyId, Callback<RespMessage> callback);

    // Counts a read; token is the one the story came with.
    @FormUrlEncoded
    @POST("/stories/{id}/read")
    void read(@Path("id") String storyId, @Field("token") String token,
              Callback<RespMessage> callback);

    /**
     * reason goes in the form body, so it is URL-encoded and may hold any text.
     */
    @FormUrlEncoded
    @POST("/stories/{id}/report")
    void report(@Path("id") String storyId, @Field("reason") String reason,
                Callback<RespMessage> callback);

    // Drops the story from the signed-in user's recommendations.
    @POST("/stories/{id}/skip")
    void skip(@Path("id") String storyId, Callback<RespMessage> callback);

    /**
     * There is no Map overload here, so later pages of comments are asked for by offset and limit.
     */
    @GET("/stories/{id}/comments")
    void comments(@Path("id") String storyId,
                  @Query("offset") Integer offset,
                  @Query("limit") Integer limit,
                  Callback<RespComments> callback);

    /**
     * The new comment comes back as RespComment; replies to it go through CommentService.reply
     * with its id.
     */
    @FormUrlEncoded
    @POST("/stories/{id}/comments")
    void comment(@Path("id") String storyId, @Field("message") String message,
                 Callback<RespComment> callback);
}
