/* Stand-in for the app's REST backend (which can't be had): the routes of the eight Retrofit
 * services (co.obdedex.obdedex.api.service), each turned into a Store call, and the store's
 * records rendered as the JSON that the app's models (api.model, api.model.response) read. */
package co.obdedex.backend;

import co.obdedex.obdedex.constants.CategoryId;
import co.obdedex.obdedex.constants.NotificationType;
import co.obdedex.obdedex.constants.ObdeDexConfig;
import co.obdedex.obdedex.constants.UserRelation;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

class Api {

    static final String API_PREFIX = "/api/v1";
    static final int DEFAULT_LIMIT = 20;
    static final int MAX_LIMIT = 100;

    /** One request: decoded path segments (after /api/v1), query, form fields, session. */
    static class Request {
        String method;
        String rawPath;
        List<String> path = new ArrayList<String>();
        Map<String, String> query = new LinkedHashMap<String, String>();
        Map<String, String> form = new LinkedHashMap<String, String>();
        String session;
        final List<String> args = new ArrayList<String>();
        boolean pathKnown;

        String arg(int i) {
            return args.get(i);
        }
    }

    static class Response {
        int status = 200;
        JsonElement json;
        String session;
        boolean endSession;

        Response(int status, JsonElement json) {
            this.status = status;
            this.json = json;
        }
    }

    private final Store store;
    private final String baseUrl;

    Api(Store store, String baseUrl) {
        this.store = store;
        this.baseUrl = baseUrl;
    }

    // ---------------------------------------------------------------- routing

    Response handle(Request req) {
        try {
            return route(req);
        } catch (Store.ApiException e) {
            return message(e.status, e.getMessage());
        }
    }

    private Response route(Request req) {
        if (is(req, "POST", "auth/login")) return login(req);
        if (is(req, "POST", "users")) return register(req);

        Store.Account me = store.sessionUser(req.session);
        if (me == null) {
            // Unknown routes stay 404 even without a session.
            if (!knownPath(req)) return message(404, "Not found");
            return message(401, "Not signed in");
        }

        // Auth and accounts
        if (is(req, "POST", "auth/logout")) {
            Response r = message(200, "Signed out");
            r.endSession = true;
            return r;
        }
        if (is(req, "GET", "users/search"))
            return users(req, store.searchUsers(req.query.get("keyword")), me);
        if (is(req, "GET", "users/me/suggestions")) return userArray(store.suggestions(me), me);
        if (is(req, "GET", "users/me/facebookFriends")) return userArray(store.facebookFriendsOf(me), me);
        if (is(req, "POST", "users/me/profileImage")) {
            me.profileImageId = store.putImage(req.form.get("image"));
            JsonObject o = new JsonObject();
            o.addProperty("profileImage", imageUrl(me.profileImageId));
            return ok(o);
        }
        if (is(req, "POST", "users/me/coverImage")) {
            me.coverImageId = store.putImage(req.form.get("image"));
            JsonObject o = new JsonObject();
            o.addProperty("coverImage", imageUrl(me.coverImageId));
            return ok(o);
        }
        if (is(req, "POST", "users/me/followings")) {
            List<Store.Account> targets = new ArrayList<Store.Account>();
            for (String id : Store.parseStringArray(req.form.get("users"), "users"))
                targets.add(store.resolveUser(id, me));
            int followed = 0;
            for (Store.Account target : targets) {
                if (target != me && store.follow(me, target)) followed++;
            }
            return message(200, "Followed " + followed + " writers");
        }
        if (is(req, "POST", "users/me/devices")) {
            store.addDevice(me, req.form.get("token"));
            return message(200, "Device registered");
        }
        if (is(req, "DELETE", "users/me/devices/*")) {
            store.removeDevice(me, req.arg(0));
            return message(200, "Device unregistered");
        }
        if (is(req, "GET", "users/*")) return ok(userJson(store.resolveUser(req.arg(0), me), me));
        if (is(req, "PUT", "users/*")) {
            Map<String, String> f = req.form;
            store.updateUser(me, store.resolveUser(req.arg(0), me), f.get("username"), f.get("oldPassword"),
                    f.get("password"), f.get("name"), f.get("email"), f.get("basicInfo"), f.get("role"));
            return message(200, "Profile updated");
        }
        if (is(req, "POST", "users/*/follow")) {
            Store.Account target = store.resolveUser(req.arg(0), me);
            return message(200, store.follow(me, target) ? "Following " + target.username
                    : "Already following " + target.username);
        }
        if (is(req, "DELETE", "users/*/follow")) {
            Store.Account target = store.resolveUser(req.arg(0), me);
            return message(200, store.unfollow(me, target) ? "Unfollowed " + target.username
                    : "Not following " + target.username);
        }
        if (is(req, "GET", "users/*/followers"))
            return users(req, store.followers(store.resolveUser(req.arg(0), me).id), me);
        if (is(req, "GET", "users/*/followings"))
            return users(req, store.followings(store.resolveUser(req.arg(0), me).id), me);
        if (is(req, "GET", "users/*/storyCollections")) {
            List<Store.Book> all = store.booksOf(store.resolveUser(req.arg(0), me).id);
            JsonArray array = new JsonArray();
            for (Store.Book b : page(req, all)) array.add(bookJson(b, me));
            JsonObject o = new JsonObject();
            o.add("books", array);
            o.addProperty("next", nextLink(req, all.size()));
            return ok(o);
        }
        if (is(req, "POST", "users/*/report")) {
            Store.Account target = store.resolveUser(req.arg(0), me);
            store.report("user", target.id, me, req.form.get("reason"));
            return message(200, "Reported");
        }

        // Stories
        if (is(req, "GET", "stories")) return storyList(req, me);
        if (is(req, "POST", "stories")) return ok(storyJson(store.createDraft(me), me, false));
        if (is(req, "GET", "stories/*")) return ok(storyJson(store.visibleStory(req.arg(0), me), me, true));
        if (is(req, "PUT", "stories/*")) {
            store.updateStory(me, req.arg(0), req.form);
            return message(200, "Story saved");
        }
        if (is(req, "DELETE", "stories/*")) {
            store.deleteStory(me, req.arg(0));
            return message(200, "Story deleted");
        }
        if (is(req, "PUT", "stories/*/status")) {
            store.updateStatus(me, req.arg(0), req.form.get("status"));
            return message(200, "Status is " + req.form.get("status"));
        }
        if (is(req, "PUT", "stories/*/storyCollection")) {
            store.updateStoryBook(me, req.arg(0), req.form.get("storyCollectionID"));
            return message(200, "Book updated");
        }
        if (is(req, "POST", "stories/*/coverImage")) {
            store.setStoryCover(me, req.arg(0), req.form.get("image"));
            JsonObject o = new JsonObject();
            o.addProperty("coverImage", imageUrl(store.findStory(req.arg(0)).coverImageId));
            return ok(o);
        }
        if (is(req, "POST", "stories/*/like"))
            return message(200, store.like(me, req.arg(0)) ? "Liked" : "Already liked");
        if (is(req, "DELETE", "stories/*/like"))
            return message(200, store.unlike(me, req.arg(0)) ? "Unliked" : "Not liked");
        if (is(req, "GET", "stories/*/likes")) return users(req, store.likers(me, req.arg(0)), me);
        if (is(req, "POST", "stories/*/bookmark"))
            return message(200, store.bookmark(me, req.arg(0)) ? "Bookmarked" : "Already bookmarked");
        if (is(req, "DELETE", "stories/*/bookmark"))
            return message(200, store.unbookmark(me, req.arg(0)) ? "Bookmark removed" : "Not bookmarked");
        if (is(req, "POST", "stories/*/staffPick")) {
            store.pick(me, req.arg(0), true);
            return message(200, "Picked");
        }
        if (is(req, "DELETE", "stories/*/staffPick")) {
            store.pick(me, req.arg(0), false);
            return message(200, "Unpicked");
        }
        if (is(req, "POST", "stories/*/boost")) {
            store.boost(me, req.arg(0));
            return message(200, "Boosted");
        }
        if (is(req, "POST", "stories/*/read")) {
            store.read(me, req.arg(0), req.form.get("token"));
            return message(200, "Read");
        }
        if (is(req, "POST", "stories/*/report")) {
            store.report("story", store.visibleStory(req.arg(0), me).id, me, req.form.get("reason"));
            return message(200, "Reported");
        }
        if (is(req, "POST", "stories/*/skip")) {
            store.skip(me, req.arg(0));
            return message(200, "Skipped");
        }
        if (is(req, "GET", "stories/*/comments")) {
            List<Store.CommentRecord> all = store.commentsOf(me, req.arg(0));
            JsonArray array = new JsonArray();
            for (Store.CommentRecord c : page(req, all)) array.add(commentJson(c, me));
            JsonObject o = new JsonObject();
            o.add("comments", array);
            o.addProperty("next", nextLink(req, all.size()));
            return ok(o);
        }
        if (is(req, "POST", "stories/*/comments")) {
            JsonObject o = new JsonObject();
            o.add("comment", commentJson(store.comment(me, req.arg(0), req.form.get("message")), me));
            return ok(o);
        }
        if (is(req, "POST", "comments/*/replies")) {
            JsonObject o = new JsonObject();
            o.add("reply", commentJson(store.reply(me, req.arg(0), req.form.get("message")), me));
            return ok(o);
        }

        // Books
        if (is(req, "POST", "storyCollections")) {
            JsonObject o = new JsonObject();
            o.addProperty("_id", store.createBook(me, req.form.get("name"), req.form.get("description")).id);
            return ok(o);
        }
        if (is(req, "PUT", "storyCollections/*")) {
            store.updateBook(me, req.arg(0), req.form.get("name"), req.form.get("description"));
            return message(200, "Book updated");
        }
        if (is(req, "DELETE", "storyCollections/*")) {
            store.deleteBook(me, req.arg(0));
            return message(200, "Book deleted");
        }
        if (is(req, "POST", "storyCollections/*/coverImage")) {
            JsonObject o = new JsonObject();
            o.addProperty("coverImageId", imageUrl(store.setBookCover(me, req.arg(0), req.form.get("image"))));
            return ok(o);
        }

        // Readlists
        if (is(req, "GET", "readlists")) {
            List<Store.Readlist> all = store.readlists();
            JsonArray array = new JsonArray();
            for (Store.Readlist r : page(req, all)) array.add(readlistJson(r));
            JsonObject o = new JsonObject();
            o.add("readlists", array);
            o.addProperty("next", nextLink(req, all.size()));
            return ok(o);
        }
        if (is(req, "GET", "readlists/*")) return readlist(req, me);

        // Notifications
        if (is(req, "GET", "notifications")) {
            String type = req.query.get("type");
            if (type != null && !NotificationType.Story.equals(type) && !NotificationType.Activity.equals(type))
                throw new Store.ApiException(400, "type is story or activity");
            List<Store.Notice> all = store.notificationsOf(me.id, type);
            JsonArray array = new JsonArray();
            for (Store.Notice n : page(req, all)) array.add(noticeJson(n, me));
            JsonObject o = new JsonObject();
            o.add("notifications", array);
            o.addProperty("next", nextLink(req, all.size()));
            return ok(o);
        }
        if (is(req, "GET", "notifications/count")) {
            int story = store.unreadCount(me.id, NotificationType.Story);
            int activity = store.unreadCount(me.id, NotificationType.Activity);
            JsonObject o = new JsonObject();
            o.addProperty("storyCount", story);
            o.addProperty("activityCount", activity);
            o.addProperty("totalCount", story + activity);
            return ok(o);
        }
        if (is(req, "POST", "notifications/clear")) {
            store.clearNotifications(me);
            return message(200, "Notifications cleared");
        }
        if (is(req, "PUT", "notifications/settings/mobile/*")) {
            store.setNotificationSetting(me, true, req.arg(0), req.form.get("value"));
            return message(200, "Mobile " + req.arg(0) + " is " + req.form.get("value"));
        }
        if (is(req, "PUT", "notifications/settings/email/*")) {
            store.setNotificationSetting(me, false, req.arg(0), req.form.get("value"));
            return message(200, "Email " + req.arg(0) + " is " + req.form.get("value"));
        }

        // Conversations
        if (is(req, "GET", "conversations")) {
            List<Store.Conversation> all = store.conversationsOf(me.id);
            int unread = 0;
            for (Store.Conversation c : all) {
                if (c.unreadFor(me.id) > 0) unread++;
            }
            JsonArray array = new JsonArray();
            for (Store.Conversation c : page(req, all)) array.add(conversationJson(c, me));
            JsonObject o = new JsonObject();
            o.add("conversations", array);
            o.addProperty("unread", unread);
            o.addProperty("next", nextLink(req, all.size()));
            return ok(o);
        }
        if (is(req, "POST", "conversations")) {
            Store.Conversation c = store.newConversation(me, req.form.get("users"), req.form.get("message"));
            JsonObject o = new JsonObject();
            o.add("conversation", conversationJson(c, me));
            return ok(o);
        }
        if (is(req, "GET", "conversations/*/messages")) {
            Store.Conversation c = store.participantConversation(me, req.arg(0));
            List<Store.Message> newestFirst = new ArrayList<Store.Message>(c.messages);
            Collections.reverse(newestFirst);
            List<Store.Message> shown = new ArrayList<Store.Message>(page(req, newestFirst));
            Collections.reverse(shown);
            store.markRead(me, c);
            JsonArray messages = new JsonArray();
            for (Store.Message m : shown) messages.add(messageJson(m, me));
            JsonObject o = new JsonObject();
            o.add("messages", messages);
            o.add("users", otherUsers(c, me));
            o.addProperty("next", nextLink(req, newestFirst.size()));
            return ok(o);
        }
        if (is(req, "POST", "conversations/*/messages")) {
            Store.Conversation c = store.send(me, req.arg(0), req.form.get("message"));
            JsonObject o = new JsonObject();
            o.add("conversation", conversationJson(c, me));
            return ok(o);
        }

        return req.pathKnown ? message(405, "Method not allowed") : message(404, "Not found");
    }

    /** Matches the method and a path pattern in which '*' is any one segment (kept in req.args). */
    private static boolean is(Request req, String method, String pattern) {
        String[] parts = pattern.split("/");
        if (parts.length != req.path.size()) return false;
        List<String> args = new ArrayList<String>();
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].equals("*")) args.add(req.path.get(i));
            else if (!parts[i].equals(req.path.get(i))) return false;
        }
        req.pathKnown = true;
        if (!method.equals(req.method)) return false;
        req.args.clear();
        req.args.addAll(args);
        return true;
    }

    private static final String[] PATHS = {
            "auth/logout", "users/*", "users/*/*", "users/me/devices/*", "stories", "stories/*",
            "stories/*/*", "comments/*/replies", "storyCollections", "storyCollections/*",
            "storyCollections/*/coverImage", "readlists", "readlists/*", "notifications",
            "notifications/*", "notifications/settings/*/*", "conversations", "conversations/*/messages"};

    private static boolean knownPath(Request req) {
        for (String pattern : PATHS) {
            is(req, req.method, pattern);
            if (req.pathKnown) return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- auth

    /** POST /auth/login: a Facebook token, or email (or pen name) and password. */
    private Response login(Request req) {
        String accessToken = req.form.get("accessToken");
        Store.Account account;
        if (accessToken != null) {
            String fbAccount = Store.facebookAccount(accessToken);
            account = store.findUserByFacebookId(fbAccount);
            if (account == null) {
                // Not registered yet: what RegisterFragment needs to register it.
                JsonObject o = new JsonObject();
                o.addProperty("email", Store.facebookEmail(fbAccount));
                o.addProperty("facebookId", fbAccount);
                o.addProperty("accessToken", accessToken);
                o.addProperty("message", "This Facebook account is not registered yet");
                return ok(o);
            }
        } else {
            if (req.form.get("email") == null || req.form.get("password") == null)
                throw new Store.ApiException(400, "accessToken, or email and password, are required");
            account = store.passwordLogin(req.form.get("email"), req.form.get("password"));
        }
        JsonObject o = new JsonObject();
        o.add("user", userJson(account, account));
        o.addProperty("message", "Signed in");
        Response r = ok(o);
        r.session = store.openSession(account);
        return r;
    }

    /** POST /users: registers a Facebook account; RegisterFragment then signs in with its token. */
    private Response register(Request req) {
        Map<String, String> f = req.form;
        Store.Account account = store.register(f.get("accessToken"), f.get("email"), f.get("username"),
                f.get("profileImage"), f.get("basicInfo"), f.get("role"));
        JsonObject o = new JsonObject();
        o.add("user", userJson(account, account));
        o.addProperty("message", "Registered");
        return ok(o);
    }

    // ---------------------------------------------------------------- lists

    private Response storyList(Request req, Store.Account me) {
        Map<String, String> q = req.query;
        String following = q.get("following");
        if (following != null && !"true".equals(following) && !"false".equals(following))
            throw new Store.ApiException(400, "following is true or false");
        Integer days = null;
        if (q.get("days") != null) {
            days = intParam(q, "days", 0);
            if (days < 1) throw new Store.ApiException(400, "days is a positive number");
        }
        List<Store.StoryRecord> all = store.storyList(me, q.get("type"), q.get("user"), q.get("storyCollection"),
                q.get("category"), q.get("hashtag"), "true".equals(following), q.get("keyword"),
                q.get("status"), days, dateParam(q, "since"), dateParam(q, "until"));
        JsonArray array = new JsonArray();
        for (Store.StoryRecord s : page(req, all)) array.add(storyJson(s, me, false));
        JsonObject o = new JsonObject();
        o.add("stories", array);
        o.addProperty("next", nextLink(req, all.size()));
        return ok(o);
    }

    /** GET /readlists/{id}: its "next" is a bare cursor (the offset), sent back as ?next=. */
    private Response readlist(Request req, Store.Account me) {
        Store.Readlist r = store.readlist(req.arg(0));
        List<Store.StoryRecord> all = store.readlistStories(r);
        int offset = intParam(req.query, "next", 0);
        if (offset < 0) throw new Store.ApiException(400, "next can't be negative");
        int limit = Math.min(Math.max(intParam(req.query, "limit", DEFAULT_LIMIT), 1), MAX_LIMIT);
        JsonArray array = new JsonArray();
        for (int i = offset; i < Math.min(all.size(), offset + limit); i++)
            array.add(storyJson(all.get(i), me, false));
        JsonObject o = new JsonObject();
        o.add("readlist", readlistJson(r));
        o.add("stories", array);
        o.addProperty("next", offset + limit < all.size() ? String.valueOf(offset + limit) : null);
        return ok(o);
    }

    private Response users(Request req, List<Store.Account> all, Store.Account me) {
        JsonArray array = new JsonArray();
        for (Store.Account a : page(req, all)) array.add(userJson(a, me));
        JsonObject o = new JsonObject();
        o.add("users", array);
        o.addProperty("next", nextLink(req, all.size()));
        return ok(o);
    }

    private Response userArray(List<Store.Account> all, Store.Account me) {
        JsonArray array = new JsonArray();
        for (Store.Account a : all) array.add(userJson(a, me));
        return new Response(200, array);
    }

    private static <T> List<T> page(Request req, List<T> all) {
        int offset = offset(req);
        int limit = limit(req);
        if (offset >= all.size()) return new ArrayList<T>();
        return new ArrayList<T>(all.subList(offset, Math.min(all.size(), offset + limit)));
    }

    private static int offset(Request req) {
        int offset = intParam(req.query, "offset", 0);
        if (offset < 0) throw new Store.ApiException(400, "offset can't be negative");
        return offset;
    }

    private static int limit(Request req) {
        int limit = intParam(req.query, "limit", DEFAULT_LIMIT);
        if (limit < 1) throw new Store.ApiException(400, "limit is at least 1");
        return Math.min(limit, MAX_LIMIT);
    }

    /** The absolute link to the following page: same path, every filter, the next offset. */
    private String nextLink(Request req, int total) {
        int offset = offset(req);
        int limit = limit(req);
        if (offset + limit >= total) return null;
        StringBuilder sb = new StringBuilder(baseUrl).append(req.rawPath).append('?');
        for (Map.Entry<String, String> e : req.query.entrySet()) {
            if (e.getKey().equals("offset") || e.getKey().equals("limit")) continue;
            sb.append(encode(e.getKey())).append('=').append(encode(e.getValue())).append('&');
        }
        sb.append("offset=").append(offset + limit).append("&limit=").append(limit);
        return sb.toString();
    }

    // ---------------------------------------------------------------- JSON

    private JsonObject userJson(Store.Account u, Store.Account viewer) {
        JsonObject o = new JsonObject();
        boolean self = viewer != null && viewer.id.equals(u.id);
        o.addProperty("_id", u.id);
        o.addProperty("name", u.name);
        o.addProperty("username", u.username);
        if (self || store.isAdmin(viewer)) o.addProperty("email", u.email);
        o.addProperty("profileImage", imageUrl(u.profileImageId));
        o.addProperty("coverImage", imageUrl(u.coverImageId));
        o.addProperty("basicInfo", u.basicInfo);
        o.addProperty("role", u.role);
        String relation = self ? UserRelation.SELF
                : viewer != null && store.isFollowing(viewer.id, u.id) ? UserRelation.FOLLOWING
                : UserRelation.NOT_FOLLOW;
        o.addProperty("relation", relation);
        if (!self && viewer != null) {
            Store.Conversation c = store.conversationBetween(viewer.id, u.id);
            if (c != null) o.addProperty("conversation", c.id);
        }
        o.addProperty("followersCount", store.followers(u.id).size());
        o.addProperty("followingsCount", store.followings(u.id).size());
        o.addProperty("storiesCount", store.storiesCount(u));
        o.addProperty("collectionsCount", store.booksCount(u));
        o.addProperty("isAdmin", store.isAdmin(u));
        if (self) {
            o.addProperty("hasPassword", u.hasPassword());
            JsonObject email = new JsonObject();
            for (Map.Entry<String, Boolean> e : u.emailSettings.entrySet()) email.addProperty(e.getKey(), e.getValue());
            o.add("emailNotifications", email);
            JsonObject mobile = new JsonObject();
            for (Map.Entry<String, Boolean> e : u.mobileSettings.entrySet()) mobile.addProperty(e.getKey(), e.getValue());
            o.add("mobileNotifications", mobile);
        }
        return o;
    }

    /** full: as GET /stories/{id} answers, with a read token and more stories to read. */
    private JsonObject storyJson(Store.StoryRecord s, Store.Account viewer, boolean full) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", s.id);
        o.addProperty("title", s.title);
        o.addProperty("content", s.content);
        o.addProperty("status", s.status);
        o.addProperty("publishTime", formatDate(s.publishTime));
        o.add("user", userJson(store.findUserById(s.authorId), viewer));
        if (s.categoryId != null) {
            JsonObject category = new JsonObject();
            category.addProperty("_id", s.categoryId);
            category.addProperty("name", categoryName(s.categoryId));
            o.add("category", category);
        }
        JsonObject copyright = new JsonObject();
        copyright.addProperty("attribution", true);
        copyright.addProperty("nonCommercial", s.nonCommercial);
        copyright.addProperty("nonDerivative", s.nonDerivative);
        copyright.addProperty("shareAlike", s.shareAlike);
        o.add("copyright", copyright);
        if (s.staffPickTime != null) {
            JsonObject pick = new JsonObject();
            pick.addProperty("time", formatDate(s.staffPickTime));
            pick.addProperty("score", store.popularity(s));
            o.add("staffPick", pick);
        }
        if (s.bookId != null) o.add("storyCollection", bookJson(store.findBook(s.bookId), viewer));
        o.addProperty("commentsCount", store.commentsCount(s));
        o.addProperty("likesCount", s.likes.size());
        JsonArray tags = new JsonArray();
        for (String tag : s.hashtags) tags.add(new com.google.gson.JsonPrimitive(tag));
        o.add("hashtags", tags);
        o.addProperty("coverImage", imageUrl(s.coverImageId));
        o.addProperty("isLiked", viewer != null && s.likes.containsKey(viewer.id));
        o.addProperty("isRead", viewer != null && s.readers.contains(viewer.id));
        o.addProperty("isBookmarked", viewer != null && store.isBookmarked(viewer.id, s.id));
        o.addProperty("storyUrl", ObdeDexConfig.SHARED_BASE_URL + s.id);
        if (full) {
            if (viewer != null && !Store.STATUS_DRAFT.equals(s.status))
                o.addProperty("token", store.readToken(s, viewer));
            JsonArray similar = new JsonArray();
            for (Store.StoryRecord other : store.similarStories(s, false)) similar.add(storyJson(other, viewer, false));
            o.add("similarStories", similar);
            JsonArray sameUser = new JsonArray();
            for (Store.StoryRecord other : store.similarStories(s, true)) sameUser.add(storyJson(other, viewer, false));
            o.add("sameUserStories", sameUser);
        }
        return o;
    }

    private JsonObject bookJson(Store.Book b, Store.Account viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", b.id);
        o.addProperty("name", b.name);
        o.addProperty("description", b.description);
        o.addProperty("coverImage", imageUrl(b.coverImageId));
        o.addProperty("publishTime", formatDate(b.created));
        o.addProperty("storiesCount", store.storiesInBook(b));
        o.add("user", userJson(store.findUserById(b.ownerId), viewer));
        return o;
    }

    /** A comment with its replies, or a reply (with the id of its comment). */
    private JsonObject commentJson(Store.CommentRecord c, Store.Account viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", c.id);
        o.addProperty("content", c.content);
        o.addProperty("time", formatDate(c.time));
        o.add("user", userJson(store.findUserById(c.userId), viewer));
        if (c.parentId == null) {
            JsonArray replies = new JsonArray();
            for (Store.CommentRecord r : c.replies) replies.add(commentJson(r, viewer));
            o.add("replies", replies);
        } else {
            o.addProperty("commentId", c.parentId);
        }
        return o;
    }

    private JsonObject readlistJson(Store.Readlist r) {
        List<Store.StoryRecord> stories = store.readlistStories(r);
        String cover = null;
        for (Store.StoryRecord s : stories) {
            if (s.coverImageId != null) {
                cover = s.coverImageId;
                break;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("_id", r.id);
        o.addProperty("name", r.name);
        o.addProperty("description", r.description);
        o.addProperty("coverImage", imageUrl(cover));
        o.addProperty("time", formatDate(r.time));
        o.addProperty("storiesCount", stories.size());
        o.addProperty("url", ObdeDexConfig.SHARED_READLIST_URL + r.id);
        return o;
    }

    private JsonObject noticeJson(Store.Notice n, Store.Account viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", n.id);
        o.addProperty("type", n.type);
        o.addProperty("action", n.action);
        o.addProperty("time", formatDate(n.time));
        o.addProperty("read", n.read);
        if (n.storyId != null) o.add("storyContent", storyJson(store.findStory(n.storyId), viewer, false));
        o.add("userContent", userJson(store.findUserById(n.subjectUserId), viewer));
        o.addProperty("usersCount", n.actorIds.size());
        o.add("lastUser", userJson(store.findUserById(n.actorIds.get(n.actorIds.size() - 1)), viewer));
        return o;
    }

    private JsonObject conversationJson(Store.Conversation c, Store.Account viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", c.id);
        o.add("users", otherUsers(c, viewer));
        if (c.last() != null) o.add("lastMessage", messageJson(c.last(), viewer));
        o.addProperty("unread", c.unreadFor(viewer.id));
        return o;
    }

    private JsonArray otherUsers(Store.Conversation c, Store.Account viewer) {
        JsonArray users = new JsonArray();
        for (String id : c.userIds) {
            if (!id.equals(viewer.id)) users.add(userJson(store.findUserById(id), viewer));
        }
        return users;
    }

    private JsonObject messageJson(Store.Message m, Store.Account viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", m.id);
        o.addProperty("content", m.content);
        o.addProperty("time", formatDate(m.time));
        o.add("user", userJson(store.findUserById(m.userId), viewer));
        return o;
    }

    private static String categoryName(String id) {
        if (CategoryId.ShortStory.equals(id)) return "Short Story";
        return id.substring(0, 1).toUpperCase(Locale.US) + id.substring(1);
    }

    String imageUrl(String imageId) {
        return imageId == null ? null : baseUrl + "/images/" + imageId + ".jpg";
    }

    // ---------------------------------------------------------------- values

    private static Response ok(JsonElement json) {
        return new Response(200, json);
    }

    static Response message(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        return new Response(status, o);
    }

    private static int intParam(Map<String, String> params, String name, int fallback) {
        String value = params.get(name);
        if (value == null || value.isEmpty()) return fallback;
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new Store.ApiException(400, name + " is a number");
        }
    }

    private static Date dateParam(Map<String, String> params, String name) {
        String value = params.get(name);
        if (value == null || value.isEmpty()) return null;
        for (String pattern : new String[]{"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd"}) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            format.setLenient(false);
            try {
                return format.parse(value);
            } catch (ParseException e) {
                // next pattern
            }
        }
        throw new Store.ApiException(400, name + " is an ISO-8601 UTC date");
    }

    static String formatDate(Date date) {
        if (date == null) return null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
