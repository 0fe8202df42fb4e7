package co.obdedex.obdedex.api.service;

import co.obdedex.obdedex.api.model.response.RespConversation;
import co.obdedex.obdedex.api.model.response.RespConversations;
import co.obdedex.obdedex.api.model.response.RespCreateMessage;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;

/**
 * The signed-in user's conversations and their messages. The query map is null for a first
 * page and the query of the "next" link after that.
 */
public interface ConversationService {

    /**
     * On a first page the map is null and offset and limit pick the page; after that the next
     * link's query takes over.
     */
    @GET("/conversations")
    void allConversation(@QueryMap Map<String, String> query,
                         @Query("offset") Integer offset,
                         @Query("limit") Integer limit,
                         Callback<RespConversations> callback);

    // Newest messages first; "next" pages go back in time.
    @GET("/conversations/{id}/messages")
    void allMessages(@QueryMap Map<String, String> query,
                     @Path("id") String conversationId,
                     @Query("offset") Integer offset,
                     @Query("limit") Integer limit,
                     Callback<RespConversation> callback);

    // users is a JSON array of the two participants' ids.
    @FormUrlEncoded
    @POST("/conversations")
    void newConversation(@Field("users") String users, @Field("message") String message,
                         Callback<RespCreateMessage> callback);

    /**
     * Answers with the whole conversation, whose lastMessage is the message just sent, so a
     * conversation list can be refreshed from it.
     */
    @FormUrlEncoded
    @POST("/conversations/{id}/messages")
    void send(@Path("id") String conversationId, @Field("message") String message,
              Callback<RespCreateMessage> callback);
}
