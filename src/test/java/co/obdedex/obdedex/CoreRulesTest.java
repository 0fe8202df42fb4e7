/*
 * Checks the app rules that other screens rely on. Models parsed from backend-style JSON must
 * survive a Parceler round trip field for field. The UTC date adapter must read and write the
 * backend's timestamps. MainThreadBus must deliver a post from any thread on the main looper.
 * Utils must parse query strings and validate input. One Gson with the date adapter is shared by
 * the parsing tests, and the single-quoted fixtures are accepted because Gson.fromJson reads
 * leniently.
 */
package co.obdedex.obdedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import co.obdedex.obdedex.api.model.Notification;
import co.obdedex.obdedex.api.model.Story;
import co.obdedex.obdedex.middleware.bus.MainThreadBus;
import co.obdedex.obdedex.middleware.dagger.GSONUTCDateAdapter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.parceler.Parcels;

/** Issue 2: the rules of the app's core that the jobs rest on. */
public class CoreRulesTest extends AppTestCase {

    /**
     * Every Date field in the models goes through the adapter, so the toJson output before and
     * after a parcel uses the same text format and can be compared as strings.
     */
    private final Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new GSONUTCDateAdapter()).create();

    /**
     * Every field of the user is set, including both groups of notification settings, so any field
     * that a parcel drops or changes alters the JSON comparison.
     */
    private static final String USER = "{'_id':'u1','name':'Ann','username':'ann','email':'ann@mail.example',"
            + "'profileImage':'http://img/p.jpg','coverImage':'http://img/c.jpg','basicInfo':'Hi','role':'Poet',"
            + "'relation':'following','conversation':'c1','followersCount':3,'followingsCount':0,"
            + "'storiesCount':7,'collectionsCount':1,'isAdmin':false,'hasPassword':true,"
            + "'emailNotifications':{'thankYou':true,'staffPick':false},"
            + "'mobileNotifications':{'message':true,'publishStory':false,'updateStory':true,'comment':false,"
            + "'commentReply':true,'like':false,'follow':true}}";
    /**
     * The story sets every field and nests the user twice, once as author and once as the
     * collection's owner. isRead is left out on purpose so that it stays null.
     */
    private static final String STORY = "{'_id':'s1','title':'Night','content':'<p>Dark</p>',"
            + "'publishTime':'2016-03-01T12:34:56.789Z','user':" + USER + ",'category':{'_id':'k1','name':'Poem'},"
            + "'copyright':{'attribution':true,'nonCommercial':false,'shareAlike':true},"
            + "'staffPick':{'time':'2016-03-02T00:00:00.000Z','score':5},"
            + "'storyCollection':{'_id':'b1','name':'Book','description':'D','coverImage':'http://img/b.jpg',"
            + "'publishTime':'2016-01-01T00:00:00.000Z','storiesCount':2,'user':" + USER + "},"
            + "'commentsCount':0,'likesCount':4,'hashtags':['a','b'],'coverImage':'http://img/s.jpg',"
            + "'isLiked':true,'isBookmarked':false,'token':'t1','storyUrl':'http://x/story/s1',"
            + "'similarStories':[{'_id':'s2','title':'Day','isRead':false}],'sameUserStories':[]}";

    /**
     * The cast is unchecked, and it holds because Parcels.unwrap hands back the model that was
     * wrapped.
     */
    @SuppressWarnings("unchecked")
    private static <T> T roundTrip(T model) {
        Parcel parcel = Parcel.obtain();
        // The model is wrapped and written as a Parcelable, the way Android carries it in an
        // Intent or in saved state.
        parcel.writeParcelable(Parcels.wrap(model), 0);
        // Reading must start from position zero, or it would begin at the end of what was just
        // written.
        parcel.setDataPosition(0);
        Parcelable back = parcel.readParcelable(CoreRulesTest.class.getClassLoader());
        // If the model's reader consumed fewer bytes than its writer produced, every value written
        // after it would be read shifted.
        assertEquals("every byte written is read back", 0, parcel.dataAvail());
        // The parcel goes back to the pool only after the byte check has read dataAvail.
        parcel.recycle();
        return (T) Parcels.unwrap(back);
    }

    @Test
    public void storyAndNotificationSurviveAParcelWithEveryField() {
        // Gson leaves out nulls, so a null Boolean that came back as false would show.
        Story story = gson.fromJson(STORY, Story.class);
        // This pins the starting point: if the parser had already defaulted isRead, the comparison
        // below could not tell null from false.
        assertNull(story.getIsRead());
        // Comparing the serialized forms checks every field without relying on equals in the
        // models.
        assertEquals(gson.toJson(story), gson.toJson(roundTrip(story)));

        // lastUser differs from userContent in one mobile setting, so if the round trip swapped
        // the two users the comparison would fail.
        Notification notification = gson.fromJson("{'_id':'n1','storyContent':" + STORY + ",'userContent':"
                + USER + ",'action':'like','time':'2016-03-03T10:00:00.000Z','usersCount':2,'lastUser':"
                + USER.replace("'follow':true", "'follow':false") + "}", Notification.class);
        assertEquals(gson.toJson(notification), gson.toJson(roundTrip(notification)));
    }

    @Test
    public void datesAreReadAndWrittenAsTheBackendSendsThem() {
        Date date = gson.fromJson("'2016-03-01T12:34:56.789Z'", Date.class);
        // Comparing epoch milliseconds keeps the machine's time zone out of the check.
        assertEquals(1456835696789L, date.getTime());
        // Writing puts the milliseconds and the trailing Z back, matching the input text exactly.
        assertEquals("\"2016-03-01T12:34:56.789Z\"", gson.toJson(date));
        // A timestamp without the fraction is accepted too and lands on the whole second, 789 ms
        // before the value above.
        assertEquals(1456835696000L, gson.fromJson("'2016-03-01T12:34:56Z'", Date.class).getTime());
        try {
            // Any other format must throw JsonParseException rather than yield null or a wrong
            // date.
            gson.fromJson("'01/03/2016'", Date.class);
            fail();
        } catch (JsonParseException expected) {
        }
    }

    @Test
    public void busDeliversOnTheMainThread() throws Exception {
        final List<Thread> deliveredOn = new ArrayList<>();
        MainThreadBus bus = new MainThreadBus();
        bus.register(new Object() {
            @Subscribe
            public void on(String event) {
                // The subscriber records the thread each event arrives on, so the test can check
                // both count and thread.
                deliveredOn.add(Thread.currentThread());
            }
        });
        // A post on the main thread is delivered at once, before post returns.
        bus.post("from main");
        assertEquals(1, deliveredOn.size());

        Thread worker = new Thread(() -> bus.post("from a worker"));
        worker.start();
        worker.join();
        // After join the worker has finished, yet nothing was delivered on its thread: the event
        // only waits in the main looper's queue.
        assertEquals(1, deliveredOn.size());
        // idle runs the main looper, which delivers the queued event.
        idle();
        assertEquals(2, deliveredOn.size());
        assertEquals(Looper.getMainLooper().getThread(), deliveredOn.get(1));
    }

    @Test
    public void utilsReadLinksAndInput() {
        // Keys keep the order they have in the link, and values are percent-decoded, so a%20b
        // becomes "a b".
        Map<String, String> next = Utils.getQueryMap(backend.apiUrl() + "/stories?type=latest&keyword=a%20b&offset=20&limit=20");
        assertEquals("[type, keyword, offset, limit]", next.keySet().toString());
        assertEquals("a b", next.get("keyword"));
        assertEquals("20", next.get("offset"));
        // A bare query string with no path or question mark is parsed too.
        assertEquals("40", Utils.getQueryMap("offset=40&limit=20").get("offset"));
        // A null link, or a link without a query, gives an empty map rather than null or an
        // exception.
        assertTrue(Utils.getQueryMap(null).isEmpty());
        assertTrue(Utils.getQueryMap(backend.apiUrl() + "/stories").isEmpty());

        assertTrue(Utils.isValidEmail("ann@mail.example"));
        // The rejected inputs are null, empty, no @, nothing after the @, and a space in the local
        // part.
        for (String bad : new String[]{null, "", "ann", "ann@", "ann mail@x.example"}) {
            assertFalse(bad, Utils.isValidEmail(bad));
        }
        // Length is measured after trimming, and both bounds are inclusive: "ab" inside spaces
        // meets the minimum of 2, and 15 letters meet the maximum of 15.
        assertTrue(Utils.isValidStringInput("  ab ", 2, 15));
        assertTrue(Utils.isValidStringInput("abcdefghijklmno", 2, 15));
        // "a" with trailing spaces trims to one character, below the minimum.
        assertFalse(Utils.isValidStringInput("a  ", 2, 15));
        // Sixteen letters are one over the maximum.
        assertFalse(Utils.isValidStringInput("abcdefghijklmnop", 2, 15));
        assertFalse(Utils.isValidStringInput(null, 2, 15));
    }
}
