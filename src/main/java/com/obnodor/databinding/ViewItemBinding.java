/*
 * Inflates or wraps the view_item layout and keeps typed references to its root LinearLayout and
 * one nested LinearLayout. Both inflate overloads end in bind, which looks up the nested layout by
 * ID and throws a NullPointerException naming it if it is missing. The private constructor is
 * reached only after that check passes.
 */
package com.obnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obnodor.R;

public final class ViewItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by ID below the root rather than being the root itself, so it is a separate view from
   * the one getRoot returns.
   */
  @NonNull
  public final LinearLayout viewitemLinearLayout1;

  private ViewItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout viewitemLinearLayout1) {
    this.rootView = rootView;
    this.viewitemLinearLayout1 = viewitemLinearLayout1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only for layout params. Attachment is done through addView below on
    // request, and a null parent would fail there.
    View root = inflater.inflate(R.layout.view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemBinding bind(@NonNull View rootView) {
    // With a single lookup, any break leaves id set to R.id.viewitemLinearLayout1.
    int id;
    missingId: {
      id = R.id.viewitemLinearLayout1;
      LinearLayout viewitemLinearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (viewitemLinearLayout1 == null) {
        break missingId;
      }

      // The root is cast without a check, so a root of another type throws ClassCastException
      // after the child lookup succeeds.
      return new ViewItemBinding((LinearLayout) rootView, viewitemLinearLayout1);
    }
    // Turns the missing ID into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
