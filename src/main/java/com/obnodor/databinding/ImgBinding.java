/*
 * Binds R.layout.img, whose root LinearLayout holds one required ImageButton. The root is exposed
 * both through getRoot and as the field imgLinearLayout1. inflate builds the tree and passes it to
 * bind, which finds the button or throws.
 */
package com.obnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obnodor.R;

public final class ImgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton imgImageButton1;

  @NonNull
  public final LinearLayout imgLinearLayout1;

  private ImgBinding(@NonNull LinearLayout rootView, @NonNull ImageButton imgImageButton1,
      @NonNull LinearLayout imgLinearLayout1) {
    this.rootView = rootView;
    this.imgImageButton1 = imgImageButton1;
    this.imgLinearLayout1 = imgLinearLayout1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so that bind receives root rather than parent. A true
    // attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.img, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImgBinding bind(@NonNull View rootView) {
    int id;

    // With a single required lookup there is no labeled block, and the failure is thrown directly
    // with the resolved resource name.
    id = R.id.imgImageButton1;
    ImageButton imgImageButton1 = ViewBindings.findChildViewById(rootView, id);
    if (imgImageButton1 == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // This view is taken from the root by cast rather than by id, because findChildViewById skips
    // the root view itself. This field and rootView refer to the same object.
    LinearLayout imgLinearLayout1 = (LinearLayout) rootView;

    return new ImgBinding((LinearLayout) rootView, imgImageButton1, imgLinearLayout1);
  }
}
