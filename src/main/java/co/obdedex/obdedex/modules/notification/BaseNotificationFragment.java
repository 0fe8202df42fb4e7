/*
 * Shared behaviour for notification list fragments. It sends a tapped notification to the story
 * reader or to a profile, and calls NotificationService to clear notifications or to fetch counts.
 * Both network helpers report their result by posting a NotificationCountUpdateEvent on the
 * injected Otto bus, so subclasses that subscribe to that event refresh their counts. Failures are
 * only logged.
 */
package co.obdedex.obdedex.modules.notification;

import android.content.Intent;
import android.util.Log;

import co.obdedex.obdedex.api.model.Notification;
import co.obdedex.obdedex.api.model.NotificationCount;
import co.obdedex.obdedex.api.model.response.RespMessage;
import co.obdedex.obdedex.api.service.NotificationService;
import co.obdedex.obdedex.constants.RequestCode;
import co.obdedex.obdedex.middleware.bus.notification.NotificationCountUpdateEvent;
import co.obdedex.obdedex.modules.BaseFragment;
import co.obdedex.obdedex.modules.profile.ProfileActivity;
import co.obdedex.obdedex.modules.story.read.ReadStoryActivity;

import com.squareup.otto.Bus;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BaseNotificationFragment extends BaseFragment {
    
    private static final String TAG = "BaseNotificationFrag";

    @Inject NotificationService notificationService;
    @Inject Bus eventBus;

    protected void performNotificationAction(Notification notification) {
        // Action names are compared ignoring case. The story actions open the reader with the
        // story id and a request code, so the result comes back to this fragment. "follow" opens
        // the profile with no result expected. Any other action does nothing. A notification
        // without the needed content is ignored, and a null action throws.
        if (notification.getAction().equalsIgnoreCase("publishStory") ||
                notification.getAction().equalsIgnoreCase("updateStory") || 
                notification.getAction().equalsIgnoreCase("comment") ||
                notification.getAction().equalsIgnoreCase("commentReply") ||
                notification.getAction().equalsIgnoreCase("like") ||
                notification.getAction().equalsIgnoreCase("staffPick")
                ) {
            if (notification.getStoryContent() != null) {
                Intent i = new Intent(getActivity(), ReadStoryActivity.class);
                i.putExtra("storyId", notification.getStoryContent().getId());
                startActivityForResult(i, RequestCode.ReadStory);
            }
        } else if (notification.getAction().equalsIgnoreCase("follow")) {
            if (notification.getUserContent() != null) {
                Intent p = new Intent(getActivity(), ProfileActivity.class);
                p.putExtra("userId", notification.getUserContent().getId());
                startActivity(p);
            }
        }

    }

    protected void clearNotifications() {
        notificationService.clearNotifications(new Callback<RespMessage>() {
            @Override
            public void success(RespMessage respMessage, Response response) {
                // After a successful clear, all three counts are sent as zero rather than fetched
                // again, and subscribers update from that event.
                NotificationCount c = new NotificationCount();
                c.setActivityCount(0);
                c.setStoryCount(0);
                c.setTotalCount(0);

                eventBus.post(new NotificationCountUpdateEvent(c));
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, error.getMessage());
            }
        });

    }

    protected void updateNotificationsCount() {

        // Fetches the current counts and posts them on the bus unchanged.
        // ActivityNotificationFragment's pull-to-refresh calls this.
        notificationService.notificationCount(new Callback<NotificationCount>() {
            @Override
            public void success(NotificationCount notificationCount, Response response) {
                eventBus.post(new NotificationCountUpdateEvent(notificationCount));
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, error.getMessage());
            }
        });
    }
}
