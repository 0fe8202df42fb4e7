package co.obdedex.obdedex.api.service;

import co.obdedex.obdedex.api.model.User;
import co.obdedex.obdedex.api.model.response.RespBooks;
import co.obdedex.obdedex.api.model.response.RespCoverImage;
import co.obdedex.obdedex.api.model.response.RespMessage;
import co.obdedex.obdedex.api.model.response.RespProfileImage;
import co.obdedex.obdedex.api.model.response.RespUser;
import co.obdedex.obdedex.api.model.response.RespUsers;

import java.util.List;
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
 * Accounts, sessions, profiles and follows. "me" in a path is the signed-in user.
 */
public interface UserService {

    /**
     * Signs in with a Facebook access token or with email and password. The session comes back
     * in a Set-Cookie header; a Facebook account the backend doesn't know yet answers with no
     * user, so the app can register it.
     */
    @FormUrlEncoded
    @POST("/auth/login")
    void login(@Field("accessToken") String facebookAccessToken,
               @Field("email") String email,
               @Field("password") String password,
               Callback<RespUser> callback);

    /**
     * Ends the session started by the Set-Cookie from login. Nothing is posted in the body.
     */
    @POST("/auth/logout")
    void logout(Callback<RespMessage> callback);

    // Registers a Facebook account; profileImage is a Base64 JPEG.
    @FormUrlEncoded
    @POST("/users")
    void create(@Field("accessToken") String facebookAccessToken,
                @Field("email") String email,
                @Field("username") String username,
                @Field("profileImage") String profileImage,
                @Field("basicInfo") String basicInfo,
                @Field("role") String role,
                Callback<RespUser> callback);

    // userId may also be "me" or a username.
    @GET("/users/{id}")
    void getUserData(@Path("id") String userId, Callback<User> callback);

    // A null password leaves it unchanged; changing it needs the old one.
    @FormUrlEncoded
    @PUT("/users/{id}")
    void update(@Path("id") String userId,
                @Field("username") String username,
                @Field("oldPassword") String oldPassword,
                @Field("password") String password,
                @Field("name") String name,
                @Field("email") String email,
                @Field("basicInfo") String basicInfo,
                @Field("role") String role,
                Callback<RespMessage> callback);

    // image is a Base64 JPEG.
    @FormUrlEncoded
    @POST("/users/me/profileImage")
    void uploadProfileImage(@Field("image") String image, Callback<RespProfileImage> callback);

    /**
     * The image goes as a form field, as in uploadProfileImage.
     */
    @FormUrlEncoded
    @POST("/users/me/coverImage")
    void uploadCoverImage(@Field("image") String image, Callback<RespCoverImage> callback);

    /**
     * follow and unfollow share this path. Only the HTTP method tells them apart.
     */
    @POST("/users/{id}/follow")
    void follow(@Path("id") String userId, Callback<RespMessage> callback);

    @DELETE("/users/{id}/follow")
    void unfollow(@Path("id") String userId, Callback<RespMessage> callback);

    // users is a JSON array of user ids, e.g. ["a","b"].
    @FormUrlEncoded
    @POST("/users/me/followings")
    void multipleFollow(@Field("users") String users, Callback<RespMessage> callback);

    /**
     * Retrofit leaves a null offset or limit out of the query string.
     */
    @GET("/users/{id}/followers")
    void followers(@Path("id") String userId,
                   @Query("offset") Integer offset,
                   @Query("limit") Integer limit,
                   Callback<RespUsers> callback);

    /**
     * The same request as the overload above, but the caller builds the whole query, including any
     * offset and limit keys.
     */
    @GET("/users/{id}/followers")
    void followers(@Path("id") String userId, @QueryMap Map<String, String> query,
                   Callback<RespUsers> callback);

    /**
     * A null offset or limit is left out of the query string, as for followers.
     */
    @GET("/users/{id}/followings")
    void followings(@Path("id") String userId,
                    @Query("offset") Integer offset,
                    @Query("limit") Integer limit,
                    Callback<RespUsers> callback);

    /**
     * The caller builds the query; it is the same request as the overload above.
     */
    @GET("/users/{id}/followings")
    void followings(@Path("id") String userId, @QueryMap Map<String, String> query,
                    Callback<RespUsers> callback);

    /**
     * Books are storyCollections on the backend. A null offset or limit is left out of the query.
     */
    @GET("/users/{id}/storyCollections")
    void books(@Path("id") String userId,
               @Query("offset") Integer offset,
               @Query("limit") Integer limit,
               Callback<RespBooks> callback);

    /**
     * The caller builds the query; it is the same path as the overload above.
     */
    @GET("/users/{id}/storyCollections")
    void books(@Path("id") String userId, @QueryMap Map<String, String> query,
               Callback<RespBooks> callback);

    /**
     * Retrofit URL-encodes keyword. A null keyword, offset or limit drops that parameter.
     */
    @GET("/users/search")
    void search(@Query("keyword") String keyword,
                @Query("offset") Integer offset,
                @Query("limit") Integer limit,
                Callback<RespUsers> callback);

    /**
     * The caller supplies keyword, offset and limit as map entries.
     */
    @GET("/users/search")
    void search(@QueryMap Map<String, String> query, Callback<RespUsers> callback);

    // Writers suggested to a new account.
    @GET("/users/me/suggestions")
    void suggestedUsers(Callback<List<User>> callback);

    // The signed-in user's Facebook friends who have accounts here.
    @GET("/users/me/facebookFriends")
    void facebookFriends(Callback<List<User>> callback);

    /**
     * reason goes as a form field. Only a message comes back.
     */
    @FormUrlEncoded
    @POST("/users/{id}/report")
    void report(@Path("id") String userId, @Field("reason") String reason,
                Callback<RespMessage> callback);

    // Synchronous: called from AddDeviceIntentService's worker thread with the GCM token.
    @FormUrlEncoded
    @POST("/users/me/devices")
    RespMessage registerMobileDevice(@Field("token") String token);

    /**
     * Retrofit encodes the token into the path segment. It is the token that registerMobileDevice
     * sent.
     */
    @DELETE("/users/me/devices/{token}")
    void unregisterMobileDevice(@Path("token") String token, Callback<RespMessage> callback);
}
