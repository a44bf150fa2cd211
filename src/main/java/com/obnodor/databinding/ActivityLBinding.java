/*
 * Holds typed references to the views of the activity_l layout so callers can reach them without
 * repeated id lookups. An instance comes from inflate, which inflates the layout and hands its
 * root to bind, or from bind directly on a view tree the caller already has. bind looks up nine
 * required child views in a fixed order and either returns a binding with every one set or throws
 * naming the first id it could not find. The root must be a LinearLayout, since bind casts it to
 * one.
 */
package com.obnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obnodor.R;
import com.obnodor.VerticalSeekBar;

public final class ActivityLBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText activitylEditText1;

  @NonNull
  public final ImageView activitylImageView1;

  @NonNull
  public final ImageView activitylImageView2;

  @NonNull
  public final ImageView activitylImageView3;

  @NonNull
  public final LinearLayout activitylLinearLayout1;

  @NonNull
  public final ProgressBar activitylProgressBar1;

  @NonNull
  public final SwipeRefreshLayout activitylSwipeRefreshLayout1;

  @NonNull
  public final TextView activitylTextView1;

  @NonNull
  public final VerticalSeekBar verticalSeekBar;

  /**
   * Private so instances come only from bind, which passes every argument only after its lookup
   * returned non-null.
   */
  private ActivityLBinding(@NonNull LinearLayout rootView,
      @NonNull EditText activitylEditText1, @NonNull ImageView activitylImageView1,
      @NonNull ImageView activitylImageView2, @NonNull ImageView activitylImageView3,
      @NonNull LinearLayout activitylLinearLayout1, @NonNull ProgressBar activitylProgressBar1,
      @NonNull SwipeRefreshLayout activitylSwipeRefreshLayout1,
      @NonNull TextView activitylTextView1, @NonNull VerticalSeekBar verticalSeekBar) {
    this.rootView = rootView;
    this.activitylEditText1 = activitylEditText1;
    this.activitylImageView1 = activitylImageView1;
    this.activitylImageView2 = activitylImageView2;
    this.activitylImageView3 = activitylImageView3;
    this.activitylLinearLayout1 = activitylLinearLayout1;
    this.activitylProgressBar1 = activitylProgressBar1;
    this.activitylSwipeRefreshLayout1 = activitylSwipeRefreshLayout1;
    this.activitylTextView1 = activitylTextView1;
    this.verticalSeekBar = verticalSeekBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with parent but attachToParent false, so the root gets layout params from parent
    // without being added yet; adding happens below only when asked.
    View root = inflater.inflate(R.layout.activity_l, parent, false);
    if (attachToParent) {
      // Passing true for attachToParent requires a non-null parent, as addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The labeled block lets any failed lookup jump straight to the throw below, skipping the
    // constructor call; on success the return leaves the method before the throw is reached.
    missingId: {
      id = R.id.activitylEditText1;
      EditText activitylEditText1 = ViewBindings.findChildViewById(rootView, id);
      if (activitylEditText1 == null) {
        break missingId;
      }

      id = R.id.activitylImageView1;
      ImageView activitylImageView1 = ViewBindings.findChildViewById(rootView, id);
      if (activitylImageView1 == null) {
        break missingId;
      }

      id = R.id.activitylImageView2;
      ImageView activitylImageView2 = ViewBindings.findChildViewById(rootView, id);
      if (activitylImageView2 == null) {
        break missingId;
      }

      id = R.id.activitylImageView3;
      ImageView activitylImageView3 = ViewBindings.findChildViewById(rootView, id);
      if (activitylImageView3 == null) {
        break missingId;
      }

      id = R.id.activitylLinearLayout1;
      LinearLayout activitylLinearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (activitylLinearLayout1 == null) {
        break missingId;
      }

      id = R.id.activitylProgressBar1;
      ProgressBar activitylProgressBar1 = ViewBindings.findChildViewById(rootView, id);
      if (activitylProgressBar1 == null) {
        break missingId;
      }

      id = R.id.activitylSwipeRefreshLayout1;
      SwipeRefreshLayout activitylSwipeRefreshLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (activitylSwipeRefreshLayout1 == null) {
        break missingId;
      }

      id = R.id.activitylTextView1;
      TextView activitylTextView1 = ViewBindings.findChildViewById(rootView, id);
      if (activitylTextView1 == null) {
        break missingId;
      }

      id = R.id.verticalSeekBar;
      VerticalSeekBar verticalSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (verticalSeekBar == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ActivityLBinding((LinearLayout) rootView, activitylEditText1, activitylImageView1,
          activitylImageView2, activitylImageView3, activitylLinearLayout1, activitylProgressBar1,
          activitylSwipeRefreshLayout1, activitylTextView1, verticalSeekBar);
    }
    // id still holds the last value assigned before the break: if activitylImageView2 is absent,
    // id is R.id.activitylImageView2 and getResourceName turns it into its full resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
