/* Stand-in for Twitter Kit's com.twitter.sdk.android.tweetcomposer.TweetComposer: its Builder
 * starts a plain ACTION_SEND Intent with the Tweet's text. */
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;

public class TweetComposer {

    private TweetComposer() {
    }

    public static class Builder {

        private final Context context;
        private String text;

        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            this.context = context;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        /**
         * Always a chooser-less ACTION_SEND, whereas the real builder targets the Twitter app or
         * falls back to a browser web intent.
         */
        private Intent createIntent() {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, text != null ? text : "");
            return intent;
        }

        public void show() {
            context.startActivity(createIntent());
        }
    }
}
