/*
 * Declares the Retrofit calls that create, rename and describe, delete and set a cover image for a
 * book, each answering asynchronously through its Callback.
 */
package co.obdedex.obdedex.api.service;

import co.obdedex.obdedex.api.model.response.RespCoverImageId;
import co.obdedex.obdedex.api.model.response.RespId;
import co.obdedex.obdedex.api.model.response.RespMessage;

import retrofit.Callback;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;

/**
 * Books (story collections) of the signed-in user. A user's books are listed by
 * UserService.books, a book's stories by StoryService.storyList.
 */
public interface BookService {

    /**
     * Form-encoded; the id in the answer is the value the other calls take as their {id} path.
     */
    @FormUrlEncoded
    @POST("/storyCollections")
    void create(@Field("name") String name, @Field("description") String description,
                Callback<RespId> callback);

    /**
     * Sends the name and description together in one request and answers with the server's
     * message.
     */
    @FormUrlEncoded
    @PUT("/storyCollections/{id}")
    void update(@Path("id") String bookId, @Field("name") String name,
                @Field("description") String description, Callback<RespMessage> callback);

    @DELETE("/storyCollections/{id}")
    void deleteCollection(@Path("id") String bookId, Callback<RespMessage> callback);

    // image is a Base64 JPEG.
    @FormUrlEncoded
    @POST("/storyCollections/{id}/coverImage")
    void uploadCoverImage(@Path("id") String bookId, @Field("image") String image,
                          Callback<RespCoverImageId> callback);
}
