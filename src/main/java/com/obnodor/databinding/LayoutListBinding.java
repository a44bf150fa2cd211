/*
 * Binds R.layout.layout_list, whose LinearLayout root contains three ImageViews, three TextViews
 * and a TagRecyclerView from com.obnodor.window, and exposes them as final fields. inflate
 * inflates the layout and forwards the result to bind. bind resolves each child by id in
 * declaration order, throws a NullPointerException naming the first missing id, and otherwise
 * constructs the binding. The root appears twice: as the private rootView returned by getRoot and
 * as layoutlistLinearLayout1.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obnodor.R;
import com.obnodor.window.TagRecyclerView;

public final class LayoutListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView layoutlistImageView1;

  @NonNull
  public final ImageView layoutlistImageView2;

  @NonNull
  public final ImageView layoutlistImageView3;

  /**
   * This is the root view itself, not a child, and it is the same object that getRoot returns.
   */
  @NonNull
  public final LinearLayout layoutlistLinearLayout1;

  /**
   * The layout must use the TagRecyclerView class for this id. findChildViewById is generic, so if
   * a view of another class sits under this id, the assignment in bind throws ClassCastException
   * rather than the missing-view NullPointerException.
   */
  @NonNull
  public final TagRecyclerView layoutlistTagRecyclerView1;

  @NonNull
  public final TextView layoutlistTextView1;

  @NonNull
  public final TextView layoutlistTextView2;

  @NonNull
  public final TextView layoutlistTextView3;

  /**
   * The constructor is private, so only bind can create instances, and bind passes nothing null.
   * It copies nothing and only stores the references it receives.
   */
  private LayoutListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView layoutlistImageView1, @NonNull ImageView layoutlistImageView2,
      @NonNull ImageView layoutlistImageView3, @NonNull LinearLayout layoutlistLinearLayout1,
      @NonNull TagRecyclerView layoutlistTagRecyclerView1, @NonNull TextView layoutlistTextView1,
      @NonNull TextView layoutlistTextView2, @NonNull TextView layoutlistTextView3) {
    this.rootView = rootView;
    this.layoutlistImageView1 = layoutlistImageView1;
    this.layoutlistImageView2 = layoutlistImageView2;
    this.layoutlistImageView3 = layoutlistImageView3;
    this.layoutlistLinearLayout1 = layoutlistLinearLayout1;
    this.layoutlistTagRecyclerView1 = layoutlistTagRecyclerView1;
    this.layoutlistTextView1 = layoutlistTextView1;
    this.layoutlistTextView2 = layoutlistTextView2;
    this.layoutlistTextView3 = layoutlistTextView3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that root, not parent, reaches bind. parent only shapes the root's
    // LayoutParams and, when attachToParent is true, receives it through addView, which needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.layout_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutListBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block with id still holding the failed id, which the code
    // after the block turns into the error message.
    missingId: {
      id = R.id.layoutlistImageView1;
      ImageView layoutlistImageView1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutlistImageView1 == null) {
        break missingId;
      }

      id = R.id.layoutlistImageView2;
      ImageView layoutlistImageView2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutlistImageView2 == null) {
        break missingId;
      }

      id = R.id.layoutlistImageView3;
      ImageView layoutlistImageView3 = ViewBindings.findChildViewById(rootView, id);
      if (layoutlistImageView3 == null) {
        break missingId;
      }

      // This assignment sits between the image and recycler lookups to follow field order. It
      // needs no null check because it is rootView cast to LinearLayout, a cast the return below
      // also relies on.
      LinearLayout layoutlistLinearLayout1 = (LinearLayout) rootView;

      // Lookup order decides which id is reported. If layoutlistTagRecyclerView1 and
      // layoutlistTextView2 are both absent, the message names layoutlistTagRecyclerView1, since
      // the lookups stop there.
      id = R.id.layoutlistTagRecyclerView1;
      TagRecyclerView layoutlistTagRecyclerView1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutlistTagRecyclerView1 == null) {
        break missingId;
      }

      id = R.id.layoutlistTextView1;
      TextView layoutlistTextView1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutlistTextView1 == null) {
        break missingId;
      }

      id = R.id.layoutlistTextView2;
      TextView layoutlistTextView2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutlistTextView2 == null) {
        break missingId;
      }

      id = R.id.layoutlistTextView3;
      TextView layoutlistTextView3 = ViewBindings.findChildViewById(rootView, id);
      if (layoutlistTextView3 == null) {
        break missingId;
      }

      // This return is reached only after all seven child lookups have returned views.
      return new LayoutListBinding((LinearLayout) rootView, layoutlistImageView1,
          layoutlistImageView2, layoutlistImageView3, layoutlistLinearLayout1,
          layoutlistTagRecyclerView1, layoutlistTextView1, layoutlistTextView2, layoutlistTextView3);
    }
    // The numeric id is resolved to its package:type/entry name so the exception text identifies
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
