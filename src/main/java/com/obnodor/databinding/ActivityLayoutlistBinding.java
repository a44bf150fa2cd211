/*
 * Wraps the activity_layoutlist layout, whose binding exposes only its LinearLayout root; inflate
 * inflates the layout and passes the root to bind, which checks and casts it.
 */
package com.obnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obnodor.R;

public final class ActivityLayoutlistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityLayoutlistBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLayoutlistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLayoutlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; attaching happens solely through the addView below.
    View root = inflater.inflate(R.layout.activity_layoutlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLayoutlistBinding bind(@NonNull View rootView) {
    // Explicit null check because there are no child lookups to fail first; casting null would
    // succeed and leave a binding with a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityLayoutlistBinding((LinearLayout) rootView);
  }
}
