/* Stand-in for Google Play Services' com.google.android.gms.plus.PlusShare: its Builder makes a
 * plain ACTION_SEND share Intent with the text and the content URL. */
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PlusShare {

    public static final String EXTRA_CONTENT_URL = "com.google.android.apps.plus.CONTENT_URL";

    private PlusShare() {
    }

    public static class Builder {

        private String type = "text/plain";
        private CharSequence text;
        private Uri contentUrl;

        /** The real one checks the context for the Google+ app; this one has no use for it. */
        public Builder(Context context) {
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        /** The text and the URL go together in EXTRA_TEXT; the URL also on its own. */
        public Intent getIntent() {
            StringBuilder body = new StringBuilder();
            if (text != null) {
                body.append(text);
            }
            if (contentUrl != null) {
                if (body.length() > 0) {
                    body.append(' ');
                }
                body.append(contentUrl.toString());
            }
            // The real intent targets the Google+ app; this one lets any ACTION_SEND app answer.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType(type);
            intent.putExtra(Intent.EXTRA_TEXT, body.toString());
            if (contentUrl != null) {
                intent.putExtra(EXTRA_CONTENT_URL, contentUrl.toString());
            }
            return intent;
        }
    }
}
