/*
 * Binds the views of the window_ca layout to typed final fields so callers reach them without
 * repeated lookups. inflate builds the view tree from R.layout.window_ca and hands the root to
 * bind, which finds each required child by id and passes them all to the private constructor. The
 * root itself must be a LinearLayout and also fills windowcaLinearLayout1. A missing child makes
 * bind throw instead of returning a partial binding, so every public field is non-null once an
 * instance exists.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obnodor.R;
import com.obnodor.VerticalSeekBar;

public final class WindowCaBinding implements ViewBinding {
  /**
   * Root returned by getRoot; it is the same object as windowcaLinearLayout1, because bind passes
   * the root for both.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final VerticalSeekBar verticalSeekBar;

  @NonNull
  public final EditText windowcaEditText1;

  @NonNull
  public final ImageView windowcaImageView1;

  @NonNull
  public final ImageView windowcaImageView2;

  @NonNull
  public final ImageView windowcaImageView3;

  /**
   * Not found by a child lookup: bind fills it with the root view, so it equals getRoot().
   */
  @NonNull
  public final LinearLayout windowcaLinearLayout1;

  @NonNull
  public final LinearLayout windowcaLinearLayout2;

  @NonNull
  public final ProgressBar windowcaProgressBar1;

  @NonNull
  public final RecyclerView windowcaRecyclerView1;

  @NonNull
  public final SwipeRefreshLayout windowcaSwipeRefreshLayout1;

  @NonNull
  public final TextView windowcaTextView1;

  /**
   * Private so instances come only from bind, which has already checked every looked-up view for
   * null.
   */
  private WindowCaBinding(@NonNull LinearLayout rootView,
      @NonNull VerticalSeekBar verticalSeekBar, @NonNull EditText windowcaEditText1,
      @NonNull ImageView windowcaImageView1, @NonNull ImageView windowcaImageView2,
      @NonNull ImageView windowcaImageView3, @NonNull LinearLayout windowcaLinearLayout1,
      @NonNull LinearLayout windowcaLinearLayout2, @NonNull ProgressBar windowcaProgressBar1,
      @NonNull RecyclerView windowcaRecyclerView1,
      @NonNull SwipeRefreshLayout windowcaSwipeRefreshLayout1, @NonNull TextView windowcaTextView1) {
    this.rootView = rootView;
    this.verticalSeekBar = verticalSeekBar;
    this.windowcaEditText1 = windowcaEditText1;
    this.windowcaImageView1 = windowcaImageView1;
    this.windowcaImageView2 = windowcaImageView2;
    this.windowcaImageView3 = windowcaImageView3;
    this.windowcaLinearLayout1 = windowcaLinearLayout1;
    this.windowcaLinearLayout2 = windowcaLinearLayout2;
    this.windowcaProgressBar1 = windowcaProgressBar1;
    this.windowcaRecyclerView1 = windowcaRecyclerView1;
    this.windowcaSwipeRefreshLayout1 = windowcaSwipeRefreshLayout1;
    this.windowcaTextView1 = windowcaTextView1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes have no container to produce layout params, and
   * the view is not attached anywhere.
   */
  @NonNull
  public static WindowCaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WindowCaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the view afterwards, so the returned root
    // is the layout's own root and not the parent. When attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.window_ca, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires rootView to be an inflated window_ca root, a LinearLayout whose subtree holds every
   * id listed below; otherwise it throws.
   */
  @NonNull
  public static WindowCaBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id in id before searching, so breaking out of this block leaves id
    // naming the first view not found; for example, a missing windowcaTextView1 leaves id equal to
    // R.id.windowcaTextView1.
    missingId: {
      id = R.id.verticalSeekBar;
      VerticalSeekBar verticalSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (verticalSeekBar == null) {
        break missingId;
      }

      id = R.id.windowcaEditText1;
      EditText windowcaEditText1 = ViewBindings.findChildViewById(rootView, id);
      if (windowcaEditText1 == null) {
        break missingId;
      }

      id = R.id.windowcaImageView1;
      ImageView windowcaImageView1 = ViewBindings.findChildViewById(rootView, id);
      if (windowcaImageView1 == null) {
        break missingId;
      }

      id = R.id.windowcaImageView2;
      ImageView windowcaImageView2 = ViewBindings.findChildViewById(rootView, id);
      if (windowcaImageView2 == null) {
        break missingId;
      }

      id = R.id.windowcaImageView3;
      ImageView windowcaImageView3 = ViewBindings.findChildViewById(rootView, id);
      if (windowcaImageView3 == null) {
        break missingId;
      }

      // The root is cast, not searched for; a root that is not a LinearLayout throws
      // ClassCastException here.
      LinearLayout windowcaLinearLayout1 = (LinearLayout) rootView;

      id = R.id.windowcaLinearLayout2;
      LinearLayout windowcaLinearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (windowcaLinearLayout2 == null) {
        break missingId;
      }

      id = R.id.windowcaProgressBar1;
      ProgressBar windowcaProgressBar1 = ViewBindings.findChildViewById(rootView, id);
      if (windowcaProgressBar1 == null) {
        break missingId;
      }

      id = R.id.windowcaRecyclerView1;
      RecyclerView windowcaRecyclerView1 = ViewBindings.findChildViewById(rootView, id);
      if (windowcaRecyclerView1 == null) {
        break missingId;
      }

      id = R.id.windowcaSwipeRefreshLayout1;
      SwipeRefreshLayout windowcaSwipeRefreshLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (windowcaSwipeRefreshLayout1 == null) {
        break missingId;
      }

      id = R.id.windowcaTextView1;
      TextView windowcaTextView1 = ViewBindings.findChildViewById(rootView, id);
      if (windowcaTextView1 == null) {
        break missingId;
      }

      // Reached only when all ten child lookups found a view.
      return new WindowCaBinding((LinearLayout) rootView, verticalSeekBar, windowcaEditText1,
          windowcaImageView1, windowcaImageView2, windowcaImageView3, windowcaLinearLayout1,
          windowcaLinearLayout2, windowcaProgressBar1, windowcaRecyclerView1,
          windowcaSwipeRefreshLayout1, windowcaTextView1);
    }
    // getResourceName gives the package:type/entry form, so the message names the exact missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
