/*
 * Binds R.layout.jotter, a FrameLayout root holding a RecyclerView, a SwipeRefreshLayout and a
 * TextView, and exposes the three as final fields. inflate creates the tree and calls bind. bind
 * resolves the children in order and builds the instance only once all three exist; otherwise it
 * throws a NullPointerException naming the first id it could not find.
 */
package com.obnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obnodor.R;

public final class JotterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView jotterRecyclerView1;

  @NonNull
  public final SwipeRefreshLayout jotterSwipeRefreshLayout1;

  @NonNull
  public final TextView jotterTextView1;

  private JotterBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView jotterRecyclerView1,
      @NonNull SwipeRefreshLayout jotterSwipeRefreshLayout1,
      @NonNull TextView jotterTextView1) {
    this.rootView = rootView;
    this.jotterRecyclerView1 = jotterRecyclerView1;
    this.jotterSwipeRefreshLayout1 = jotterSwipeRefreshLayout1;
    this.jotterTextView1 = jotterTextView1;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JotterBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is not attached, and its layout_ attributes are not applied until
    // a caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JotterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false keeps root as the layout's own top view for bind. parent
    // serves only for LayoutParams and for the explicit addView below, which requires it to be
    // non-null.
    View root = inflater.inflate(R.layout.jotter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JotterBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out of this block with id still set to that view's id, so the throw
    // after it reports exactly which child is missing.
    missingId: {
      id = R.id.jotterRecyclerView1;
      RecyclerView jotterRecyclerView1 = ViewBindings.findChildViewById(rootView, id);
      if (jotterRecyclerView1 == null) {
        break missingId;
      }

      // This is checked after jotterRecyclerView1, so if both are missing only jotterRecyclerView1
      // appears in the error.
      id = R.id.jotterSwipeRefreshLayout1;
      SwipeRefreshLayout jotterSwipeRefreshLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (jotterSwipeRefreshLayout1 == null) {
        break missingId;
      }

      id = R.id.jotterTextView1;
      TextView jotterTextView1 = ViewBindings.findChildViewById(rootView, id);
      if (jotterTextView1 == null) {
        break missingId;
      }

      // The cast requires rootView to be a FrameLayout; a root of any other class passed straight
      // to bind throws ClassCastException here.
      return new JotterBinding((FrameLayout) rootView, jotterRecyclerView1,
          jotterSwipeRefreshLayout1, jotterTextView1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
