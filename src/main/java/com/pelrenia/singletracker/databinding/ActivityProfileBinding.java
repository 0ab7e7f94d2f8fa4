/*
 * Wraps the profile screen layout so callers reach each of its views through a typed field instead
 * of looking views up one by one. Either inflate method builds the layout and hands its root to
 * bind, or a caller passes an already inflated view to bind directly. Bind searches the root's
 * subtree for every required ID in a fixed order and only builds the object once all are found. If
 * any ID is absent, no binding object is returned: bind throws an exception that names the first
 * missing ID. Every public field therefore holds a real view from the moment the object exists.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.button.MaterialButton;
import com.pelrenia.singletracker.R;

/**
 * Holds one reference per required view plus the root. Its only creation path is bind, which
 * checks every view before calling the private constructor.
 */
public final class ActivityProfileBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, so callers get the root typed as CoordinatorLayout
   * rather than a plain View.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * This and every other public field is final and set once by the constructor. The fields point
   * to views inside the root's tree, so they stay valid only as long as that tree does.
   */
  @NonNull
  public final RelativeLayout avatar;

  @NonNull
  public final ImageButton backBtn;

  @NonNull
  public final TextView changePictureTxt;

  @NonNull
  public final ViewPager container;

  @NonNull
  public final EditText editUserName;

  @NonNull
  public final MaterialButton followBtn;

  @NonNull
  public final LinearLayout followers;

  @NonNull
  public final ImageView iconBucketList;

  @NonNull
  public final ImageView iconSummary;

  @NonNull
  public final ImageView iconTrails;

  @NonNull
  public final TextView memberIdLabel;

  @NonNull
  public final TextView memberIdView;

  @NonNull
  public final LinearLayout memberLayout;

  @NonNull
  public final LinearLayout menu;

  @NonNull
  public final ImageButton menuBtn;

  @NonNull
  public final LinearLayout menuBtnBucketList;

  @NonNull
  public final LinearLayout menuBtnFollowers;

  @NonNull
  public final LinearLayout menuBtnFollowing;

  @NonNull
  public final LinearLayout menuBtnSummary;

  @NonNull
  public final LinearLayout menuBtnTrails;

  @NonNull
  public final ImageView profileAvatar;

  @NonNull
  public final ImageView profileAvatarCircle;

  @NonNull
  public final LinearLayout profileInfo;

  @NonNull
  public final TextView textBucketList;

  @NonNull
  public final TextView textFollowers;

  @NonNull
  public final TextView textFollowersAmount;

  @NonNull
  public final TextView textFollowing;

  @NonNull
  public final TextView textFollowingAmount;

  @NonNull
  public final TextView textSummary;

  @NonNull
  public final TextView textTrails;

  @NonNull
  public final LinearLayout tiltInfo;

  @NonNull
  public final ImageView tiltLogo;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final RelativeLayout userImage;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView userTiltStatus;

  /**
   * Private, so an instance cannot be built with missing views. Many parameters share a type, such
   * as the TextView and LinearLayout ones, so the compiler cannot catch arguments that are passed
   * in the wrong order.
   */
  private ActivityProfileBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RelativeLayout avatar, @NonNull ImageButton backBtn,
      @NonNull TextView changePictureTxt, @NonNull ViewPager container,
      @NonNull EditText editUserName, @NonNull MaterialButton followBtn,
      @NonNull LinearLayout followers, @NonNull ImageView iconBucketList,
      @NonNull ImageView iconSummary, @NonNull ImageView iconTrails, @NonNull TextView memberIdLabel,
      @NonNull TextView memberIdView, @NonNull LinearLayout memberLayout,
      @NonNull LinearLayout menu, @NonNull ImageButton menuBtn,
      @NonNull LinearLayout menuBtnBucketList, @NonNull LinearLayout menuBtnFollowers,
      @NonNull LinearLayout menuBtnFollowing, @NonNull LinearLayout menuBtnSummary,
      @NonNull LinearLayout menuBtnTrails, @NonNull ImageView profileAvatar,
      @NonNull ImageView profileAvatarCircle, @NonNull LinearLayout profileInfo,
      @NonNull TextView textBucketList, @NonNull TextView textFollowers,
      @NonNull TextView textFollowersAmount, @NonNull TextView textFollowing,
      @NonNull TextView textFollowingAmount, @NonNull TextView textSummary,
      @NonNull TextView textTrails, @NonNull LinearLayout tiltInfo, @NonNull ImageView tiltLogo,
      @NonNull RelativeLayout topBar, @NonNull RelativeLayout userImage, @NonNull TextView userName,
      @NonNull TextView userTiltStatus) {
    // Copies each argument into the field with the same name. Nothing is checked here, because
    // bind has already rejected any null lookup.
    this.rootView = rootView;
    this.avatar = avatar;
    this.backBtn = backBtn;
    this.changePictureTxt = changePictureTxt;
    this.container = container;
    this.editUserName = editUserName;
    this.followBtn = followBtn;
    this.followers = followers;
    this.iconBucketList = iconBucketList;
    this.iconSummary = iconSummary;
    this.iconTrails = iconTrails;
    this.memberIdLabel = memberIdLabel;
    this.memberIdView = memberIdView;
    this.memberLayout = memberLayout;
    this.menu = menu;
    this.menuBtn = menuBtn;
    this.menuBtnBucketList = menuBtnBucketList;
    this.menuBtnFollowers = menuBtnFollowers;
    this.menuBtnFollowing = menuBtnFollowing;
    this.menuBtnSummary = menuBtnSummary;
    this.menuBtnTrails = menuBtnTrails;
    this.profileAvatar = profileAvatar;
    this.profileAvatarCircle = profileAvatarCircle;
    this.profileInfo = profileInfo;
    this.textBucketList = textBucketList;
    this.textFollowers = textFollowers;
    this.textFollowersAmount = textFollowersAmount;
    this.textFollowing = textFollowing;
    this.textFollowingAmount = textFollowingAmount;
    this.textSummary = textSummary;
    this.textTrails = textTrails;
    this.tiltInfo = tiltInfo;
    this.tiltLogo = tiltLogo;
    this.topBar = topBar;
    this.userImage = userImage;
    this.userName = userName;
    this.userTiltStatus = userTiltStatus;
  }

  /**
   * Overrides ViewBinding's View-returning method with the narrower CoordinatorLayout type. bind's
   * cast guarantees that type.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent with no attach. The root therefore gets no LayoutParams from a parent,
   * and the caller must attach it somewhere itself.
   */
  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's LayoutParams; false stops the
    // inflater from attaching it. Attaching happens below as a separate step.
    View root = inflater.inflate(R.layout.activity_profile, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Even freshly inflated views go through bind, so the missing-view check applies the same way
    // to both entry points.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds all the required IDs. The view itself must be a
   * CoordinatorLayout, because the cast before the constructor call throws ClassCastException
   * otherwise.
   */
  @NonNull
  public static ActivityProfileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labelled block. A successful run returns from inside
    // the block, so the code after it runs only when a view is missing.
    missingId: {
      // id is set before each lookup so that, after a break, it still holds the ID that failed.
      // The error message below is built from that value.
      id = R.id.avatar;
      // findViewById checks rootView itself and its descendants. Its generic result is cast to the
      // declared local type.
      RelativeLayout avatar = rootView.findViewById(id);
      // For example, if avatar and back_btn are found but changePictureTxt is not, the break
      // happens here with id equal to R.id.changePictureTxt. Later lookups are never tried, so
      // only that first missing ID is reported.
      if (avatar == null) {
        break missingId;
      }

      id = R.id.back_btn;
      ImageButton backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.changePictureTxt;
      TextView changePictureTxt = rootView.findViewById(id);
      if (changePictureTxt == null) {
        break missingId;
      }

      id = R.id.container;
      // If a view with this ID exists but is not a ViewPager, the assignment throws
      // ClassCastException rather than taking the missing-view path.
      ViewPager container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.edit_user_name;
      EditText editUserName = rootView.findViewById(id);
      if (editUserName == null) {
        break missingId;
      }

      id = R.id.follow_btn;
      MaterialButton followBtn = rootView.findViewById(id);
      if (followBtn == null) {
        break missingId;
      }

      id = R.id.followers;
      LinearLayout followers = rootView.findViewById(id);
      if (followers == null) {
        break missingId;
      }

      id = R.id.icon_bucket_list;
      ImageView iconBucketList = rootView.findViewById(id);
      if (iconBucketList == null) {
        break missingId;
      }

      id = R.id.icon_summary;
      ImageView iconSummary = rootView.findViewById(id);
      if (iconSummary == null) {
        break missingId;
      }

      id = R.id.icon_trails;
      ImageView iconTrails = rootView.findViewById(id);
      if (iconTrails == null) {
        break missingId;
      }

      id = R.id.member_id_label;
      TextView memberIdLabel = rootView.findViewById(id);
      if (memberIdLabel == null) {
        break missingId;
      }

      id = R.id.member_id_view;
      TextView memberIdView = rootView.findViewById(id);
      if (memberIdView == null) {
        break missingId;
      }

      id = R.id.member_layout;
      LinearLayout memberLayout = rootView.findViewById(id);
      if (memberLayout == null) {
        break missingId;
      }

      id = R.id.menu;
      LinearLayout menu = rootView.findViewById(id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.menu_btn;
      ImageButton menuBtn = rootView.findViewById(id);
      if (menuBtn == null) {
        break missingId;
      }

      id = R.id.menu_btn_bucket_list;
      LinearLayout menuBtnBucketList = rootView.findViewById(id);
      if (menuBtnBucketList == null) {
        break missingId;
      }

      id = R.id.menu_btn_followers;
      LinearLayout menuBtnFollowers = rootView.findViewById(id);
      if (menuBtnFollowers == null) {
        break missingId;
      }

      id = R.id.menu_btn_following;
      LinearLayout menuBtnFollowing = rootView.findViewById(id);
      if (menuBtnFollowing == null) {
        break missingId;
      }

      id = R.id.menu_btn_summary;
      LinearLayout menuBtnSummary = rootView.findViewById(id);
      if (menuBtnSummary == null) {
        break missingId;
      }

      id = R.id.menu_btn_trails;
      LinearLayout menuBtnTrails = rootView.findViewById(id);
      if (menuBtnTrails == null) {
        break missingId;
      }

      id = R.id.profile_avatar;
      ImageView profileAvatar = rootView.findViewById(id);
      if (profileAvatar == null) {
        break missingId;
      }

      id = R.id.profile_avatar_circle;
      ImageView profileAvatarCircle = rootView.findViewById(id);
      if (profileAvatarCircle == null) {
        break missingId;
      }

      id = R.id.profile_info;
      LinearLayout profileInfo = rootView.findViewById(id);
      if (profileInfo == null) {
        break missingId;
      }

      id = R.id.text_bucket_list;
      TextView textBucketList = rootView.findViewById(id);
      if (textBucketList == null) {
        break missingId;
      }

      id = R.id.text_followers;
      TextView textFollowers = rootView.findViewById(id);
      if (textFollowers == null) {
        break missingId;
      }

      id = R.id.text_followers_amount;
      TextView textFollowersAmount = rootView.findViewById(id);
      if (textFollowersAmount == null) {
        break missingId;
      }

      id = R.id.text_following;
      TextView textFollowing = rootView.findViewById(id);
      if (textFollowing == null) {
        break missingId;
      }

      id = R.id.text_following_amount;
      TextView textFollowingAmount = rootView.findViewById(id);
      if (textFollowingAmount == null) {
        break missingId;
      }

      id = R.id.text_summary;
      TextView textSummary = rootView.findViewById(id);
      if (textSummary == null) {
        break missingId;
      }

      id = R.id.text_trails;
      TextView textTrails = rootView.findViewById(id);
      if (textTrails == null) {
        break missingId;
      }

      id = R.id.tilt_info;
      LinearLayout tiltInfo = rootView.findViewById(id);
      if (tiltInfo == null) {
        break missingId;
      }

      id = R.id.tilt_logo;
      ImageView tiltLogo = rootView.findViewById(id);
      if (tiltLogo == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.userImage;
      RelativeLayout userImage = rootView.findViewById(id);
      if (userImage == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.user_tilt_status;
      TextView userTiltStatus = rootView.findViewById(id);
      if (userTiltStatus == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly. Swapping two views of the
      // same type would compile and silently wire the wrong views.
      return new ActivityProfileBinding((CoordinatorLayout) rootView, avatar, backBtn,
          changePictureTxt, container, editUserName, followBtn, followers, iconBucketList,
          iconSummary, iconTrails, memberIdLabel, memberIdView, memberLayout, menu, menuBtn,
          menuBtnBucketList, menuBtnFollowers, menuBtnFollowing, menuBtnSummary, menuBtnTrails,
          profileAvatar, profileAvatarCircle, profileInfo, textBucketList, textFollowers,
          textFollowersAmount, textFollowing, textFollowingAmount, textSummary, textTrails,
          tiltInfo, tiltLogo, topBar, userImage, userName, userTiltStatus);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its
    // package:type/entry name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, which keeps bind's @NonNull contract: callers either get
    // a complete binding or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
