/* Stand-in for the app's REST backend (which can't be had): its in-memory data and the rules
 * that the requests go through. Backend serves it over HTTP; Api turns requests into calls here
 * and the records into the JSON the app reads. Every method is synchronized on the store. */
package co.obdedex.backend;

import co.obdedex.obdedex.constants.CategoryId;
import co.obdedex.obdedex.constants.EmailNotificationType;
import co.obdedex.obdedex.constants.MobileNotificationType;
import co.obdedex.obdedex.constants.NotificationAction;
import co.obdedex.obdedex.constants.NotificationType;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class Store {

    /** Comma-separated usernames or emails of the accounts that get the admin role. */
    public static final String ADMINS_PROPERTY = "obdedex.backend.admins";
    /** LoginManager.TOKEN_PREFIX of the Facebook sign-in stand-in. */
    public static final String FACEBOOK_TOKEN_PREFIX = "fbtoken-";
    /** Where a Facebook account's email is made up, for accounts the backend doesn't know. */
    public static final String FACEBOOK_EMAIL_DOMAIN = "facebook.example";

    static final String STATUS_DRAFT = "draft";
    static final String STATUS_PUBLIC = "public";
    static final String STATUS_HIDDEN = "hidden";

    static final List<String> CATEGORIES = Arrays.asList(CategoryId.Emotion, CategoryId.Experience,
            CategoryId.Idea, CategoryId.Inspiration, CategoryId.Knowledge, CategoryId.ShortStory);
    static final List<String> MOBILE_KEYS = Arrays.asList(MobileNotificationType.Follow,
            MobileNotificationType.PublishStory, MobileNotificationType.UpdateStory,
            MobileNotificationType.Like, MobileNotificationType.Comment,
            MobileNotificationType.CommentReply, MobileNotificationType.DirectMessage,
            MobileNotificationType.StaffPick);
    static final List<String> EMAIL_KEYS = Arrays.asList(EmailNotificationType.StaffPick,
            EmailNotificationType.ThankYou);

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** A rule said no: the HTTP status and the message that goes back in {"message": ...}. */
    public static class ApiException extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        ApiException(int status, String message) {
            super(message);
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }

    public static final class Account {
        final String id;
        String username;
        String name;
        String email;
        String basicInfo;
        String role;
        String facebookId;
        String passwordSalt;
        String passwordHash;
        String profileImageId;
        String coverImageId;
        final Date created = new Date();
        final Map<String, Boolean> mobileSettings = new LinkedHashMap<String, Boolean>();
        final Map<String, Boolean> emailSettings = new LinkedHashMap<String, Boolean>();
        final Set<String> devices = new LinkedHashSet<String>();

        Account(String id) {
            this.id = id;
            for (String key : MOBILE_KEYS) mobileSettings.put(key, true);
            for (String key : EMAIL_KEYS) emailSettings.put(key, true);
        }

        public String getId() { return id; }
        public String getUsername() { return username; }
        public String getName() { return name; }
        public String getEmail() { return email; }
        public String getBasicInfo() { return basicInfo; }
        public String getRole() { return role; }
        public String getFacebookId() { return facebookId; }
        public boolean hasPassword() { return passwordHash != null; }
        public String getProfileImageId() { return profileImageId; }
        public String getCoverImageId() { return coverImageId; }
        public boolean getMobileSetting(String key) { return Boolean.TRUE.equals(mobileSettings.get(key)); }
        public boolean getEmailSetting(String key) { return Boolean.TRUE.equals(emailSettings.get(key)); }
        public List<String> getDevices() { return new ArrayList<String>(devices); }
    }

    public static final class StoryRecord {
        final String id;
        final String authorId;
        String title = "";
        String content = "";
        String status = STATUS_DRAFT;
        String categoryId;
        List<String> hashtags = new ArrayList<String>();
        String bookId;
        String coverImageId;
        boolean nonCommercial;
        boolean nonDerivative;
        boolean shareAlike;
        boolean facebookShare;
        final Date created = new Date();
        Date publishTime;
        Date updated;
        /** Who liked it and when, oldest first. */
        final LinkedHashMap<String, Date> likes = new LinkedHashMap<String, Date>();
        final Set<String> readers = new LinkedHashSet<String>();
        int reads;
        Date staffPickTime;
        int boosts;
        Date lastBoost;
        /** Times the writer had it posted to Facebook on publishing (facebookShare). */
        int facebookPosts;

        StoryRecord(String id, String authorId) {
            this.id = id;
            this.authorId = authorId;
        }

        public String getId() { return id; }
        public String getAuthorId() { return authorId; }
        public String getTitle() { return title; }
        public String getContent() { return content; }
        public String getStatus() { return status; }
        public String getCategoryId() { return categoryId; }
        public List<String> getHashtags() { return new ArrayList<String>(hashtags); }
        public String getBookId() { return bookId; }
        public String getCoverImageId() { return coverImageId; }
        public boolean isNonCommercial() { return nonCommercial; }
        public boolean isNonDerivative() { return nonDerivative; }
        public boolean isShareAlike() { return shareAlike; }
        public Date getPublishTime() { return publishTime; }
        public List<String> getLikers() { return new ArrayList<String>(likes.keySet()); }
        public int getReads() { return reads; }
        public boolean isStaffPick() { return staffPickTime != null; }
        public int getBoosts() { return boosts; }
        public int getFacebookPosts() { return facebookPosts; }
    }

    public static final class Book {
        final String id;
        final String ownerId;
        String name;
        String description;
        String coverImageId;
        final Date created = new Date();

        Book(String id, String ownerId) {
            this.id = id;
            this.ownerId = ownerId;
        }

        public String getId() { return id; }
        public String getOwnerId() { return ownerId; }
        public String getName() { return name; }
        public String getDescription() { return description; }
        public String getCoverImageId() { return coverImageId; }
    }

    /** A comment, or a reply when parentId is set. */
    public static final class CommentRecord {
        final String id;
        final String storyId;
        final String parentId;
        final String userId;
        final String content;
        final Date time = new Date();
        final List<CommentRecord> replies = new ArrayList<CommentRecord>();

        CommentRecord(String id, String storyId, String parentId, String userId, String content) {
            this.id = id;
            this.storyId = storyId;
            this.parentId = parentId;
            this.userId = userId;
            this.content = content;
        }

        public String getId() { return id; }
        public String getStoryId() { return storyId; }
        public String getParentId() { return parentId; }
        public String getUserId() { return userId; }
        public String getContent() { return content; }
        public List<CommentRecord> getReplies() { return new ArrayList<CommentRecord>(replies); }
    }

    public static final class Readlist {
        final String id;
        final String name;
        final String description;
        final Date time = new Date();
        final List<String> storyIds = new ArrayList<String>();

        Readlist(String id, String name, String description) {
            this.id = id;
            this.name = name;
            this.description = description;
        }

        public String getId() { return id; }
        public String getName() { return name; }
        public List<String> getStoryIds() { return new ArrayList<String>(storyIds); }
    }

    public static final class Conversation {
        final String id;
        final List<String> userIds;
        final List<Message> messages = new ArrayList<Message>();

        Conversation(String id, List<String> userIds) {
            this.id = id;
            this.userIds = userIds;
        }

        public String getId() { return id; }
        public List<String> getUserIds() { return new ArrayList<String>(userIds); }
        public List<Message> getMessages() { return new ArrayList<Message>(messages); }

        Message last() {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }

        int unreadFor(String userId) {
            int unread = 0;
            for (Message m : messages) {
                if (!m.userId.equals(userId) && !m.readBy.contains(userId)) unread++;
            }
            return unread;
        }
    }

    public static final class Message {
        final String id;
        final String userId;
        final String content;
        final Date time;
        final Set<String> readBy = new LinkedHashSet<String>();

        Message(String id, String userId, String content, Date time) {
            this.id = id;
            this.userId = userId;
            this.content = content;
            this.time = time;
        }

        public String getId() { return id; }
        public String getUserId() { return userId; }
        public String getContent() { return content; }
        public boolean isReadBy(String userId) { return userId.equals(this.userId) || readBy.contains(userId); }
    }

    /**
     * A notification. Likes, comments, replies, staff picks and story news about one story
     * gather while unread: one notice with every actor, the last one first in line.
     */
    public static final class Notice {
        final String id;
        final String recipientId;
        final String type;
        final String action;
        final String storyId;
        final String subjectUserId;
        final List<String> actorIds = new ArrayList<String>();
        Date time = new Date();
        boolean read;

        Notice(String id, String recipientId, String type, String action, String storyId,
               String subjectUserId) {
            this.id = id;
            this.recipientId = recipientId;
            this.type = type;
            this.action = action;
            this.storyId = storyId;
            this.subjectUserId = subjectUserId;
        }

        public String getId() { return id; }
        public String getType() { return type; }
        public String getAction() { return action; }
        public String getStoryId() { return storyId; }
        public String getSubjectUserId() { return subjectUserId; }
        public List<String> getActorIds() { return new ArrayList<String>(actorIds); }
        public boolean isRead() { return read; }
    }

    public static final class Report {
        final String kind;
        final String targetId;
        final String reporterId;
        final String reason;
        final Date time = new Date();

        Report(String kind, String targetId, String reporterId, String reason) {
            this.kind = kind;
            this.targetId = targetId;
            this.reporterId = reporterId;
            this.reason = reason;
        }

        public String getKind() { return kind; }
        public String getTargetId() { return targetId; }
        public String getReporterId() { return reporterId; }
        public String getReason() { return reason; }
    }

    /** A push (to a device token) or an email the real backend would have sent. */
    public static final class Delivery {
        final String channel;
        final String recipientId;
        final String address;
        final String action;
        final String text;

        Delivery(String channel, String recipientId, String address, String action, String text) {
            this.channel = channel;
            this.recipientId = recipientId;
            this.address = address;
            this.action = action;
            this.text = text;
        }

        public String getChannel() { return channel; }
        public String getRecipientId() { return recipientId; }
        public String getAddress() { return address; }
        public String getAction() { return action; }
        public String getText() { return text; }
    }

    private final SecureRandom random = new SecureRandom();
    private long nextId = (System.currentTimeMillis() / 1000L) << 24;

    final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    final Map<String, StoryRecord> stories = new LinkedHashMap<String, StoryRecord>();
    final Map<String, Book> books = new LinkedHashMap<String, Book>();
    final Map<String, CommentRecord> comments = new LinkedHashMap<String, CommentRecord>();
    final Map<String, Readlist> readlists = new LinkedHashMap<String, Readlist>();
    final Map<String, Conversation> conversations = new LinkedHashMap<String, Conversation>();
    final List<Notice> notices = new ArrayList<Notice>();
    final List<Report> reports = new ArrayList<Report>();
    final List<Delivery> deliveries = new ArrayList<Delivery>();
    final Map<String, byte[]> images = new HashMap<String, byte[]>();
    final Map<String, String> sessions = new HashMap<String, String>();
    /** follower id -> (followed id -> since), in follow order. */
    final Map<String, LinkedHashMap<String, Date>> follows = new HashMap<String, LinkedHashMap<String, Date>>();
    /** user id -> (story id -> when bookmarked). */
    final Map<String, LinkedHashMap<String, Date>> bookmarks = new HashMap<String, LinkedHashMap<String, Date>>();
    final Map<String, Set<String>> skipped = new HashMap<String, Set<String>>();
    /** read token -> story id + " " + user id; one token per storyData, good for one read. */
    final Map<String, String> readTokens = new HashMap<String, String>();
    final Map<String, Set<String>> facebookFriends = new HashMap<String, Set<String>>();
    /** "network url" -> times shared. */
    final Map<String, Integer> shares = new HashMap<String, Integer>();

    // ---------------------------------------------------------------- ids, images, admin

    synchronized String newId() {
        nextId += 1 + random.nextInt(16);
        return String.format(Locale.US, "%024x", nextId);
    }

    synchronized String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format(Locale.US, "%02x", b & 0xff));
        return sb.toString();
    }

    /** Base64 image text (line breaks allowed) -> the id it is kept under. */
    synchronized String putImage(String base64) {
        if (base64 == null || base64.trim().isEmpty())
            throw new ApiException(400, "image is required");
        byte[] bytes;
        try {
            bytes = Base64.getDecoder().decode(base64.replaceAll("\\s", ""));
        } catch (IllegalArgumentException e) {
            throw new ApiException(400, "image is not valid Base64");
        }
        if (bytes.length == 0)
            throw new ApiException(400, "image is empty");
        String id = newId();
        images.put(id, bytes);
        return id;
    }

    /** The bytes of an uploaded image, or null. */
    public synchronized byte[] image(String imageId) {
        byte[] bytes = images.get(imageId);
        return bytes == null ? null : bytes.clone();
    }

    public synchronized boolean isAdmin(Account account) {
        if (account == null) return false;
        String admins = System.getProperty(ADMINS_PROPERTY, "");
        for (String name : admins.split(",")) {
            name = name.trim();
            if (name.isEmpty()) continue;
            if (name.equalsIgnoreCase(account.username) || name.equalsIgnoreCase(account.email))
                return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- accounts and sessions

    public synchronized Account findUserById(String id) {
        return id == null ? null : accounts.get(id);
    }

    public synchronized Account findUserByUsername(String username) {
        if (username == null) return null;
        for (Account a : accounts.values()) {
            if (username.equalsIgnoreCase(a.username)) return a;
        }
        return null;
    }

    public synchronized Account findUserByEmail(String email) {
        if (email == null) return null;
        for (Account a : accounts.values()) {
            if (email.equalsIgnoreCase(a.email)) return a;
        }
        return null;
    }

    public synchronized Account findUserByFacebookId(String facebookId) {
        if (facebookId == null) return null;
        for (Account a : accounts.values()) {
            if (facebookId.equals(a.facebookId)) return a;
        }
        return null;
    }

    /** "me" (the viewer), an id or a username. */
    synchronized Account resolveUser(String idOrName, Account viewer) {
        if ("me".equals(idOrName)) return viewer;
        Account a = accounts.get(idOrName);
        if (a == null) a = findUserByUsername(idOrName);
        if (a == null) throw new ApiException(404, "User not found");
        return a;
    }

    synchronized Account sessionUser(String token) {
        if (token == null || token.isEmpty()) return null;
        String userId = sessions.get(token);
        return userId == null ? null : accounts.get(userId);
    }

    public synchronized String openSession(Account account) {
        String token = newToken();
        sessions.put(token, account.id);
        return token;
    }

    synchronized void closeSession(String token) {
        sessions.remove(token);
    }

    /** The sessions a user holds now (tests: did logout end it?). */
    public synchronized int sessionCount(String userId) {
        int count = 0;
        for (String id : sessions.values()) {
            if (id.equals(userId)) count++;
        }
        return count;
    }

    /** The Facebook account a token of the sign-in stand-in names; 401 for any other token. */
    static String facebookAccount(String accessToken) {
        if (accessToken == null || !accessToken.startsWith(FACEBOOK_TOKEN_PREFIX)
                || accessToken.length() == FACEBOOK_TOKEN_PREFIX.length())
            throw new ApiException(401, "Invalid Facebook access token");
        // The account id is read from the token text itself, so "fbtoken-alice" names "alice" and
        // nothing is asked of Facebook. Facebook's own access tokens are opaque, and a server
        // learns the account behind one only by asking Facebook's Graph API.
        return accessToken.substring(FACEBOOK_TOKEN_PREFIX.length());
    }

    static String facebookEmail(String account) {
        return account.toLowerCase(Locale.US).replaceAll("[^a-z0-9._-]", ".") + "@" + FACEBOOK_EMAIL_DOMAIN;
    }

    synchronized Account passwordLogin(String email, String password) {
        Account a = findUserByEmail(email);
        if (a == null) a = findUserByUsername(email);
        if (a == null || a.passwordHash == null || password == null
                || !hash(a.passwordSalt, password).equals(a.passwordHash))
            throw new ApiException(401, "Wrong email or password");
        return a;
    }

    /** Registers the Facebook account that accessToken names (UserService.create). */
    synchronized Account register(String accessToken, String email, String username,
                                  String profileImage, String basicInfo, String role) {
        String fbAccount = facebookAccount(accessToken);
        if (findUserByFacebookId(fbAccount) != null)
            throw new ApiException(409, "This Facebook account is already registered");
        Account a = newAccount(username, email);
        a.facebookId = fbAccount;
        a.basicInfo = trimToNull(basicInfo);
        a.role = trimToNull(role);
        if (profileImage != null && !profileImage.trim().isEmpty())
            a.profileImageId = putImage(profileImage);
        accounts.put(a.id, a);
        return a;
    }

    /**
     * An account with a password, for tests and the start command (the app only registers
     * Facebook accounts; a password is set later in EditProfileFragment).
     */
    public synchronized Account createAccount(String username, String email, String password) {
        Account a = newAccount(username, email);
        if (password != null) setPassword(a, password);
        accounts.put(a.id, a);
        return a;
    }

    /** A registered Facebook account, as UserService.create leaves it (tests, start command). */
    public synchronized Account createFacebookAccount(String facebookAccount, String username) {
        return register(FACEBOOK_TOKEN_PREFIX + facebookAccount, facebookEmail(facebookAccount), username,
                null, null, null);
    }

    private Account newAccount(String username, String email) {
        username = trimToNull(username);
        email = trimToNull(email);
        checkUsername(username, null);
        checkEmail(email, null);
        Account a = new Account(newId());
        a.username = username;
        a.name = username;
        a.email = email;
        return a;
    }

    private void checkUsername(String username, Account self) {
        if (username == null || username.length() < 2 || username.length() > 30)
            throw new ApiException(400, "A pen name has 2 to 30 characters");
        if (username.equals("me") || username.contains("/"))
            throw new ApiException(400, "This pen name can't be used");
        Account other = findUserByUsername(username);
        if (other != null && other != self)
            throw new ApiException(409, "This pen name is already taken");
    }

    private void checkEmail(String email, Account self) {
        if (email == null || !EMAIL.matcher(email).matches())
            throw new ApiException(400, "Invalid email address");
        Account other = findUserByEmail(email);
        if (other != null && other != self)
            throw new ApiException(409, "This email is already registered");
    }

    private void setPassword(Account a, String password) {
        if (password.length() < 4)
            throw new ApiException(400, "A password has at least 4 characters");
        a.passwordSalt = newToken();
        a.passwordHash = hash(a.passwordSalt, password);
    }

    private static String hash(String salt, String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] out = digest.digest((salt + ":" + password).getBytes(UTF8));
            StringBuilder sb = new StringBuilder();
            for (byte b : out) sb.append(String.format(Locale.US, "%02x", b & 0xff));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** PUT /users/{id}: null leaves a field as it is. */
    synchronized void updateUser(Account viewer, Account target, String username, String oldPassword,
                                 String password, String name, String email, String basicInfo,
                                 String role) {
        if (target != viewer)
            throw new ApiException(403, "You can only change your own profile");
        if (username != null) checkUsername(username.trim(), viewer);
        if (email != null) checkEmail(email.trim(), viewer);
        if (password != null && viewer.passwordHash != null
                && (oldPassword == null || !hash(viewer.passwordSalt, oldPassword).equals(viewer.passwordHash)))
            // 403, not 401: the session is good (and a JVM's HttpURLConnection drops the body of a
            // 401 to a request with a body, so the app could not show this message).
            throw new ApiException(403, "The old password is wrong");
        if (password != null) setPassword(viewer, password);
        if (username != null) viewer.username = username.trim();
        if (email != null) viewer.email = email.trim();
        if (name != null) viewer.name = trimToNull(name);
        if (basicInfo != null) viewer.basicInfo = trimToNull(basicInfo);
        if (role != null) viewer.role = trimToNull(role);
    }

    public synchronized void addDevice(Account viewer, String token) {
        if (token == null || token.trim().isEmpty())
            throw new ApiException(400, "token is required");
        token = token.trim();
        // A device belongs to whoever registered it last.
        for (Account a : accounts.values()) a.devices.remove(token);
        viewer.devices.add(token);
    }

    synchronized void removeDevice(Account viewer, String token) {
        if (!viewer.devices.remove(token))
            throw new ApiException(404, "Device not registered");
    }

    public synchronized void setNotificationSetting(Account viewer, boolean mobile, String key, String value) {
        List<String> keys = mobile ? MOBILE_KEYS : EMAIL_KEYS;
        if (!keys.contains(key))
            throw new ApiException(400, "Unknown notification setting: " + key);
        if (!"on".equals(value) && !"off".equals(value))
            throw new ApiException(400, "value is on or off");
        (mobile ? viewer.mobileSettings : viewer.emailSettings).put(key, "on".equals(value));
    }

    // ---------------------------------------------------------------- follows

    public synchronized boolean isFollowing(String followerId, String followedId) {
        LinkedHashMap<String, Date> followed = follows.get(followerId);
        return followed != null && followed.containsKey(followedId);
    }

    /** Who follows userId, latest first. */
    public synchronized List<Account> followers(String userId) {
        final Map<Account, Date> since = new HashMap<Account, Date>();
        for (Map.Entry<String, LinkedHashMap<String, Date>> e : follows.entrySet()) {
            Date d = e.getValue().get(userId);
            if (d != null && accounts.containsKey(e.getKey())) since.put(accounts.get(e.getKey()), d);
        }
        List<Account> list = new ArrayList<Account>(since.keySet());
        Collections.sort(list, new Comparator<Account>() {
            @Override
            public int compare(Account a, Account b) {
                return since.get(b).compareTo(since.get(a));
            }
        });
        return list;
    }

    /** Whom userId follows, latest first. */
    public synchronized List<Account> followings(String userId) {
        List<Account> list = new ArrayList<Account>();
        LinkedHashMap<String, Date> followed = follows.get(userId);
        if (followed != null) {
            for (String id : followed.keySet()) list.add(0, accounts.get(id));
        }
        return list;
    }

    synchronized boolean follow(Account viewer, Account target) {
        if (viewer == target)
            throw new ApiException(400, "You can't follow yourself");
        LinkedHashMap<String, Date> followed = follows.get(viewer.id);
        if (followed == null) {
            followed = new LinkedHashMap<String, Date>();
            follows.put(viewer.id, followed);
        }
        if (followed.containsKey(target.id)) return false;
        followed.put(target.id, new Date());
        notify(target.id, viewer.id, NotificationAction.Follow, null);
        return true;
    }

    synchronized boolean unfollow(Account viewer, Account target) {
        LinkedHashMap<String, Date> followed = follows.get(viewer.id);
        return followed != null && followed.remove(target.id) != null;
    }

    /** Writers for a new account: the ones it doesn't follow yet, most followed first. */
    synchronized List<Account> suggestions(final Account viewer) {
        List<Account> list = new ArrayList<Account>();
        for (Account a : accounts.values()) {
            if (a != viewer && !isFollowing(viewer.id, a.id)) list.add(a);
        }
        Collections.sort(list, new Comparator<Account>() {
            @Override
            public int compare(Account a, Account b) {
                int byFollowers = followers(b.id).size() - followers(a.id).size();
                return byFollowers != 0 ? byFollowers : storiesCount(b) - storiesCount(a);
            }
        });
        return list.size() > 20 ? new ArrayList<Account>(list.subList(0, 20)) : list;
    }

    /**
     * Makes two or more Facebook accounts friends of each other, as Facebook would tell the
     * backend (tests and the start command; nothing in the app's API does it).
     */
    public synchronized void addFacebookFriends(String account, String... friends) {
        for (String friend : friends) {
            if (friend.equals(account)) continue;
            friendSet(account).add(friend);
            friendSet(friend).add(account);
        }
    }

    private Set<String> friendSet(String account) {
        Set<String> set = facebookFriends.get(account);
        if (set == null) {
            set = new LinkedHashSet<String>();
            facebookFriends.put(account, set);
        }
        return set;
    }

    synchronized List<Account> facebookFriendsOf(Account viewer) {
        List<Account> list = new ArrayList<Account>();
        if (viewer.facebookId == null) return list;
        for (String friend : friendSet(viewer.facebookId)) {
            Account a = findUserByFacebookId(friend);
            if (a != null && a != viewer) list.add(a);
        }
        return list;
    }

    synchronized List<Account> searchUsers(String keyword) {
        String k = keyword == null ? "" : keyword.trim().toLowerCase(Locale.US);
        List<Account> list = new ArrayList<Account>();
        for (Account a : accounts.values()) {
            if (k.isEmpty() || contains(a.username, k) || contains(a.name, k) || contains(a.basicInfo, k)
                    || contains(a.role, k))
                list.add(a);
        }
        return list;
    }

    synchronized void report(String kind, String targetId, Account viewer, String reason) {
        if (reason == null || reason.trim().isEmpty())
            throw new ApiException(400, "reason is required");
        reports.add(new Report(kind, targetId, viewer.id, reason.trim()));
    }

    public synchronized List<Report> reports() {
        return new ArrayList<Report>(reports);
    }

    // ---------------------------------------------------------------- counts

    /** A writer's stories that readers can open: public and hidden ones, no drafts. */
    synchronized int storiesCount(Account a) {
        int count = 0;
        for (StoryRecord s : stories.values()) {
            if (s.authorId.equals(a.id) && !STATUS_DRAFT.equals(s.status)) count++;
        }
        return count;
    }

    synchronized int booksCount(Account a) {
        int count = 0;
        for (Book b : books.values()) {
            if (b.ownerId.equals(a.id)) count++;
        }
        return count;
    }

    synchronized int storiesInBook(Book b) {
        int count = 0;
        for (StoryRecord s : stories.values()) {
            if (b.id.equals(s.bookId) && !STATUS_DRAFT.equals(s.status)) count++;
        }
        return count;
    }

    synchronized int commentsCount(StoryRecord s) {
        int count = 0;
        for (CommentRecord c : comments.values()) {
            if (c.storyId.equals(s.id)) count++;
        }
        return count;
    }

    // ---------------------------------------------------------------- stories

    public synchronized StoryRecord findStory(String id) {
        return id == null ? null : stories.get(id);
    }

    /** The viewer's stories in every status, newest first. */
    public synchronized List<StoryRecord> storiesOf(String userId) {
        List<StoryRecord> list = new ArrayList<StoryRecord>();
        for (StoryRecord s : stories.values()) {
            if (s.authorId.equals(userId)) list.add(0, s);
        }
        return list;
    }

    /** A story the viewer may see: drafts only to their writer. */
    synchronized StoryRecord visibleStory(String id, Account viewer) {
        StoryRecord s = stories.get(id);
        if (s == null || (STATUS_DRAFT.equals(s.status) && (viewer == null || !s.authorId.equals(viewer.id))))
            throw new ApiException(404, "Story not found");
        return s;
    }

    private StoryRecord ownStory(String id, Account viewer) {
        StoryRecord s = visibleStory(id, viewer);
        if (!s.authorId.equals(viewer.id))
            throw new ApiException(403, "This is not your story");
        return s;
    }

    private StoryRecord publishedStory(String id, Account viewer) {
        StoryRecord s = visibleStory(id, viewer);
        if (STATUS_DRAFT.equals(s.status))
            throw new ApiException(400, "This story is a draft");
        return s;
    }

    private void requireAdmin(Account viewer) {
        if (!isAdmin(viewer))
            throw new ApiException(403, "Only an admin can do this");
    }

    /** POST /stories: an empty draft. */
    synchronized StoryRecord createDraft(Account viewer) {
        StoryRecord s = new StoryRecord(newId(), viewer.id);
        stories.put(s.id, s);
        return s;
    }

    /**
     * A story written outside the app (tests, start command), published at once as the app's
     * publish step would, followers' notifications included.
     */
    public synchronized StoryRecord addStory(String authorId, String title, String content,
                                             String categoryId, String... hashtags) {
        Account author = accounts.get(authorId);
        if (author == null) throw new ApiException(404, "User not found");
        StoryRecord s = createDraft(author);
        Map<String, String> fields = new HashMap<String, String>();
        fields.put("title", title);
        fields.put("content", content);
        fields.put("categoryID", categoryId);
        StringBuilder tags = new StringBuilder("[");
        for (int i = 0; i < hashtags.length; i++) {
            if (i > 0) tags.append(',');
            tags.append('"').append(hashtags[i].replace("\"", "")).append('"');
        }
        fields.put("hashtags", tags.append(']').toString());
        fields.put("status", STATUS_PUBLIC);
        updateStory(author, s.id, fields);
        return s;
    }

    /**
     * PUT /stories/{id}. Absent fields stay as they are. status "public" publishes a draft (a
     * category and a title are needed then); followers hear of a first publish, and of changes
     * to a published story's title or text.
     */
    synchronized void updateStory(Account viewer, String id, Map<String, String> fields) {
        StoryRecord s = ownStory(id, viewer);
        String title = fields.containsKey("title") ? nullToEmpty(fields.get("title")) : s.title;
        String content = fields.containsKey("content") ? nullToEmpty(fields.get("content")) : s.content;
        List<String> hashtags = fields.containsKey("hashtags") ? parseHashtags(fields.get("hashtags")) : s.hashtags;
        String categoryId = s.categoryId;
        if (fields.containsKey("categoryID")) {
            categoryId = trimToNull(fields.get("categoryID"));
            if (categoryId != null && !CATEGORIES.contains(categoryId))
                throw new ApiException(400, "Unknown category: " + categoryId);
        }
        String bookId = s.bookId;
        if (fields.containsKey("storyCollectionID")) bookId = ownBookOrNull(fields.get("storyCollectionID"), viewer);
        boolean nonCommercial = bool(fields, "copyrightNonCommercial", s.nonCommercial);
        boolean nonDerivative = bool(fields, "copyrightNonDerivative", s.nonDerivative);
        boolean shareAlike = bool(fields, "copyrightShareAlike", s.shareAlike);
        boolean facebookShare = bool(fields, "facebookShare", s.facebookShare);
        String status = s.status;
        if (fields.containsKey("status") && fields.get("status") != null) {
            status = fields.get("status");
            if (!STATUS_PUBLIC.equals(status) && !STATUS_HIDDEN.equals(status) && !STATUS_DRAFT.equals(status))
                throw new ApiException(400, "status is public, hidden or draft");
            if (STATUS_DRAFT.equals(status) && !STATUS_DRAFT.equals(s.status))
                throw new ApiException(400, "A published story can't go back to draft");
        }
        boolean publishing = STATUS_DRAFT.equals(s.status) && !STATUS_DRAFT.equals(status);
        if (!STATUS_DRAFT.equals(status)) {
            if (categoryId == null)
                throw new ApiException(400, "A published story needs a category");
            if (title.trim().isEmpty())
                throw new ApiException(400, "A published story needs a title");
        }
        boolean textChanged = !title.equals(s.title) || !content.equals(s.content);

        s.title = title;
        s.content = content;
        s.hashtags = hashtags;
        s.categoryId = categoryId;
        s.bookId = bookId;
        s.nonCommercial = nonCommercial;
        s.nonDerivative = nonDerivative;
        s.shareAlike = shareAlike;
        s.facebookShare = facebookShare;
        s.status = status;
        s.updated = new Date();
        if (publishing) {
            s.publishTime = new Date();
            if (facebookShare) s.facebookPosts++;
            for (Account follower : followers(viewer.id))
                notify(follower.id, viewer.id, NotificationAction.PublishStory, s.id);
        } else if (textChanged && !STATUS_DRAFT.equals(s.status)) {
            for (Account follower : followers(viewer.id))
                notify(follower.id, viewer.id, NotificationAction.UpdateStory, s.id);
        }
    }

    /** PUT /stories/{id}/status: public or hidden, by its writer or an admin. */
    synchronized void updateStatus(Account viewer, String id, String status) {
        StoryRecord s = publishedStory(id, viewer);
        if (!s.authorId.equals(viewer.id)) requireAdmin(viewer);
        if (!STATUS_PUBLIC.equals(status) && !STATUS_HIDDEN.equals(status))
            throw new ApiException(400, "status is public or hidden");
        s.status = status;
    }

    /** PUT /stories/{id}/storyCollection: a book of the writer, or "null" for none. */
    public synchronized void updateStoryBook(Account viewer, String id, String bookId) {
        StoryRecord s = ownStory(id, viewer);
        if (bookId == null) throw new ApiException(400, "storyCollectionID is required");
        s.bookId = ownBookOrNull(bookId, viewer);
    }

    private String ownBookOrNull(String bookId, Account viewer) {
        bookId = trimToNull(bookId);
        if (bookId == null || "null".equals(bookId)) return null;
        Book b = books.get(bookId);
        if (b == null) throw new ApiException(404, "Book not found");
        if (!b.ownerId.equals(viewer.id)) throw new ApiException(403, "This is not your book");
        return b.id;
    }

    synchronized void setStoryCover(Account viewer, String id, String image) {
        StoryRecord s = ownStory(id, viewer);
        s.coverImageId = putImage(image);
    }

    synchronized void deleteStory(Account viewer, String id) {
        StoryRecord s = visibleStory(id, viewer);
        if (!s.authorId.equals(viewer.id)) requireAdmin(viewer);
        stories.remove(s.id);
        for (Iterator<CommentRecord> it = comments.values().iterator(); it.hasNext(); ) {
            if (it.next().storyId.equals(s.id)) it.remove();
        }
        for (LinkedHashMap<String, Date> marks : bookmarks.values()) marks.remove(s.id);
        for (Set<String> set : skipped.values()) set.remove(s.id);
        for (Readlist r : readlists.values()) r.storyIds.remove(s.id);
        for (Iterator<Notice> it = notices.iterator(); it.hasNext(); ) {
            if (s.id.equals(it.next().storyId)) it.remove();
        }
        for (Iterator<String> it = readTokens.values().iterator(); it.hasNext(); ) {
            if (it.next().startsWith(s.id + " ")) it.remove();
        }
    }

    synchronized boolean like(Account viewer, String id) {
        StoryRecord s = publishedStory(id, viewer);
        if (s.likes.containsKey(viewer.id)) return false;
        s.likes.put(viewer.id, new Date());
        notify(s.authorId, viewer.id, NotificationAction.Like, s.id);
        return true;
    }

    synchronized boolean unlike(Account viewer, String id) {
        StoryRecord s = publishedStory(id, viewer);
        return s.likes.remove(viewer.id) != null;
    }

    synchronized List<Account> likers(Account viewer, String id) {
        StoryRecord s = publishedStory(id, viewer);
        List<Account> list = new ArrayList<Account>();
        for (String userId : s.likes.keySet()) list.add(0, accounts.get(userId));
        return list;
    }

    synchronized boolean bookmark(Account viewer, String id) {
        StoryRecord s = publishedStory(id, viewer);
        LinkedHashMap<String, Date> marks = bookmarks.get(viewer.id);
        if (marks == null) {
            marks = new LinkedHashMap<String, Date>();
            bookmarks.put(viewer.id, marks);
        }
        if (marks.containsKey(s.id)) return false;
        marks.put(s.id, new Date());
        return true;
    }

    synchronized boolean unbookmark(Account viewer, String id) {
        StoryRecord s = publishedStory(id, viewer);
        LinkedHashMap<String, Date> marks = bookmarks.get(viewer.id);
        return marks != null && marks.remove(s.id) != null;
    }

    public synchronized boolean isBookmarked(String userId, String storyId) {
        LinkedHashMap<String, Date> marks = bookmarks.get(userId);
        return marks != null && marks.containsKey(storyId);
    }

    synchronized void pick(Account viewer, String id, boolean picked) {
        requireAdmin(viewer);
        StoryRecord s = publishedStory(id, viewer);
        if (!picked) {
            s.staffPickTime = null;
            return;
        }
        if (s.staffPickTime != null) return;
        s.staffPickTime = new Date();
        notify(s.authorId, viewer.id, NotificationAction.StaffPick, s.id);
        Account author = accounts.get(s.authorId);
        if (author.getEmailSetting(EmailNotificationType.StaffPick) && author.email != null)
            deliveries.add(new Delivery("email", author.id, author.email, NotificationAction.StaffPick,
                    "Your story \"" + s.title + "\" is a staff pick"));
    }

    synchronized void boost(Account viewer, String id) {
        requireAdmin(viewer);
        StoryRecord s = publishedStory(id, viewer);
        s.boosts++;
        s.lastBoost = new Date();
    }

    synchronized void skip(Account viewer, String id) {
        StoryRecord s = publishedStory(id, viewer);
        Set<String> set = skipped.get(viewer.id);
        if (set == null) {
            set = new LinkedHashSet<String>();
            skipped.put(viewer.id, set);
        }
        set.add(s.id);
    }

    public synchronized boolean isSkipped(String userId, String storyId) {
        Set<String> set = skipped.get(userId);
        return set != null && set.contains(storyId);
    }

    /** A token for one read of the story, handed out with GET /stories/{id}. */
    synchronized String readToken(StoryRecord s, Account viewer) {
        String token = newToken();
        readTokens.put(token, s.id + " " + viewer.id);
        return token;
    }

    synchronized void read(Account viewer, String id, String token) {
        StoryRecord s = publishedStory(id, viewer);
        String owner = token == null ? null : readTokens.get(token);
        if (owner == null || !owner.equals(s.id + " " + viewer.id))
            throw new ApiException(400, "Invalid read token");
        readTokens.remove(token);
        s.reads++;
        s.readers.add(viewer.id);
    }

    /** Likes, comments and reads, with an admin's boost worth ten likes. */
    synchronized int popularity(StoryRecord s) {
        return 3 * s.likes.size() + 2 * commentsCount(s) + s.reads + 30 * s.boosts;
    }

    /** The categories of what the viewer liked, bookmarked or read: what it cares for. */
    private Set<String> favouriteCategories(Account viewer) {
        Set<String> set = new LinkedHashSet<String>();
        LinkedHashMap<String, Date> marks = bookmarks.get(viewer.id);
        for (StoryRecord s : stories.values()) {
            if (s.categoryId == null) continue;
            if (s.likes.containsKey(viewer.id) || s.readers.contains(viewer.id)
                    || (marks != null && marks.containsKey(s.id)))
                set.add(s.categoryId);
        }
        return set;
    }

    /**
     * GET /stories: the list that type names (latest, popular, recommended, staffpicks,
     * bookmark), narrowed by the other filters. Feeds show public stories; a writer's or a
     * book's list also shows hidden ones; drafts show only to their writer, with status=draft.
     */
    synchronized List<StoryRecord> storyList(final Account viewer, String type, String userId,
                                             String bookId, String categoryId, String hashtag,
                                             boolean onlyFollowing, String keyword, String status,
                                             Integer days, Date since, Date until) {
        if (type == null) type = "latest";
        Account author = userId == null ? null : resolveUser(userId, viewer);
        if (bookId != null && !books.containsKey(bookId))
            throw new ApiException(404, "Book not found");
        if (categoryId != null && !CATEGORIES.contains(categoryId))
            throw new ApiException(400, "Unknown category: " + categoryId);
        if (status != null && !STATUS_PUBLIC.equals(status) && !STATUS_HIDDEN.equals(status)
                && !STATUS_DRAFT.equals(status))
            throw new ApiException(400, "status is public, hidden or draft");
        String tag = hashtag == null ? null : normalizeTag(hashtag);
        String k = keyword == null ? null : keyword.trim().toLowerCase(Locale.US);
        boolean ownList = author != null || bookId != null || "bookmark".equals(type);
        Date after = days == null ? null : new Date(System.currentTimeMillis() - days * 24L * 3600L * 1000L);
        final LinkedHashMap<String, Date> marks = bookmarks.get(viewer.id);
        Set<String> skips = skipped.get(viewer.id);

        List<StoryRecord> list = new ArrayList<StoryRecord>();
        for (StoryRecord s : stories.values()) {
            if (STATUS_DRAFT.equals(s.status) && !s.authorId.equals(viewer.id)) continue;
            if (status != null ? !status.equals(s.status)
                    : !(STATUS_PUBLIC.equals(s.status) || (ownList && STATUS_HIDDEN.equals(s.status))))
                continue;
            if (author != null && !s.authorId.equals(author.id)) continue;
            if (bookId != null && !bookId.equals(s.bookId)) continue;
            if (categoryId != null && !categoryId.equals(s.categoryId)) continue;
            if (tag != null && !containsTag(s.hashtags, tag)) continue;
            if (onlyFollowing && !isFollowing(viewer.id, s.authorId)) continue;
            if (k != null && !k.isEmpty() && !contains(s.title, k) && !contains(stripTags(s.content), k)
                    && !containsTag(s.hashtags, normalizeTag(k)))
                continue;
            Date time = s.publishTime != null ? s.publishTime : s.created;
            if (after != null && time.before(after)) continue;
            if (since != null && time.before(since)) continue;
            if (until != null && time.after(until)) continue;
            if ("staffpicks".equals(type) && s.staffPickTime == null) continue;
            if ("bookmark".equals(type) && (marks == null || !marks.containsKey(s.id))) continue;
            if ("recommended".equals(type)
                    && (s.authorId.equals(viewer.id) || (skips != null && skips.contains(s.id))))
                continue;
            list.add(s);
        }

        final Comparator<StoryRecord> latest = new Comparator<StoryRecord>() {
            @Override
            public int compare(StoryRecord a, StoryRecord b) {
                Date ta = a.publishTime != null ? a.publishTime : a.created;
                Date tb = b.publishTime != null ? b.publishTime : b.created;
                int byTime = tb.compareTo(ta);
                return byTime != 0 ? byTime : b.id.compareTo(a.id);
            }
        };
        if ("latest".equals(type)) {
            Collections.sort(list, latest);
        } else if ("popular".equals(type)) {
            Collections.sort(list, new Comparator<StoryRecord>() {
                @Override
                public int compare(StoryRecord a, StoryRecord b) {
                    int byScore = popularity(b) - popularity(a);
                    return byScore != 0 ? byScore : latest.compare(a, b);
                }
            });
        } else if ("recommended".equals(type)) {
            final Set<String> liked = favouriteCategories(viewer);
            Collections.sort(list, new Comparator<StoryRecord>() {
                @Override
                public int compare(StoryRecord a, StoryRecord b) {
                    int byScore = recommendScore(b, liked) - recommendScore(a, liked);
                    return byScore != 0 ? byScore : latest.compare(a, b);
                }

                private int recommendScore(StoryRecord s, Set<String> liked) {
                    int score = popularity(s);
                    if (liked.contains(s.categoryId)) score += 20;
                    if (isFollowing(viewer.id, s.authorId)) score += 10;
                    if (s.readers.contains(viewer.id)) score -= 50;
                    return score;
                }
            });
        } else if ("staffpicks".equals(type)) {
            Collections.sort(list, new Comparator<StoryRecord>() {
                @Override
                public int compare(StoryRecord a, StoryRecord b) {
                    return b.staffPickTime.compareTo(a.staffPickTime);
                }
            });
        } else if ("bookmark".equals(type)) {
            Collections.sort(list, new Comparator<StoryRecord>() {
                @Override
                public int compare(StoryRecord a, StoryRecord b) {
                    return marks.get(b.id).compareTo(marks.get(a.id));
                }
            });
        } else {
            throw new ApiException(400, "Unknown list type: " + type);
        }
        return list;
    }

    /** Stories like this one (same category), then the writer's others, for GET /stories/{id}. */
    synchronized List<StoryRecord> similarStories(StoryRecord story, boolean sameUser) {
        List<StoryRecord> list = new ArrayList<StoryRecord>();
        for (StoryRecord s : stories.values()) {
            if (s == story || !STATUS_PUBLIC.equals(s.status)) continue;
            if (sameUser ? s.authorId.equals(story.authorId)
                    : (story.categoryId != null && story.categoryId.equals(s.categoryId)
                    && !s.authorId.equals(story.authorId)))
                list.add(0, s);
        }
        return list.size() > 5 ? new ArrayList<StoryRecord>(list.subList(0, 5)) : list;
    }

    /** A JSON array of strings, as the app sends hashtags and user ids. */
    static List<String> parseStringArray(String json, String name) {
        List<String> values = new ArrayList<String>();
        if (json == null || json.trim().isEmpty()) return values;
        try {
            JsonElement parsed = new JsonParser().parse(json);
            for (JsonElement e : parsed.getAsJsonArray()) {
                if (!e.isJsonPrimitive()) throw new IllegalStateException();
                values.add(e.getAsString());
            }
        } catch (RuntimeException e) {
            throw new ApiException(400, name + " is a JSON array of strings");
        }
        return values;
    }

    static List<String> parseHashtags(String json) {
        List<String> tags = new ArrayList<String>();
        for (String value : parseStringArray(json, "hashtags")) {
            String tag = normalizeTag(value);
            if (!tag.isEmpty() && !containsTag(tags, tag)) tags.add(tag);
        }
        return tags;
    }

    static String normalizeTag(String tag) {
        tag = tag.trim();
        while (tag.startsWith("#")) tag = tag.substring(1).trim();
        return tag;
    }

    static boolean containsTag(List<String> tags, String tag) {
        for (String t : tags) {
            if (t.equalsIgnoreCase(tag)) return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- comments

    synchronized List<CommentRecord> commentsOf(Account viewer, String storyId) {
        StoryRecord s = publishedStory(storyId, viewer);
        List<CommentRecord> list = new ArrayList<CommentRecord>();
        for (CommentRecord c : comments.values()) {
            if (c.storyId.equals(s.id) && c.parentId == null) list.add(c);
        }
        return list;
    }

    synchronized CommentRecord comment(Account viewer, String storyId, String message) {
        StoryRecord s = publishedStory(storyId, viewer);
        if (message == null || message.trim().isEmpty())
            throw new ApiException(400, "message is required");
        CommentRecord c = new CommentRecord(newId(), s.id, null, viewer.id, message);
        comments.put(c.id, c);
        notify(s.authorId, viewer.id, NotificationAction.Comment, s.id);
        return c;
    }

    /** A reply to a comment; a reply to a reply joins the same comment. */
    synchronized CommentRecord reply(Account viewer, String commentId, String message) {
        CommentRecord target = comments.get(commentId);
        if (target == null) throw new ApiException(404, "Comment not found");
        if (message == null || message.trim().isEmpty())
            throw new ApiException(400, "message is required");
        CommentRecord parent = target.parentId == null ? target : comments.get(target.parentId);
        CommentRecord r = new CommentRecord(newId(), parent.storyId, parent.id, viewer.id, message);
        comments.put(r.id, r);
        parent.replies.add(r);
        notify(target.userId, viewer.id, NotificationAction.CommentReply, parent.storyId);
        return r;
    }

    public synchronized CommentRecord findComment(String id) {
        return comments.get(id);
    }

    // ---------------------------------------------------------------- books

    public synchronized Book findBook(String id) {
        return id == null ? null : books.get(id);
    }

    /** A user's books, newest first. */
    public synchronized List<Book> booksOf(String userId) {
        List<Book> list = new ArrayList<Book>();
        for (Book b : books.values()) {
            if (b.ownerId.equals(userId)) list.add(0, b);
        }
        return list;
    }

    public synchronized Book createBook(Account viewer, String name, String description) {
        if (name == null || name.trim().isEmpty()) throw new ApiException(400, "name is required");
        Book b = new Book(newId(), viewer.id);
        b.name = name.trim();
        b.description = description == null ? "" : description;
        books.put(b.id, b);
        return b;
    }

    private Book ownBook(Account viewer, String id) {
        Book b = books.get(id);
        if (b == null) throw new ApiException(404, "Book not found");
        if (!b.ownerId.equals(viewer.id)) throw new ApiException(403, "This is not your book");
        return b;
    }

    synchronized void updateBook(Account viewer, String id, String name, String description) {
        Book b = ownBook(viewer, id);
        if (name != null && name.trim().isEmpty()) throw new ApiException(400, "name can't be empty");
        if (name != null) b.name = name.trim();
        if (description != null) b.description = description;
    }

    synchronized void deleteBook(Account viewer, String id) {
        Book b = ownBook(viewer, id);
        books.remove(b.id);
        for (StoryRecord s : stories.values()) {
            if (b.id.equals(s.bookId)) s.bookId = null;
        }
    }

    synchronized String setBookCover(Account viewer, String id, String image) {
        Book b = ownBook(viewer, id);
        b.coverImageId = putImage(image);
        return b.coverImageId;
    }

    // ---------------------------------------------------------------- readlists

    /**
     * A readlist of the given stories (public and hidden ones; unknown ids and drafts are left
     * out). The app's API only reads readlists, so tests and the start command make them here.
     */
    public synchronized Readlist addReadlist(String name, String description, String... storyIds) {
        if (name == null || name.trim().isEmpty()) throw new ApiException(400, "name is required");
        Readlist r = new Readlist(newId(), name.trim(), description == null ? "" : description);
        for (String id : storyIds) {
            StoryRecord s = stories.get(id);
            if (s != null && !STATUS_DRAFT.equals(s.status) && !r.storyIds.contains(id)) r.storyIds.add(id);
        }
        readlists.put(r.id, r);
        return r;
    }

    /** Newest first. */
    public synchronized List<Readlist> readlists() {
        List<Readlist> list = new ArrayList<Readlist>(readlists.values());
        Collections.reverse(list);
        return list;
    }

    synchronized Readlist readlist(String id) {
        Readlist r = readlists.get(id);
        if (r == null) throw new ApiException(404, "Readlist not found");
        return r;
    }

    synchronized List<StoryRecord> readlistStories(Readlist r) {
        List<StoryRecord> list = new ArrayList<StoryRecord>();
        for (String id : r.storyIds) {
            StoryRecord s = stories.get(id);
            if (s != null && !STATUS_DRAFT.equals(s.status)) list.add(s);
        }
        return list;
    }

    // ---------------------------------------------------------------- conversations

    public synchronized Conversation findConversation(String id) {
        return conversations.get(id);
    }

    /** The conversation of exactly these two, or null. */
    public synchronized Conversation conversationBetween(String userA, String userB) {
        for (Conversation c : conversations.values()) {
            if (c.userIds.size() == 2 && c.userIds.contains(userA) && c.userIds.contains(userB))
                return c;
        }
        return null;
    }

    /** The viewer's conversations, latest message first. */
    public synchronized List<Conversation> conversationsOf(String userId) {
        List<Conversation> list = new ArrayList<Conversation>();
        for (Conversation c : conversations.values()) {
            if (c.userIds.contains(userId) && !c.messages.isEmpty()) list.add(c);
        }
        Collections.sort(list, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                return b.last().time.compareTo(a.last().time);
            }
        });
        return list;
    }

    synchronized Conversation participantConversation(Account viewer, String id) {
        Conversation c = conversations.get(id);
        if (c == null || !c.userIds.contains(viewer.id))
            throw new ApiException(404, "Conversation not found");
        return c;
    }

    /** POST /conversations: users is a JSON array holding the viewer and the others. */
    public synchronized Conversation newConversation(Account viewer, String users, String message) {
        List<String> ids = new ArrayList<String>();
        for (String id : parseStringArray(users, "users")) {
            Account a = "me".equals(id) ? viewer : accounts.get(id);
            if (a == null) throw new ApiException(404, "User not found: " + id);
            if (!ids.contains(a.id)) ids.add(a.id);
        }
        if (!ids.contains(viewer.id)) ids.add(0, viewer.id);
        if (ids.size() < 2) throw new ApiException(400, "A conversation needs someone else");
        Conversation found = null;
        for (Conversation c : conversations.values()) {
            if (c.userIds.size() == ids.size() && c.userIds.containsAll(ids)) found = c;
        }
        checkMessage(message);
        if (found == null) {
            found = new Conversation(newId(), ids);
            conversations.put(found.id, found);
        }
        addMessage(viewer, found, message);
        return found;
    }

    synchronized Conversation send(Account viewer, String id, String message) {
        Conversation c = participantConversation(viewer, id);
        checkMessage(message);
        addMessage(viewer, c, message);
        return c;
    }

    private void checkMessage(String message) {
        if (message == null || message.trim().isEmpty())
            throw new ApiException(400, "message is required");
    }

    private void addMessage(Account viewer, Conversation c, String message) {
        Date time = new Date();
        Message last = c.last();
        // Distinct times keep the app's TreeSet order (by time, then id) the sending order.
        if (last != null && !time.after(last.time)) time = new Date(last.time.getTime() + 1);
        c.messages.add(new Message(newId(), viewer.id, message, time));
        for (String userId : c.userIds) {
            if (!userId.equals(viewer.id))
                push(accounts.get(userId), MobileNotificationType.DirectMessage, viewer.username + ": " + message);
        }
    }

    /** Marks every message of the conversation read for the viewer (it fetched them). */
    synchronized void markRead(Account viewer, Conversation c) {
        for (Message m : c.messages) {
            if (!m.userId.equals(viewer.id)) m.readBy.add(viewer.id);
        }
    }

    // ---------------------------------------------------------------- notifications

    /**
     * A notification for recipient about what actor did (never about one's own doing). News of
     * writers one follows (publishStory, updateStory) are "story" notifications, the rest
     * "activity". An unread one about the same story and action gathers the new actor.
     */
    synchronized void notify(String recipientId, String actorId, String action, String storyId) {
        if (recipientId.equals(actorId)) return;
        String type = NotificationAction.PublishStory.equals(action) || NotificationAction.UpdateStory.equals(action)
                ? NotificationType.Story : NotificationType.Activity;
        Notice notice = null;
        for (Notice n : notices) {
            if (!n.read && n.recipientId.equals(recipientId) && n.action.equals(action)
                    && (storyId == null ? n.storyId == null && n.actorIds.contains(actorId) : storyId.equals(n.storyId)))
                notice = n;
        }
        if (notice == null) {
            String subject = storyId == null ? actorId : stories.get(storyId).authorId;
            notice = new Notice(newId(), recipientId, type, action, storyId, subject);
            notices.add(notice);
        }
        notice.actorIds.remove(actorId);
        notice.actorIds.add(actorId);
        notice.time = new Date();

        Account actor = accounts.get(actorId);
        StoryRecord s = storyId == null ? null : stories.get(storyId);
        String about = s == null ? "" : " \"" + s.title + "\"";
        String text;
        if (NotificationAction.Follow.equals(action)) text = actor.username + " follows you";
        else if (NotificationAction.Like.equals(action)) text = actor.username + " likes your story" + about;
        else if (NotificationAction.Comment.equals(action)) text = actor.username + " commented on your story" + about;
        else if (NotificationAction.CommentReply.equals(action)) text = actor.username + " replied to your comment on" + about;
        else if (NotificationAction.StaffPick.equals(action)) text = "Your story" + about + " is a staff pick";
        else if (NotificationAction.PublishStory.equals(action)) text = actor.username + " published" + about;
        else text = actor.username + " updated" + about;
        push(accounts.get(recipientId), action, text);
    }

    private void push(Account recipient, String key, String text) {
        if (recipient == null || !recipient.getMobileSetting(key)) return;
        for (String device : recipient.devices)
            deliveries.add(new Delivery("push", recipient.id, device, key, text));
    }

    /** The user's notifications of one type (null: all), newest first. */
    public synchronized List<Notice> notificationsOf(String userId, String type) {
        List<Notice> list = new ArrayList<Notice>();
        for (Notice n : notices) {
            if (n.recipientId.equals(userId) && (type == null || type.equals(n.type))) list.add(n);
        }
        Collections.sort(list, new Comparator<Notice>() {
            @Override
            public int compare(Notice a, Notice b) {
                int byTime = b.time.compareTo(a.time);
                return byTime != 0 ? byTime : b.id.compareTo(a.id);
            }
        });
        return list;
    }

    public synchronized int unreadCount(String userId, String type) {
        int count = 0;
        for (Notice n : notices) {
            if (!n.read && n.recipientId.equals(userId) && (type == null || type.equals(n.type))) count++;
        }
        return count;
    }

    synchronized void clearNotifications(Account viewer) {
        for (Notice n : notices) {
            if (n.recipientId.equals(viewer.id)) n.read = true;
        }
    }

    /** Pushes and emails that went out so far. */
    public synchronized List<Delivery> deliveries() {
        return new ArrayList<Delivery>(deliveries);
    }

    // ---------------------------------------------------------------- share counts

    /**
     * Counts a share of url on a network ("facebook" or "twitter"), as those services would
     * report it; nothing in the app tells the backend of its own shares.
     */
    public synchronized void recordShare(String network, String url) {
        String key = network + " " + url;
        Integer count = shares.get(key);
        shares.put(key, count == null ? 1 : count + 1);
    }

    /**
     * Facebook's share count for a story link (".../story/<id>"): the writer's posts to
     * Facebook on publishing plus the shares recorded for that URL.
     */
    public synchronized int facebookShares(String url) {
        Integer recorded = shares.get("facebook " + url);
        int count = recorded == null ? 0 : recorded;
        StoryRecord s = stories.get(storyIdOfUrl(url));
        if (s != null) count += s.facebookPosts;
        return count;
    }

    public synchronized int tweets(String url) {
        Integer recorded = shares.get("twitter " + url);
        return recorded == null ? 0 : recorded;
    }

    static String storyIdOfUrl(String url) {
        if (url == null) return null;
        int at = url.lastIndexOf("/story/");
        if (at < 0) return null;
        String id = url.substring(at + "/story/".length());
        int end = id.indexOf('?');
        if (end >= 0) id = id.substring(0, end);
        end = id.indexOf('/');
        return end >= 0 ? id.substring(0, end) : id;
    }

    // ---------------------------------------------------------------- helpers

    private static boolean bool(Map<String, String> fields, String name, boolean current) {
        String value = fields.get(name);
        if (value == null) return current;
        if ("true".equals(value)) return true;
        if ("false".equals(value)) return false;
        throw new ApiException(400, name + " is true or false");
    }

    static boolean contains(String text, String lowerKeyword) {
        return text != null && text.toLowerCase(Locale.US).contains(lowerKeyword);
    }

    static String stripTags(String html) {
        return html == null ? "" : html.replaceAll("<[^>]*>", " ").replace("&nbsp;", " ");
    }

    static String trimToNull(String s) {
        if (s == null) return null;
        s = s.trim();
        return s.isEmpty() ? null : s;
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
