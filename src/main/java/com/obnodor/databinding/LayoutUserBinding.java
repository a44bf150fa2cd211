/*
 * Inflates or wraps the layout_user view tree and keeps typed references to its root LinearLayout,
 * a Toolbar, a Button and a TextView. Both inflate overloads lead to bind, which is the only
 * caller of the private constructor. bind looks up the three children in declaration order and
 * stops at the first missing one, so a returned instance never holds a null view.
 */
package com.obnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obnodor.R;

public final class LayoutUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final Button useragreementButton1;

  @NonNull
  public final TextView useragreementTextView1;

  private LayoutUserBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar,
      @NonNull Button useragreementButton1, @NonNull TextView useragreementTextView1) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.useragreementButton1 = useragreementButton1;
    this.useragreementTextView1 = useragreementTextView1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUserBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no parent-derived layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only to build layout params. addView is called below only when
    // asked, and it needs a non-null parent in that case.
    View root = inflater.inflate(R.layout.layout_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUserBinding bind(@NonNull View rootView) {
    // Set before every lookup so that the break path reports the exact ID that failed.
    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when the toolbar was found. If the button is then missing, id equals
      // R.id.useragreementButton1 at the break, and the exception names that ID rather than the
      // toolbar.
      id = R.id.useragreementButton1;
      Button useragreementButton1 = ViewBindings.findChildViewById(rootView, id);
      if (useragreementButton1 == null) {
        break missingId;
      }

      id = R.id.useragreementTextView1;
      TextView useragreementTextView1 = ViewBindings.findChildViewById(rootView, id);
      if (useragreementTextView1 == null) {
        break missingId;
      }

      // The unchecked cast assumes the layout's root is a LinearLayout. Any other root type throws
      // ClassCastException here, after all the lookups have passed.
      return new LayoutUserBinding((LinearLayout) rootView, toolbar, useragreementButton1,
          useragreementTextView1);
    }
    // Resolving the ID through the view's Resources gives a readable name instead of a bare
    // integer in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
