package co.obdedex.obdedex.api.service;

import co.obdedex.obdedex.api.model.response.RespFacebookShareCount;
import co.obdedex.obdedex.api.model.response.RespTweetCount;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Share counts from Facebook and Twitter. Its RestAdapter's endpoint is "http://" (Retrofit drops
 * the endpoint's trailing slash), so each path starts with the host; an endpoint like
 * "http://127.0.0.1:8080/thirdparty" serves the same paths from a stand-in.
 */
public interface ThirdPartyService {

    // Graph API URL lookup: {"id": url, "shares": n}
    @GET("/graph.facebook.com/")
    void getFacebookShareCount(@Query("id") String url, Callback<RespFacebookShareCount> callback);

    // Tweet button count: {"url": url, "count": n}
    @GET("/urls.api.twitter.com/1/urls/count.json")
    void getTweetCount(@Query("url") String url, Callback<RespTweetCount> callback);
}
