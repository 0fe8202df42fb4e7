package co.obdedex.obdedex.api.service;

import co.obdedex.obdedex.api.model.response.RespReply;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;
import retrofit.http.Path;

/**
 * Replies to a story's comments; the comments themselves go through StoryService.
 */
public interface CommentService {

    /**
     * id is the comment's, not the story's; the reply in the answer lacks its commentId.
     */
    @FormUrlEncoded
    @POST("/comments/{id}/replies")
    void reply(@Path("id") String commentId, @Field("message") String message,
               Callback<RespReply> callback);
}
