/* Stand-in for the Facebook SDK's com.facebook.share.widget.ShareButton: a Button that shares
 * its content's URL through a plain ACTION_SEND Intent (the real one opens Facebook's share
 * dialog). Disabled until it has content, as the real one. */
package com.facebook.share.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;

public class ShareButton extends Button {

    private ShareContent shareContent;

    public ShareButton(Context context) {
        this(context, null);
    }

    public ShareButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public ShareButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getText().length() == 0) {
            setText("Share");
        }
        setEnabled(false);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    public void setShareContent(ShareContent shareContent) {
        this.shareContent = shareContent;
        setEnabled(shareContent != null);
    }

    private void share() {
        if (shareContent == null || shareContent.getContentUrl() == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Only the content URL, plus the title for link content, goes into the Intent; the real
        // button hands the whole content to Facebook's share dialog instead.
        intent.putExtra(Intent.EXTRA_TEXT, shareContent.getContentUrl().toString());
        if (shareContent instanceof ShareLinkContent
                && ((ShareLinkContent) shareContent).getContentTitle() != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, ((ShareLinkContent) shareContent).getContentTitle());
        }
        getContext().startActivity(intent);
    }
}
