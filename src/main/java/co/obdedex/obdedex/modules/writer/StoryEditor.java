/*
 * Hosts a rich-text story editor as a WebView that loads a bundled HTML page and drives it with
 * JavaScript calls. The title and content are kept in fields and pushed into the page both when
 * they are set and again when the page finishes loading, so values set before loading still
 * arrive. Formatting commands go through exec, which runs them at once after onPageFinished sets
 * isReady, and otherwise starts a background task that polls until the page is ready. Text goes
 * through toJsString, which escapes everything except ASCII letters, digits and spaces before the
 * text is placed inside a script call.
 */
package co.obdedex.obdedex.modules.writer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class StoryEditor extends WebView {

    private static final String EDITOR_HTML = "file:///android_asset/editor/index.html";

    private String mContents;
    private String title;
    private boolean isReady = false;

    public enum Type {
        BOLD, BLOCKQUOTE, HORIZONTALLINE
    }

    public StoryEditor(Context context) {
        this(context, null);
    }

    public StoryEditor(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public StoryEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.setVerticalScrollBarEnabled(false);
        this.setHorizontalScrollBarEnabled(false);

        getSettings().setJavaScriptEnabled(true);
        setWebChromeClient(new WebChromeClient());
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // isReady is true only when the finished URL is the editor page, so any other page
                // load clears it. The stored title and content are then reapplied to the newly
                // loaded page.
                isReady = url.equalsIgnoreCase(EDITOR_HTML);
                setStoryContent();
                setStoryTitle();
            }
        });

        loadUrl(EDITOR_HTML);
    }

    public void setContents(String contents) {
        mContents = contents;
        setStoryContent();
    }

    public void setStoryContent() {
        if (mContents != null) {
            // Quotes become &quot; and newlines become <br /> before the string is encoded as a JS
            // literal.
            String storyContent = mContents.replaceAll("\"", "&quot;").replaceAll("\n", "<br />");
            // This goes straight through loadUrl rather than exec, so it does not wait for
            // isReady; onPageFinished calls it again once the page has loaded.
            loadUrl("javascript:setStoryContent(" + toJsString(storyContent) + ")");
        }
    }

    public void setTitle(String title) {
        this.title = title;
        setStoryTitle();
    }

    public void setStoryTitle() {
        if (title != null) {
            String storyTitle = title.replaceAll("\"", "&quot;").replaceAll("\n", "<br />");
            loadUrl("javascript:setStoryTitle(" + toJsString(storyTitle) + ")");
        }
    }

    public void getEditorContents() {
        // Nothing is returned here; the call only triggers the page's pushEditorHTML function.
        exec("javascript:pushEditorHTML();");
    }

    public void updateDraft() {
        loadUrl("javascript:updateDraft()");
    }

    public void insertHorizontalLine() {
        exec("javascript:addDivider();");
    }

    public void toggleQuote() {
        exec("javascript:addQuote();");
    }

    public void pasteTitle(String title) {
        if (title != null) {
            // Unlike content, newlines in a pasted title are dropped rather than turned into <br
            // />, which keeps the title on one line.
            String contents = title.replaceAll("\"", "&quot;").replaceAll("\n", "");
            loadUrl("javascript:pasteTitle(" + toJsString(contents) + ")");
        }
    }

    public void pasteContent(String contents) {
        if (contents != null) {
            String paste = contents.replaceAll("\"", "&quot;").replaceAll("\n", "<br />");
            loadUrl("javascript:pasteContent(" + toJsString(paste) + ")");
        }
    }

    private static String toJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length() + 2);
        sb.append('"');
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == ' ') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        sb.append('"');
        return sb.toString();
    }

    /**
     * Before the page is ready, each command gets its own waiting task, so several early commands
     * each run when their own task finishes.
     */
    private void exec(final String trigger) {
        if (isReady) {
            load(trigger);
        } else {
            new waitLoad(trigger).execute();
        }
    }

    private void load(String trigger) {
        // evaluateJavascript is available from KitKat; older versions fall back to loading the
        // javascript: URL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.evaluateJavascript(trigger, null);
        } else {
            loadUrl(trigger);
        }
    }

    public void setBold() {
        exec("javascript:addBold();");
    }

    // Waits in the background until the editor page has loaded, then runs the trigger
    private class waitLoad extends AsyncTask<Void, Void, Void> {

        private String mTrigger;

        public waitLoad( String trigger) {
            mTrigger = trigger;
        }

        @Override
        protected Void doInBackground(Void... args) {
            // Polls isReady every 100 ms off the main thread. onPostExecute then runs the trigger
            // on the main thread, where WebView calls belong.
            while (!isReady) {
                sleep(100);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void nothing) {
            load(mTrigger);
        }

        /**
         * wait needs the object's monitor, which synchronized supplies. It serves only as a timed
         * pause, and an interrupt just ends that pause early.
         */
        private synchronized void sleep(long delay) {
            try {
                this.wait(delay);
            } catch (InterruptedException ignored) {
            }
        }
    }
}
