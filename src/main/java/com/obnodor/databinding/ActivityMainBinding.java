/*
 * Binds the activity_main layout, giving typed access to its swipe-refresh container, recycler
 * list and toolbar. inflate inflates the layout, optionally adds it to parent, and hands the root
 * to bind. bind resolves the three ids in order and returns a binding only if all are present;
 * otherwise it throws naming the first missing one.
 */
package com.obnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obnodor.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwipeRefreshLayout activitymainSwipeRefresh;

  @NonNull
  public final RecyclerView activitymainrecycler;

  @NonNull
  public final Toolbar toolbar;

  private ActivityMainBinding(@NonNull LinearLayout rootView,
      @NonNull SwipeRefreshLayout activitymainSwipeRefresh,
      @NonNull RecyclerView activitymainrecycler, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.activitymainSwipeRefresh = activitymainSwipeRefresh;
    this.activitymainrecycler = activitymainrecycler;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; parent only supplies layout params here, and
    // adding happens below, which needs a non-null parent when true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // A break from any check skips the constructor call and falls through to the throw after the
    // block.
    missingId: {
      id = R.id.activitymainSwipeRefresh;
      SwipeRefreshLayout activitymainSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (activitymainSwipeRefresh == null) {
        break missingId;
      }

      id = R.id.activitymainrecycler;
      RecyclerView activitymainrecycler = ViewBindings.findChildViewById(rootView, id);
      if (activitymainrecycler == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityMainBinding((LinearLayout) rootView, activitymainSwipeRefresh,
          activitymainrecycler, toolbar);
    }
    // id still names the lookup that failed: if the recycler is missing, the toolbar is never
    // looked up and the message reports activitymainrecycler.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
