package co.obdedex.obdedex.api.service;

import co.obdedex.obdedex.api.model.NotificationCount;
import co.obdedex.obdedex.api.model.response.RespMessage;
import co.obdedex.obdedex.api.model.response.RespNotifications;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;

/**
 * The signed-in user's notifications, their unread counts and notification settings.
 */
public interface NotificationService {

    // type is "story" or "activity".
    @GET("/notifications")
    void allNotifications(@Query("type") String type,
                          @Query("offset") Integer offset,
                          @Query("limit") Integer limit,
                          Callback<RespNotifications> callback);

    /**
     * Later pages pass the query of the previous next link in place of type, offset and limit.
     */
    @GET("/notifications")
    void allNotifications(@QueryMap Map<String, String> query,
                          Callback<RespNotifications> callback);

    /**
     * The body is a NotificationCount itself, not wrapped in a response object.
     */
    @GET("/notifications/count")
    void notificationCount(Callback<NotificationCount> callback);

    // Marks everything read, so the counts drop to zero.
    @POST("/notifications/clear")
    void clearNotifications(Callback<RespMessage> callback);

    // key is a MobileNotifications field (follow, like, comment, ...); value is "on" or "off".
    @FormUrlEncoded
    @PUT("/notifications/settings/mobile/{key}")
    void updateMobileNotification(@Path("key") String key, @Field("value") String value,
                                  Callback<RespMessage> callback);

    // key is an EmailNotifications field (staffPick, thankYou); value is "on" or "off".
    @FormUrlEncoded
    @PUT("/notifications/settings/email/{key}")
    void updateEmailNotification(@Path("key") String key, @Field("value") String value,
                                 Callback<RespMessage> callback);
}
