/*
 * Binds R.layout.jotter_item, a LinearLayout root with an ImageButton and a TextView below it, and
 * exposes the root a second time as jotteritemlinearlayout1. bind looks up the two children by id
 * and throws a NullPointerException naming the first one that is absent. Otherwise it wraps all
 * three views in an instance whose fields never change.
 */
package com.obnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obnodor.R;

public final class JotterItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton jotteritemImageButton3;

  @NonNull
  public final TextView jotteritemTextView1;

  @NonNull
  public final LinearLayout jotteritemlinearlayout1;

  private JotterItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton jotteritemImageButton3, @NonNull TextView jotteritemTextView1,
      @NonNull LinearLayout jotteritemlinearlayout1) {
    this.rootView = rootView;
    this.jotteritemImageButton3 = jotteritemImageButton3;
    this.jotteritemTextView1 = jotteritemTextView1;
    this.jotteritemlinearlayout1 = jotteritemlinearlayout1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JotterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JotterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflated LinearLayout, not parent, goes to bind. A true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.jotter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JotterItemBinding bind(@NonNull View rootView) {
    int id;
    // Only the two children need lookups. The break path leaves id at the failed lookup for the
    // message below, and jotteritemImageButton3 is checked first, so it is named when both are
    // missing.
    missingId: {
      id = R.id.jotteritemImageButton3;
      ImageButton jotteritemImageButton3 = ViewBindings.findChildViewById(rootView, id);
      if (jotteritemImageButton3 == null) {
        break missingId;
      }

      id = R.id.jotteritemTextView1;
      TextView jotteritemTextView1 = ViewBindings.findChildViewById(rootView, id);
      if (jotteritemTextView1 == null) {
        break missingId;
      }

      // There is no lookup or null check here because this is rootView itself, which
      // findChildViewById would never return since it searches only below the root.
      LinearLayout jotteritemlinearlayout1 = (LinearLayout) rootView;

      return new JotterItemBinding((LinearLayout) rootView, jotteritemImageButton3,
          jotteritemTextView1, jotteritemlinearlayout1);
    }
    // getResourceName maps the id to its package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
