/*
 * Binds the zip_item layout, a LinearLayout root holding an image and a text view, to typed
 * fields. inflate inflates R.layout.zip_item and passes the root to bind, which finds both
 * children by id; the root itself serves as zipitemLinearLayout1. bind throws with the resource
 * name of the first missing child, so a returned instance has no null fields.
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

public final class ZipItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView zipitemImageView1;

  @NonNull
  public final LinearLayout zipitemLinearLayout1;

  @NonNull
  public final TextView zipitemTextView1;

  private ZipItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView zipitemImageView1,
      @NonNull LinearLayout zipitemLinearLayout1, @NonNull TextView zipitemTextView1) {
    this.rootView = rootView;
    this.zipitemImageView1 = zipitemImageView1;
    this.zipitemLinearLayout1 = zipitemLinearLayout1;
    this.zipitemTextView1 = zipitemTextView1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZipItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches; addView does it afterwards, and with attachToParent true a null
   * parent fails at that call.
   */
  @NonNull
  public static ZipItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.zip_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZipItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before every lookup so that, after a break, it names the child that was missing.
    missingId: {
      id = R.id.zipitemImageView1;
      ImageView zipitemImageView1 = ViewBindings.findChildViewById(rootView, id);
      if (zipitemImageView1 == null) {
        break missingId;
      }

      // The root is cast, not looked up; a root that is not a LinearLayout throws
      // ClassCastException.
      LinearLayout zipitemLinearLayout1 = (LinearLayout) rootView;

      id = R.id.zipitemTextView1;
      TextView zipitemTextView1 = ViewBindings.findChildViewById(rootView, id);
      if (zipitemTextView1 == null) {
        break missingId;
      }

      // Reached only when both child lookups succeeded.
      return new ZipItemBinding((LinearLayout) rootView, zipitemImageView1, zipitemLinearLayout1,
          zipitemTextView1);
    }
    // The full resource name makes the exception identify which id the layout lacked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
