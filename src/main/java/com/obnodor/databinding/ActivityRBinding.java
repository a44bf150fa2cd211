/*
 * Binds the activity_r layout, whose root is a FrameLayout rather than a LinearLayout, exposing an
 * inner LinearLayout, a progress bar and a text view. inflate inflates the layout and passes the
 * root to bind, which resolves the three ids in order and throws naming the first missing one.
 */
package com.obnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obnodor.R;

public final class ActivityRBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout activityrLinearLayout1;

  @NonNull
  public final ProgressBar activityrProgressBar1;

  @NonNull
  public final TextView activityrTextView1;

  private ActivityRBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout activityrLinearLayout1, @NonNull ProgressBar activityrProgressBar1,
      @NonNull TextView activityrTextView1) {
    this.rootView = rootView;
    this.activityrLinearLayout1 = activityrLinearLayout1;
    this.activityrProgressBar1 = activityrProgressBar1;
    this.activityrTextView1 = activityrTextView1;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below so it happens only when attachToParent is true, which
    // then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_r, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.activityrLinearLayout1;
      LinearLayout activityrLinearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (activityrLinearLayout1 == null) {
        break missingId;
      }

      id = R.id.activityrProgressBar1;
      ProgressBar activityrProgressBar1 = ViewBindings.findChildViewById(rootView, id);
      if (activityrProgressBar1 == null) {
        break missingId;
      }

      id = R.id.activityrTextView1;
      TextView activityrTextView1 = ViewBindings.findChildViewById(rootView, id);
      if (activityrTextView1 == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null; a root that is not a FrameLayout
      // fails the cast here with ClassCastException.
      return new ActivityRBinding((FrameLayout) rootView, activityrLinearLayout1,
          activityrProgressBar1, activityrTextView1);
    }
    // With activityrProgressBar1 missing, id stays at that value because the text view lookup is
    // never reached, so the message names the progress bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
