/*
 * Binds the views of R.layout.example_layout to typed fields. inflate builds the tree and passes
 * its root to bind, which looks up each required child by id. bind then either builds the binding
 * or throws, naming the first id it could not find. The root LinearLayout also serves as
 * widgetContainer, so both fields hold the same view. Instances come only from bind, because the
 * constructor is private.
 */
package com.example.billard_data.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.billard_data.R;

public final class ExampleLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView: bind takes it by casting the root, not by an id lookup.
   */
  @NonNull
  public final LinearLayout widgetContainer;

  @NonNull
  public final ImageView widgetImg;

  @NonNull
  public final TextView widgetMessage;

  @NonNull
  public final TextView widgetTitle;

  private ExampleLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout widgetContainer, @NonNull ImageView widgetImg,
      @NonNull TextView widgetMessage, @NonNull TextView widgetTitle) {
    this.rootView = rootView;
    this.widgetContainer = widgetContainer;
    this.widgetImg = widgetImg;
    this.widgetMessage = widgetMessage;
    this.widgetTitle = widgetTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExampleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExampleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root's layout params can be built from it. Attaching is done
    // below with addView, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.example_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExampleLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException rather than the missing-id error.
      LinearLayout widgetContainer = (LinearLayout) rootView;

      // Lookups run in a fixed order. If widget_img and widget_title are both absent, the message
      // names widget_img.
      id = R.id.widget_img;
      ImageView widgetImg = ViewBindings.findChildViewById(rootView, id);
      if (widgetImg == null) {
        break missingId;
      }

      id = R.id.widget_message;
      TextView widgetMessage = ViewBindings.findChildViewById(rootView, id);
      if (widgetMessage == null) {
        break missingId;
      }

      id = R.id.widget_title;
      TextView widgetTitle = ViewBindings.findChildViewById(rootView, id);
      if (widgetTitle == null) {
        break missingId;
      }

      return new ExampleLayoutBinding((LinearLayout) rootView, widgetContainer, widgetImg,
          widgetMessage, widgetTitle);
    }
    // getResourceName turns the int id into its resource name so the message can be read; it
    // throws Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
