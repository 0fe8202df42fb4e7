/*
 * Server host and the URLs built from it, plus string keys used in the GCM registration flow.
 * Every URL concatenates HOST, so changing that one constant changes all of them. The API and site
 * page URLs use https.
 */
package co.obdedex.obdedex.constants;

public class ObdeDexConfig {
    public static final String HOST = "reading-site.example";
    public static final String API_URL = "https://"+HOST+"/api/v1";
    /**
     * The two shared-link bases use http, unlike the https API and page URLs, and both end in a
     * slash.
     */
    public static final String SHARED_BASE_URL = "http://"+HOST+"/story/";
    public static final String SHARED_READLIST_URL = "http://"+HOST+"/readlist/";

    // GCM
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String REGISTERED_GCM_TOKEN = "registeredGCMToken";
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";

    // WEBSITE URL
    public static final String CONTACT_US_URL = "https://"+HOST+"/contact-us?hidenav=true";
    public static final String PHILOSOPHY_URL = "https://"+HOST+"/philosophy?hidenav=true";
    public static final String USER_AGREEMENT_URL = "https://"+HOST+"/user-agreement?hidenav=true";
    public static final String CREATIVE_COMMONS_URL = "https://"+HOST+"/creative-commons?hidenav=true";

}
