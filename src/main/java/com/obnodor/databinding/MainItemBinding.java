/*
 * Inflates or wraps the main_item view tree, whose root is a CardView, and keeps typed references
 * to nine descendant views: three ImageViews, two LinearLayouts and four TextViews. Both inflate
 * overloads end in bind, which is the only place the private constructor is called. bind resolves
 * the nine IDs one after another in a fixed order, and the first missing one aborts the whole
 * binding with a NullPointerException that names it. Callers therefore get either a fully
 * populated binding or an exception, never a partial one.
 */
package com.obnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obnodor.R;

/**
 * Because every view is resolved once in bind and held in a final field, callers can read these
 * fields repeatedly without calling findViewById again.
 */
public final class MainItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView mainitemImageView1;

  @NonNull
  public final ImageView mainitemImageView2;

  @NonNull
  public final LinearLayout mainitemLinearLayout1;

  @NonNull
  public final LinearLayout mainitemLinearLayout2;

  @NonNull
  public final TextView mainitemTextView1;

  @NonNull
  public final TextView mainitemTextView2;

  @NonNull
  public final TextView mainitemTextView3;

  @NonNull
  public final TextView mainitemTextView4;

  /**
   * The one ImageView whose name does not follow the numbered pattern of the others. It is looked
   * up last in bind, so it is reported only when all eight earlier views are present.
   */
  @NonNull
  public final ImageView mainitembackground1;

  /**
   * Private, so an instance can only come from bind, after every argument has passed its null
   * check.
   */
  private MainItemBinding(@NonNull CardView rootView, @NonNull ImageView mainitemImageView1,
      @NonNull ImageView mainitemImageView2, @NonNull LinearLayout mainitemLinearLayout1,
      @NonNull LinearLayout mainitemLinearLayout2, @NonNull TextView mainitemTextView1,
      @NonNull TextView mainitemTextView2, @NonNull TextView mainitemTextView3,
      @NonNull TextView mainitemTextView4, @NonNull ImageView mainitembackground1) {
    this.rootView = rootView;
    this.mainitemImageView1 = mainitemImageView1;
    this.mainitemImageView2 = mainitemImageView2;
    this.mainitemLinearLayout1 = mainitemLinearLayout1;
    this.mainitemLinearLayout2 = mainitemLinearLayout2;
    this.mainitemTextView1 = mainitemTextView1;
    this.mainitemTextView2 = mainitemTextView2;
    this.mainitemTextView3 = mainitemTextView3;
    this.mainitemTextView4 = mainitemTextView4;
    this.mainitembackground1 = mainitembackground1;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    // The root is typed as CardView here, narrowing the ViewBinding contract's View return type,
    // so callers can use card-specific methods without a cast.
    return rootView;
  }

  @NonNull
  public static MainItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the CardView's layout params are left to
    // whichever container adds it later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. When it is true, the root is added with
    // addView below, and parent must then be non-null.
    View root = inflater.inflate(R.layout.main_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainItemBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress. The labeled block's break jumps past the return with
    // this value intact, so the error names the failing view.
    int id;
    missingId: {
      // The order of these checks sets which ID is reported when several are missing. For example,
      // if both mainitemTextView2 and mainitembackground1 are absent, only mainitemTextView2 is
      // named, because it is checked first.
      id = R.id.mainitemImageView1;
      ImageView mainitemImageView1 = ViewBindings.findChildViewById(rootView, id);
      if (mainitemImageView1 == null) {
        break missingId;
      }

      id = R.id.mainitemImageView2;
      ImageView mainitemImageView2 = ViewBindings.findChildViewById(rootView, id);
      if (mainitemImageView2 == null) {
        break missingId;
      }

      id = R.id.mainitemLinearLayout1;
      LinearLayout mainitemLinearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (mainitemLinearLayout1 == null) {
        break missingId;
      }

      id = R.id.mainitemLinearLayout2;
      LinearLayout mainitemLinearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (mainitemLinearLayout2 == null) {
        break missingId;
      }

      id = R.id.mainitemTextView1;
      TextView mainitemTextView1 = ViewBindings.findChildViewById(rootView, id);
      if (mainitemTextView1 == null) {
        break missingId;
      }

      id = R.id.mainitemTextView2;
      TextView mainitemTextView2 = ViewBindings.findChildViewById(rootView, id);
      if (mainitemTextView2 == null) {
        break missingId;
      }

      id = R.id.mainitemTextView3;
      TextView mainitemTextView3 = ViewBindings.findChildViewById(rootView, id);
      if (mainitemTextView3 == null) {
        break missingId;
      }

      id = R.id.mainitemTextView4;
      TextView mainitemTextView4 = ViewBindings.findChildViewById(rootView, id);
      if (mainitemTextView4 == null) {
        break missingId;
      }

      id = R.id.mainitembackground1;
      ImageView mainitembackground1 = ViewBindings.findChildViewById(rootView, id);
      if (mainitembackground1 == null) {
        break missingId;
      }

      // The CardView cast is applied only after all nine lookups succeed. A root of another type
      // therefore throws ClassCastException instead of the missing-view error.
      return new MainItemBinding((CardView) rootView, mainitemImageView1, mainitemImageView2,
          mainitemLinearLayout1, mainitemLinearLayout2, mainitemTextView1, mainitemTextView2,
          mainitemTextView3, mainitemTextView4, mainitembackground1);
    }
    // getResourceName yields a name of the form package:id/entry, which is appended to the fixed
    // prefix to form the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
