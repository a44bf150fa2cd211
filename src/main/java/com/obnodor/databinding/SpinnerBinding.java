/*
 * Inflates or wraps the spinner layout and keeps typed references to its root LinearLayout and a
 * single Spinner. Both inflate overloads call bind, which looks up the Spinner by ID and throws a
 * NullPointerException naming that ID if it is absent. The private constructor is reached only
 * after that check passes.
 */
package com.obnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obnodor.R;

public final class SpinnerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Spinner spinnerSpinner1;

  private SpinnerBinding(@NonNull LinearLayout rootView, @NonNull Spinner spinnerSpinner1) {
    this.rootView = rootView;
    this.spinnerSpinner1 = spinnerSpinner1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no parent-based layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is used only to build layout params. It is attached through addView below only on
    // request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerBinding bind(@NonNull View rootView) {
    // With only one lookup, a break always leaves id equal to R.id.spinnerSpinner1, so that is the
    // only ID this method can report.
    int id;
    missingId: {
      id = R.id.spinnerSpinner1;
      Spinner spinnerSpinner1 = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSpinner1 == null) {
        break missingId;
      }

      // The root is cast without a check. A root of another type throws ClassCastException after
      // the Spinner lookup has already succeeded.
      return new SpinnerBinding((LinearLayout) rootView, spinnerSpinner1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
