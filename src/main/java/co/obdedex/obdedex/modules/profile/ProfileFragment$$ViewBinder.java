/*
 * Butter Knife view binder for ProfileFragment. bind looks up 34 views by resource id in the
 * inflated layout and writes each one into the matching fragment field, and unbind sets all 34
 * back to null. ProfileFragment calls ButterKnife.bind in onCreateView and ButterKnife.unbind in
 * onDestroyView. Its null checks on profileFragment and on other views depend on the nulling done
 * here. Because the fields are assigned directly, they must stay non-private and in this package.
 */
package co.obdedex.obdedex.modules.profile;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.views.CoordinatedHeader;
import co.obdedex.obdedex.views.ProfileSlidingTabLayout;

/**
 * The bound type parameter lets this binder fill any ProfileFragment subclass, since the subclass
 * inherits these fields.
 */
public class ProfileFragment$$ViewBinder<T extends co.obdedex.obdedex.modules.profile.ProfileFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the inflated root passed to ButterKnife.bind, and finder searches it. Every lookup
   * is required: if an id is missing from the layout, findRequiredView throws and binding stops,
   * leaving earlier fields set and later ones null. The description string names the field in that
   * error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. castView then casts it to the field's declared type,
    // which is inferred from the assignment, and fails with the same description if the layout
    // holds another class.
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.btn_gear, "field 'btnGear'");
    target.btnGear = finder.castView(view, R.id.btn_gear, "field 'btnGear'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // Cover and avatar image views that Glide loads into once the user has been fetched.
    view = finder.findRequiredView(source, R.id.cover_image, "field 'coverImage'");
    target.coverImage = finder.castView(view, R.id.cover_image, "field 'coverImage'");
    view = finder.findRequiredView(source, R.id.profile_image, "field 'profileImage'");
    target.profileImage = finder.castView(view, R.id.profile_image, "field 'profileImage'");
    // Story, follower and following counts with their labels. In the fragment, only the three
    // count views get text from the fetched user.
    view = finder.findRequiredView(source, R.id.tvStoryCount, "field 'tvStoryCount'");
    target.tvStoryCount = finder.castView(view, R.id.tvStoryCount, "field 'tvStoryCount'");
    view = finder.findRequiredView(source, R.id.tvStoryText, "field 'tvStoryText'");
    target.tvStoryText = finder.castView(view, R.id.tvStoryText, "field 'tvStoryText'");
    view = finder.findRequiredView(source, R.id.tvFollowersCount, "field 'tvFollowersCount'");
    target.tvFollowersCount = finder.castView(view, R.id.tvFollowersCount, "field 'tvFollowersCount'");
    view = finder.findRequiredView(source, R.id.tvFollowersText, "field 'tvFollowersText'");
    target.tvFollowersText = finder.castView(view, R.id.tvFollowersText, "field 'tvFollowersText'");
    view = finder.findRequiredView(source, R.id.tvFollowingCount, "field 'tvFollowingCount'");
    target.tvFollowingCount = finder.castView(view, R.id.tvFollowingCount, "field 'tvFollowingCount'");
    view = finder.findRequiredView(source, R.id.tvFollowingText, "field 'tvFollowingText'");
    target.tvFollowingText = finder.castView(view, R.id.tvFollowingText, "field 'tvFollowingText'");
    // The tab strip and the pager are bound separately; initInstance connects them through
    // setViewPager.
    view = finder.findRequiredView(source, R.id.tabsProfile, "field 'tabsProfile'");
    target.tabsProfile = finder.castView(view, R.id.tabsProfile, "field 'tabsProfile'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    // The field name differs from the id: activity_home_header fills header, the CoordinatedHeader
    // that page changes and drags read for their current offset.
    view = finder.findRequiredView(source, R.id.activity_home_header, "field 'header'");
    target.header = finder.castView(view, R.id.activity_home_header, "field 'header'");
    // Name, role and basic info in the expanded block; their copies in the compact header follow
    // below.
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvRole, "field 'tvRole'");
    target.tvRole = finder.castView(view, R.id.tvRole, "field 'tvRole'");
    view = finder.findRequiredView(source, R.id.tvBasicInfo, "field 'tvBasicInfo'");
    target.tvBasicInfo = finder.castView(view, R.id.tvBasicInfo, "field 'tvBasicInfo'");
    // Second avatar, name and role inside headerProfile, the compact header that starts hidden.
    view = finder.findRequiredView(source, R.id.headerProfileImage, "field 'headerProfileImage'");
    target.headerProfileImage = finder.castView(view, R.id.headerProfileImage, "field 'headerProfileImage'");
    view = finder.findRequiredView(source, R.id.tvHeaderName, "field 'tvHeaderName'");
    target.tvHeaderName = finder.castView(view, R.id.tvHeaderName, "field 'tvHeaderName'");
    view = finder.findRequiredView(source, R.id.tvHeaderRole, "field 'tvHeaderRole'");
    target.tvHeaderRole = finder.castView(view, R.id.tvHeaderRole, "field 'tvHeaderRole'");
    // headerProfile's visibility decides whether taps on the counts open the follower and
    // following lists.
    view = finder.findRequiredView(source, R.id.headerProfile, "field 'headerProfile'");
    target.headerProfile = finder.castView(view, R.id.headerProfile, "field 'headerProfile'");
    view = finder.findRequiredView(source, R.id.profileContainer, "field 'profileContainer'");
    target.profileContainer = finder.castView(view, R.id.profileContainer, "field 'profileContainer'");
    // prepareMyProfilePage shows the own-profile row and hides the others' row.
    view = finder.findRequiredView(source, R.id.ownProfileButtonContainer, "field 'ownProfileButtonContainer'");
    target.ownProfileButtonContainer = finder.castView(view, R.id.ownProfileButtonContainer, "field 'ownProfileButtonContainer'");
    view = finder.findRequiredView(source, R.id.othersProfileButtonContainer, "field 'othersProfileButtonContainer'");
    target.othersProfileButtonContainer = finder.castView(view, R.id.othersProfileButtonContainer, "field 'othersProfileButtonContainer'");
    // Follow and message controls exist both in the button row and in the compact header, and each
    // pair gets the same handler.
    view = finder.findRequiredView(source, R.id.btnFollowing, "field 'btnFollowing'");
    target.btnFollowing = finder.castView(view, R.id.btnFollowing, "field 'btnFollowing'");
    view = finder.findRequiredView(source, R.id.btnMsg, "field 'btnMsg'");
    target.btnMsg = finder.castView(view, R.id.btnMsg, "field 'btnMsg'");
    view = finder.findRequiredView(source, R.id.btnMsgHeader, "field 'btnMsgHeader'");
    target.btnMsgHeader = finder.castView(view, R.id.btnMsgHeader, "field 'btnMsgHeader'");
    view = finder.findRequiredView(source, R.id.btnFollowingHeader, "field 'btnFollowingHeader'");
    target.btnFollowingHeader = finder.castView(view, R.id.btnFollowingHeader, "field 'btnFollowingHeader'");
    // Edit and inbox buttons, wired only for the own profile.
    view = finder.findRequiredView(source, R.id.btnEditProfile, "field 'btnEditProfile'");
    target.btnEditProfile = finder.castView(view, R.id.btnEditProfile, "field 'btnEditProfile'");
    view = finder.findRequiredView(source, R.id.btnInbox, "field 'btnInbox'");
    target.btnInbox = finder.castView(view, R.id.btnInbox, "field 'btnInbox'");
    // Touch targets for the count gestures.
    view = finder.findRequiredView(source, R.id.containerFollower, "field 'containerFollower'");
    target.containerFollower = finder.castView(view, R.id.containerFollower, "field 'containerFollower'");
    view = finder.findRequiredView(source, R.id.containerFollowing, "field 'containerFollowing'");
    target.containerFollowing = finder.castView(view, R.id.containerFollowing, "field 'containerFollowing'");
    // profileDetailContainer is measured to size the header. profile_fragment fills
    // profileFragment, the root whose null value marks an unbound view.
    view = finder.findRequiredView(source, R.id.profileDetailContainer, "field 'profileDetailContainer'");
    target.profileDetailContainer = finder.castView(view, R.id.profileDetailContainer, "field 'profileDetailContainer'");
    view = finder.findRequiredView(source, R.id.profile_fragment, "field 'profileFragment'");
    target.profileFragment = finder.castView(view, R.id.profile_fragment, "field 'profileFragment'");
  }

  /**
   * Clears every field that bind set, in the same order, so the fragment keeps no views of a
   * destroyed layout and its null checks can tell that the view is gone.
   */
  @Override public void unbind(T target) {
    target.toolbarTitle = null;
    target.btnGear = null;
    target.toolbar = null;
    target.coverImage = null;
    target.profileImage = null;
    target.tvStoryCount = null;
    target.tvStoryText = null;
    target.tvFollowersCount = null;
    target.tvFollowersText = null;
    target.tvFollowingCount = null;
    target.tvFollowingText = null;
    target.tabsProfile = null;
    target.viewPager = null;
    target.header = null;
    target.tvName = null;
    target.tvRole = null;
    target.tvBasicInfo = null;
    target.headerProfileImage = null;
    target.tvHeaderName = null;
    target.tvHeaderRole = null;
    target.headerProfile = null;
    target.profileContainer = null;
    target.ownProfileButtonContainer = null;
    target.othersProfileButtonContainer = null;
    target.btnFollowing = null;
    target.btnMsg = null;
    target.btnMsgHeader = null;
    target.btnFollowingHeader = null;
    target.btnEditProfile = null;
    target.btnInbox = null;
    target.containerFollower = null;
    target.containerFollowing = null;
    target.profileDetailContainer = null;
    // After this, a late fetch callback finds profileFragment null and skips its view updates.
    target.profileFragment = null;
  }
}
