/* Stand-in for the Facebook SDK's com.facebook.share.widget.LikeView: a Like button for an
 * object (here a story URL). The like is kept in memory for the signed-in stand-in Facebook
 * account; without one, or without an object, a click reports an error. */
package com.facebook.share.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.facebook.AccessToken;
import com.facebook.FacebookException;

import java.util.HashSet;
import java.util.Set;

public class LikeView extends FrameLayout {

    public enum ObjectType {
        UNKNOWN, OPEN_GRAPH, PAGE
    }

    public enum Style {
        STANDARD, BUTTON, BOX_COUNT
    }

    public interface OnErrorListener {
        void onError(FacebookException e);
    }

    /** "userId objectId" of each like. */
    private static final Set<String> likes = new HashSet<String>();

    private final Button button;
    private String objectId;
    private ObjectType objectType = ObjectType.UNKNOWN;
    private Style likeViewStyle = Style.STANDARD;
    private OnErrorListener onErrorListener;

    public LikeView(Context context) {
        this(context, null);
    }

    public LikeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        button = new Button(context);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleLike();
            }
        });
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        updateButton();
    }

    public void setObjectIdAndType(String objectId, ObjectType objectType) {
        this.objectId = objectId;
        this.objectType = objectType != null ? objectType : ObjectType.UNKNOWN;
        updateButton();
    }

    /** Only the button is drawn, whatever the style. */
    public void setLikeViewStyle(Style likeViewStyle) {
        this.likeViewStyle = likeViewStyle != null ? likeViewStyle : Style.STANDARD;
    }

    public void setOnErrorListener(OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }

    private void toggleLike() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (objectId == null || objectId.length() == 0) {
            reportError("Cannot like: no object id");
        } else if (accessToken == null) {
            reportError("Cannot like " + objectType + " " + objectId + ": not logged in to Facebook");
        } else {
            String like = accessToken.getUserId() + " " + objectId;
            synchronized (likes) {
                // Other LikeViews showing the same object keep their old text until their own
                // updateButton runs, unlike the Facebook SDK, where the views of one object update
                // together.
                if (!likes.remove(like)) {
                    likes.add(like);
                }
            }
            updateButton();
        }
    }

    private void reportError(String message) {
        if (onErrorListener != null) {
            onErrorListener.onError(new FacebookException(message));
        }
    }

    private void updateButton() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        boolean liked = false;
        if (accessToken != null && objectId != null) {
            synchronized (likes) {
                liked = likes.contains(accessToken.getUserId() + " " + objectId);
            }
        }
        // The text is only Like or Liked, while the real view also shows a like count or a social
        // sentence, depending on its style.
        button.setText(liked ? "Liked" : "Like");
    }
}
