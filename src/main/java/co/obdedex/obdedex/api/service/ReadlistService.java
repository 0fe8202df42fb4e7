package co.obdedex.obdedex.api.service;

import co.obdedex.obdedex.api.model.response.RespReadlist;
import co.obdedex.obdedex.api.model.response.RespReadlists;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;

/**
 * Readlists (curated lists of stories) and the stories in one.
 */
public interface ReadlistService {

    // A null map asks for the first page; later pages pass the query of the "next" link.
    @GET("/readlists")
    void readlists(@QueryMap Map<String, String> query, Callback<RespReadlists> callback);

    /**
     * First page: the readlist and its first stories. Further pages use the overload that takes
     * next.
     */
    @GET("/readlists/{id}")
    void readlist(@Path("id") String readlistId, Callback<RespReadlist> callback);

    /**
     * Later pages of a readlist's stories. ReadlistDetailFragment hands over the response's
     * "next" value as it is, so for this endpoint it is a bare cursor, not a link.
     */
    @GET("/readlists/{id}")
    void readlist(@Path("id") String readlistId, @Query("next") String next,
                  Callback<RespReadlist> callback);
}
