/*
 * Inflates or wraps the user_agreement layout and keeps typed references to its root LinearLayout,
 * a Toolbar, a Button and a TextView. Both inflate overloads lead to bind, which resolves the
 * three children in order and throws on the first missing one. The private constructor runs only
 * after all three lookups succeed. The IDs it looks up are the same three that LayoutUserBinding
 * uses, but here they are resolved inside the user_agreement layout.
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

public final class UserAgreementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final Button useragreementButton1;

  @NonNull
  public final TextView useragreementTextView1;

  private UserAgreementBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar,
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
  public static UserAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    // The parent is null, so no layout params come from a parent and the root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params. addView is called on it below only when
    // attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.user_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserAgreementBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so the break path reports the exact view that was missing.
    int id;
    missingId: {
      // The Toolbar is resolved first, so a layout missing both it and the button reports only the
      // Toolbar's ID.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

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

      // The cast assumes a LinearLayout root. Any other root type throws ClassCastException once
      // all three lookups have passed.
      return new UserAgreementBinding((LinearLayout) rootView, toolbar, useragreementButton1,
          useragreementTextView1);
    }
    // Resolves the failing ID to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
