/*
 * Binds the dialogwindow layout, exposing three buttons, two inner LinearLayouts and a text view
 * as typed fields. inflate inflates the layout, attaches it to parent only on request, and passes
 * the root to bind. bind checks the six ids in a fixed order and returns a binding only when every
 * one is present; the first missing id ends the search and is reported in a NullPointerException.
 * The root itself is never looked up by id, only cast to LinearLayout.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obnodor.R;

public final class DialogwindowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button dialogwindowButton1;

  @NonNull
  public final Button dialogwindowButton2;

  @NonNull
  public final Button dialogwindowButton3;

  @NonNull
  public final LinearLayout dialogwindowLinearLayout1;

  @NonNull
  public final LinearLayout dialogwindowLinearLayout2;

  @NonNull
  public final TextView dialogwindowTextView1;

  /**
   * Private so every instance comes from bind, after all six views were found.
   */
  private DialogwindowBinding(@NonNull LinearLayout rootView,
      @NonNull Button dialogwindowButton1, @NonNull Button dialogwindowButton2,
      @NonNull Button dialogwindowButton3, @NonNull LinearLayout dialogwindowLinearLayout1,
      @NonNull LinearLayout dialogwindowLinearLayout2, @NonNull TextView dialogwindowTextView1) {
    this.rootView = rootView;
    this.dialogwindowButton1 = dialogwindowButton1;
    this.dialogwindowButton2 = dialogwindowButton2;
    this.dialogwindowButton3 = dialogwindowButton3;
    this.dialogwindowLinearLayout1 = dialogwindowLinearLayout1;
    this.dialogwindowLinearLayout2 = dialogwindowLinearLayout2;
    this.dialogwindowTextView1 = dialogwindowTextView1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogwindowBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form with no parent, so the root gets no parent-derived layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogwindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for parent while leaving the
    // adding to addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialogwindow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogwindowBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // If dialogwindowButton1 is present but dialogwindowButton2 is not, the break leaves id at
    // R.id.dialogwindowButton2 and the remaining four lookups are skipped.
    missingId: {
      id = R.id.dialogwindowButton1;
      Button dialogwindowButton1 = ViewBindings.findChildViewById(rootView, id);
      if (dialogwindowButton1 == null) {
        break missingId;
      }

      id = R.id.dialogwindowButton2;
      Button dialogwindowButton2 = ViewBindings.findChildViewById(rootView, id);
      if (dialogwindowButton2 == null) {
        break missingId;
      }

      id = R.id.dialogwindowButton3;
      Button dialogwindowButton3 = ViewBindings.findChildViewById(rootView, id);
      if (dialogwindowButton3 == null) {
        break missingId;
      }

      id = R.id.dialogwindowLinearLayout1;
      LinearLayout dialogwindowLinearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (dialogwindowLinearLayout1 == null) {
        break missingId;
      }

      id = R.id.dialogwindowLinearLayout2;
      LinearLayout dialogwindowLinearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (dialogwindowLinearLayout2 == null) {
        break missingId;
      }

      id = R.id.dialogwindowTextView1;
      TextView dialogwindowTextView1 = ViewBindings.findChildViewById(rootView, id);
      if (dialogwindowTextView1 == null) {
        break missingId;
      }

      return new DialogwindowBinding((LinearLayout) rootView, dialogwindowButton1,
          dialogwindowButton2, dialogwindowButton3, dialogwindowLinearLayout1,
          dialogwindowLinearLayout2, dialogwindowTextView1);
    }
    // getResourceName maps the id to its full resource name so the message names the layout entry
    // that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
