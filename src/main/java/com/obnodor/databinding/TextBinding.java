/*
 * Inflates or wraps the text layout and keeps typed references to its root LinearLayout, an
 * ImageView and a TextView. Both inflate overloads end in bind, the only caller of the private
 * constructor. bind looks up the two children in order and throws on the first missing one, naming
 * its resource ID.
 */
package com.obnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obnodor.R;

public final class TextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView textImageView1;

  @NonNull
  public final TextView textTextView1;

  private TextBinding(@NonNull LinearLayout rootView, @NonNull ImageView textImageView1,
      @NonNull TextView textTextView1) {
    this.rootView = rootView;
    this.textImageView1 = textImageView1;
    this.textTextView1 = textTextView1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no parent-derived layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is given only for layout params. Attachment happens below through addView, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextBinding bind(@NonNull View rootView) {
    // Holds the ID being resolved, so that after a break the message names it.
    int id;
    missingId: {
      // The ImageView is checked first. If both views are missing, only textImageView1 appears in
      // the error.
      id = R.id.textImageView1;
      ImageView textImageView1 = ViewBindings.findChildViewById(rootView, id);
      if (textImageView1 == null) {
        break missingId;
      }

      id = R.id.textTextView1;
      TextView textTextView1 = ViewBindings.findChildViewById(rootView, id);
      if (textTextView1 == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both lookups pass, so a wrong root type shows
      // up as ClassCastException rather than the missing-view message.
      return new TextBinding((LinearLayout) rootView, textImageView1, textTextView1);
    }
    // Converts the int ID into its resource name for a readable exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
