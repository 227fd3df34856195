/*
 * Binds the titleview layout to eleven typed views. inflate builds the tree from
 * R.layout.titleview and hands the root to bind. bind looks up ten children by id in a fixed order
 * and either returns the binding or throws, naming the first one not found. titleViewGroup is the
 * root RelativeLayout itself rather than a looked-up child. The views form a back group with icon
 * and text, a menu group with icon and text, a content text, a background image, a status-bar text
 * and a line.
 */
package com.example.billard_data.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.billard_data.R;

public final class TitleviewBinding implements ViewBinding {
  /**
   * The view bind received, returned unchanged by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout titleViewBackGroup;

  @NonNull
  public final ImageView titleViewBackIcon;

  @NonNull
  public final TextView titleViewBackText;

  @NonNull
  public final ImageView titleViewBackgroundView;

  @NonNull
  public final TextView titleViewContentView;

  /**
   * Same object as rootView, taken by casting the root in bind rather than by an id lookup.
   */
  @NonNull
  public final RelativeLayout titleViewGroup;

  /**
   * Held as a plain View, so bind accepts any widget class that carries the id titleView_line.
   */
  @NonNull
  public final View titleViewLine;

  @NonNull
  public final LinearLayout titleViewMenuGroup;

  @NonNull
  public final ImageView titleViewMenuIcon;

  @NonNull
  public final TextView titleViewMenuText;

  @NonNull
  public final TextView titleViewStatusBarView;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private TitleviewBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout titleViewBackGroup, @NonNull ImageView titleViewBackIcon,
      @NonNull TextView titleViewBackText, @NonNull ImageView titleViewBackgroundView,
      @NonNull TextView titleViewContentView, @NonNull RelativeLayout titleViewGroup,
      @NonNull View titleViewLine, @NonNull LinearLayout titleViewMenuGroup,
      @NonNull ImageView titleViewMenuIcon, @NonNull TextView titleViewMenuText,
      @NonNull TextView titleViewStatusBarView) {
    this.rootView = rootView;
    this.titleViewBackGroup = titleViewBackGroup;
    this.titleViewBackIcon = titleViewBackIcon;
    this.titleViewBackText = titleViewBackText;
    this.titleViewBackgroundView = titleViewBackgroundView;
    this.titleViewContentView = titleViewContentView;
    this.titleViewGroup = titleViewGroup;
    this.titleViewLine = titleViewLine;
    this.titleViewMenuGroup = titleViewMenuGroup;
    this.titleViewMenuIcon = titleViewMenuIcon;
    this.titleViewMenuText = titleViewMenuText;
    this.titleViewStatusBarView = titleViewStatusBarView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching happens below, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.titleview, parent, false);
    if (attachToParent) {
      // The root is added before bind runs. If bind then throws for a missing view, the half-bound
      // view is already inside parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleviewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // The first absent id ends the block. With both titleView_backIcon and titleView_menuText
      // missing, the message names titleView_backIcon, which is checked first.
      id = R.id.titleView_backGroup;
      LinearLayout titleViewBackGroup = ViewBindings.findChildViewById(rootView, id);
      if (titleViewBackGroup == null) {
        break missingId;
      }

      id = R.id.titleView_backIcon;
      ImageView titleViewBackIcon = ViewBindings.findChildViewById(rootView, id);
      if (titleViewBackIcon == null) {
        break missingId;
      }

      id = R.id.titleView_backText;
      TextView titleViewBackText = ViewBindings.findChildViewById(rootView, id);
      if (titleViewBackText == null) {
        break missingId;
      }

      // Unlike the other ids in this layout, this one has no underscore, so a search for the
      // titleView_ prefix will not find it.
      id = R.id.titleViewBackgroundView;
      ImageView titleViewBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (titleViewBackgroundView == null) {
        break missingId;
      }

      id = R.id.titleView_contentView;
      TextView titleViewContentView = ViewBindings.findChildViewById(rootView, id);
      if (titleViewContentView == null) {
        break missingId;
      }

      // A root of another type that passes the first five lookups fails here with
      // ClassCastException instead of the missing-id error.
      RelativeLayout titleViewGroup = (RelativeLayout) rootView;

      id = R.id.titleView_line;
      View titleViewLine = ViewBindings.findChildViewById(rootView, id);
      if (titleViewLine == null) {
        break missingId;
      }

      id = R.id.titleView_menuGroup;
      LinearLayout titleViewMenuGroup = ViewBindings.findChildViewById(rootView, id);
      if (titleViewMenuGroup == null) {
        break missingId;
      }

      id = R.id.titleView_menuIcon;
      ImageView titleViewMenuIcon = ViewBindings.findChildViewById(rootView, id);
      if (titleViewMenuIcon == null) {
        break missingId;
      }

      id = R.id.titleView_menuText;
      TextView titleViewMenuText = ViewBindings.findChildViewById(rootView, id);
      if (titleViewMenuText == null) {
        break missingId;
      }

      id = R.id.titleView_statusBarView;
      TextView titleViewStatusBarView = ViewBindings.findChildViewById(rootView, id);
      if (titleViewStatusBarView == null) {
        break missingId;
      }

      // rootView is cast again for the private field; it is the same object as titleViewGroup.
      return new TitleviewBinding((RelativeLayout) rootView, titleViewBackGroup, titleViewBackIcon,
          titleViewBackText, titleViewBackgroundView, titleViewContentView, titleViewGroup,
          titleViewLine, titleViewMenuGroup, titleViewMenuIcon, titleViewMenuText,
          titleViewStatusBarView);
    }
    // getResourceName turns the int id into its resource name for the message and throws
    // Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
