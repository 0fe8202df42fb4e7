/*
 * Builds two Retrofit RestAdapters once, in the constructor, and exposes service proxies and an
 * event bus as singleton Dagger bindings. Both adapters share one Gson converter with a custom
 * Date adapter. Only the main adapter attaches the session cookie from shared preferences, and
 * ThirdPartyService is the only service built from the other. Because both adapters exist before
 * any provider runs, the provider methods can be called in any order.
 */
package co.obdedex.obdedex.middleware.dagger;

import android.content.Context;
import android.content.SharedPreferences;

import co.obdedex.obdedex.ObdeDexApplication;
import co.obdedex.obdedex.api.service.BookService;
import co.obdedex.obdedex.api.service.CommentService;
import co.obdedex.obdedex.api.service.ConversationService;
import co.obdedex.obdedex.api.service.NotificationService;
import co.obdedex.obdedex.api.service.ReadlistService;
import co.obdedex.obdedex.api.service.StoryService;
import co.obdedex.obdedex.api.service.ThirdPartyService;
import co.obdedex.obdedex.api.service.UserService;
import co.obdedex.obdedex.middleware.bus.MainThreadBus;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.otto.Bus;

import dagger.Module;
import dagger.Provides;

import java.util.Date;

import javax.inject.Singleton;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

/**
 * library=true with an empty injects list: this module only supplies bindings to the graphs that
 * FragmentModule and ServiceModule extend, and those modules do the injecting.
 */
@Module(
        injects = {
        },
        library = true
)
public class AppModule {

    private final ObdeDexApplication app;

    private RestAdapter restAdapter;
    private RestAdapter thirdPartyRestAdapter;

    public AppModule(ObdeDexApplication application) {
        this.app = application;

        // Both adapters use this one Gson instance, so every Date field in their request and
        // response bodies goes through the registered adapter.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new GSONUTCDateAdapter())
                .create();
        // Sends the stored session as a cookie with every API request
        RequestInterceptor requestInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                // Preferences are read on each request, not once, so a session saved after this
                // module is built goes out on the next call. With nothing stored, the header
                // carries an empty session value.
                SharedPreferences preferences = app.getSharedPreferences("ObdeDex", Context.MODE_PRIVATE);
                request.addHeader("Cookie", "session=" + preferences.getString("session", ""));
            }
        };
        // Only this adapter has the cookie interceptor; services created from it send the session
        // with each request.
        // The "obdedex.backend" setting points both adapters at another backend (the stand-in).
        String backend = System.getProperty("obdedex.backend");
        // The endpoint is the property value plus /api/v1 when the property is set, else the
        // default. BASIC logging prints the request method and URL and the response status.
        restAdapter =  new RestAdapter.Builder().setLogLevel(RestAdapter.LogLevel.BASIC)
                .setEndpoint(backend != null ? backend + "/api/v1" : "https://app.example/api/v1")
                .setRequestInterceptor(requestInterceptor)
                .setConverter(new GsonConverter(gson))
                .build();

        // Has no request interceptor, so requests sent through it carry no session cookie. When
        // the property is set, it targets the property value plus /thirdparty.
        thirdPartyRestAdapter = new RestAdapter.Builder().setLogLevel(RestAdapter.LogLevel.BASIC)
                .setEndpoint(backend != null ? backend + "/thirdparty" : "http://")
                .setConverter(new GsonConverter(gson))
                .build();
    }

    @Provides
    @Singleton
    CommentService provideCommentService() {
        // create returns a proxy whose calls go to the main endpoint with the session cookie;
        // @Singleton keeps one proxy per graph.
        return restAdapter.create(CommentService.class);
    }

    @Provides
    @Singleton
    ConversationService provideConversationService() {
        return restAdapter.create(ConversationService.class);
    }

    @Provides
    @Singleton
    NotificationService provideNotificationService() {
        return restAdapter.create(NotificationService.class);
    }

    @Provides
    @Singleton
    BookService provideStoryCollectionService() {
        return restAdapter.create(BookService.class);
    }
    @Provides
    @Singleton
    StoryService provideStoryService() {
        return restAdapter.create(StoryService.class);
    }
    @Provides
    @Singleton
    UserService provideUserService() {
        return restAdapter.create(UserService.class);
    }
    @Provides
    @Singleton
    ThirdPartyService provideThirdPartyService() {
        return thirdPartyRestAdapter.create(ThirdPartyService.class);
    }

    @Provides
    @Singleton
    ReadlistService provideReadlistService() {
        return restAdapter.create(ReadlistService.class);
    }

    @Provides
    @Singleton
    public Bus provideEventBus() {
        // @Singleton makes this the only bus in the graph, so all registrations and posts meet on
        // the same instance.
        return new MainThreadBus();
    }
}
