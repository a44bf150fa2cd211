/*
 * Wraps the view tree inflated from R.layout.floating_window_layout, whose root is a FrameLayout,
 * and exposes eighteen of its children as final fields: two background ImageViews, ten
 * ImageButtons, four LinearLayouts, one TextView and a ViewPager. Callers can use either inflate
 * method, which builds the tree and hands it to bind, or they can call bind directly on a tree
 * they already hold. bind looks up every child by id before it constructs the instance, so a
 * binding exists only when all eighteen were found. The fields never change afterwards, and
 * getRoot returns the same root each time.
 */
package com.obnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.obnodor.R;

public final class FloatingWindowLayoutBinding implements ViewBinding {
  /**
   * The layout's root is kept private and reached through getRoot, which returns it as a
   * FrameLayout rather than the plain View the ViewBinding interface promises.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView floatingwindlayoutbackground1;

  @NonNull
  public final ImageView floatingwindlayoutbackground2;

  /**
   * The ten ImageButtons numbered 0 through 9 are each resolved in bind from the R.id entry of the
   * same name, in ascending order.
   */
  @NonNull
  public final ImageButton floatingwindowlayoutImageButton0;

  @NonNull
  public final ImageButton floatingwindowlayoutImageButton1;

  @NonNull
  public final ImageButton floatingwindowlayoutImageButton2;

  @NonNull
  public final ImageButton floatingwindowlayoutImageButton3;

  @NonNull
  public final ImageButton floatingwindowlayoutImageButton4;

  @NonNull
  public final ImageButton floatingwindowlayoutImageButton5;

  @NonNull
  public final ImageButton floatingwindowlayoutImageButton6;

  @NonNull
  public final ImageButton floatingwindowlayoutImageButton7;

  @NonNull
  public final ImageButton floatingwindowlayoutImageButton8;

  @NonNull
  public final ImageButton floatingwindowlayoutImageButton9;

  /**
   * The four LinearLayouts are children found by id, not the root, so each of them must carry its
   * own id in the layout.
   */
  @NonNull
  public final LinearLayout floatingwindowlayoutLinearLayout1;

  @NonNull
  public final LinearLayout floatingwindowlayoutLinearLayout2;

  @NonNull
  public final LinearLayout floatingwindowlayoutLinearLayout3;

  @NonNull
  public final LinearLayout floatingwindowlayoutLinearLayout4;

  @NonNull
  public final TextView floatingwindowlayoutTextView1;

  /**
   * This is the last lookup in bind, so its absence is reported only when every earlier view is
   * present.
   */
  @NonNull
  public final ViewPager viewPager;

  /**
   * The constructor is private, so instances come only from bind, which has already ensured that
   * no argument is null. It stores references and does no checking of its own.
   */
  private FloatingWindowLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView floatingwindlayoutbackground1,
      @NonNull ImageView floatingwindlayoutbackground2,
      @NonNull ImageButton floatingwindowlayoutImageButton0,
      @NonNull ImageButton floatingwindowlayoutImageButton1,
      @NonNull ImageButton floatingwindowlayoutImageButton2,
      @NonNull ImageButton floatingwindowlayoutImageButton3,
      @NonNull ImageButton floatingwindowlayoutImageButton4,
      @NonNull ImageButton floatingwindowlayoutImageButton5,
      @NonNull ImageButton floatingwindowlayoutImageButton6,
      @NonNull ImageButton floatingwindowlayoutImageButton7,
      @NonNull ImageButton floatingwindowlayoutImageButton8,
      @NonNull ImageButton floatingwindowlayoutImageButton9,
      @NonNull LinearLayout floatingwindowlayoutLinearLayout1,
      @NonNull LinearLayout floatingwindowlayoutLinearLayout2,
      @NonNull LinearLayout floatingwindowlayoutLinearLayout3,
      @NonNull LinearLayout floatingwindowlayoutLinearLayout4,
      @NonNull TextView floatingwindowlayoutTextView1, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.floatingwindlayoutbackground1 = floatingwindlayoutbackground1;
    this.floatingwindlayoutbackground2 = floatingwindlayoutbackground2;
    this.floatingwindowlayoutImageButton0 = floatingwindowlayoutImageButton0;
    this.floatingwindowlayoutImageButton1 = floatingwindowlayoutImageButton1;
    this.floatingwindowlayoutImageButton2 = floatingwindowlayoutImageButton2;
    this.floatingwindowlayoutImageButton3 = floatingwindowlayoutImageButton3;
    this.floatingwindowlayoutImageButton4 = floatingwindowlayoutImageButton4;
    this.floatingwindowlayoutImageButton5 = floatingwindowlayoutImageButton5;
    this.floatingwindowlayoutImageButton6 = floatingwindowlayoutImageButton6;
    this.floatingwindowlayoutImageButton7 = floatingwindowlayoutImageButton7;
    this.floatingwindowlayoutImageButton8 = floatingwindowlayoutImageButton8;
    this.floatingwindowlayoutImageButton9 = floatingwindowlayoutImageButton9;
    this.floatingwindowlayoutLinearLayout1 = floatingwindowlayoutLinearLayout1;
    this.floatingwindowlayoutLinearLayout2 = floatingwindowlayoutLinearLayout2;
    this.floatingwindowlayoutLinearLayout3 = floatingwindowlayoutLinearLayout3;
    this.floatingwindowlayoutLinearLayout4 = floatingwindowlayoutLinearLayout4;
    this.floatingwindowlayoutTextView1 = floatingwindowlayoutTextView1;
    this.viewPager = viewPager;
  }

  /**
   * Every call returns the same root object that bind was given.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflating without a parent leaves the root detached and ignores its XML layout_ attributes, so
   * the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static FloatingWindowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent may be true only when parent is non-null, because parent.addView is then called
   * on it.
   */
  @NonNull
  public static FloatingWindowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. With true, LayoutInflater would return parent instead of
    // the inflated root, and bind would search and cast the wrong view. Passing parent still turns
    // the root's layout_ attributes into LayoutParams of parent's type.
    View root = inflater.inflate(R.layout.floating_window_layout, parent, false);
    if (attachToParent) {
      // Adding the view by hand after inflation appends root as parent's last child while keeping
      // root, not parent, as the view passed on to bind.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * bind accepts any tree shaped like floating_window_layout, whether it came from inflate or from
   * elsewhere. rootView must be a FrameLayout, or the cast at construction throws
   * ClassCastException.
   */
  @NonNull
  public static FloatingWindowLayoutBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so after a break it names the view that
    // was not found.
    int id;
    // The labeled block gives a single failure path: any null lookup breaks out to the throw
    // below, and only a complete set of views reaches the return inside the block.
    missingId: {
      id = R.id.floatingwindlayoutbackground1;
      // ViewBindings.findChildViewById searches the views below rootView but not rootView itself,
      // so an id set on the root would not be found here.
      ImageView floatingwindlayoutbackground1 = ViewBindings.findChildViewById(rootView, id);
      if (floatingwindlayoutbackground1 == null) {
        break missingId;
      }

      id = R.id.floatingwindlayoutbackground2;
      ImageView floatingwindlayoutbackground2 = ViewBindings.findChildViewById(rootView, id);
      if (floatingwindlayoutbackground2 == null) {
        break missingId;
      }

      // Lookups run in a fixed order and stop at the first missing view. For example, if both
      // floatingwindowlayoutImageButton3 and viewPager are absent, the error names only
      // floatingwindowlayoutImageButton3.
      id = R.id.floatingwindowlayoutImageButton0;
      ImageButton floatingwindowlayoutImageButton0 = ViewBindings.findChildViewById(rootView, id);
      if (floatingwindowlayoutImageButton0 == null) {
        break missingId;
      }

      id = R.id.floatingwindowlayoutImageButton1;
      ImageButton floatingwindowlayoutImageButton1 = ViewBindings.findChildViewById(rootView, id);
      if (floatingwindowlayoutImageButton1 == null) {
        break missingId;
      }

      id = R.id.floatingwindowlayoutImageButton2;
      ImageButton floatingwindowlayoutImageButton2 = ViewBindings.findChildViewById(rootView, id);
      if (floatingwindowlayoutImageButton2 == null) {
        break missingId;
      }

      id = R.id.floatingwindowlayoutImageButton3;
      ImageButton floatingwindowlayoutImageButton3 = ViewBindings.findChildViewById(rootView, id);
      if (floatingwindowlayoutImageButton3 == null) {
        break missingId;
      }

      id = R.id.floatingwindowlayoutImageButton4;
      ImageButton floatingwindowlayoutImageButton4 = ViewBindings.findChildViewById(rootView, id);
      if (floatingwindowlayoutImageButton4 == null) {
        break missingId;
      }

      id = R.id.floatingwindowlayoutImageButton5;
      ImageButton floatingwindowlayoutImageButton5 = ViewBindings.findChildViewById(rootView, id);
      if (floatingwindowlayoutImageButton5 == null) {
        break missingId;
      }

      id = R.id.floatingwindowlayoutImageButton6;
      ImageButton floatingwindowlayoutImageButton6 = ViewBindings.findChildViewById(rootView, id);
      if (floatingwindowlayoutImageButton6 == null) {
        break missingId;
      }

      id = R.id.floatingwindowlayoutImageButton7;
      ImageButton floatingwindowlayoutImageButton7 = ViewBindings.findChildViewById(rootView, id);
      if (floatingwindowlayoutImageButton7 == null) {
        break missingId;
      }

      id = R.id.floatingwindowlayoutImageButton8;
      ImageButton floatingwindowlayoutImageButton8 = ViewBindings.findChildViewById(rootView, id);
      if (floatingwindowlayoutImageButton8 == null) {
        break missingId;
      }

      id = R.id.floatingwindowlayoutImageButton9;
      ImageButton floatingwindowlayoutImageButton9 = ViewBindings.findChildViewById(rootView, id);
      if (floatingwindowlayoutImageButton9 == null) {
        break missingId;
      }

      // The LinearLayouts are checked only after all ten buttons have been found.
      id = R.id.floatingwindowlayoutLinearLayout1;
      LinearLayout floatingwindowlayoutLinearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (floatingwindowlayoutLinearLayout1 == null) {
        break missingId;
      }

      id = R.id.floatingwindowlayoutLinearLayout2;
      LinearLayout floatingwindowlayoutLinearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (floatingwindowlayoutLinearLayout2 == null) {
        break missingId;
      }

      id = R.id.floatingwindowlayoutLinearLayout3;
      LinearLayout floatingwindowlayoutLinearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (floatingwindowlayoutLinearLayout3 == null) {
        break missingId;
      }

      id = R.id.floatingwindowlayoutLinearLayout4;
      LinearLayout floatingwindowlayoutLinearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (floatingwindowlayoutLinearLayout4 == null) {
        break missingId;
      }

      id = R.id.floatingwindowlayoutTextView1;
      TextView floatingwindowlayoutTextView1 = ViewBindings.findChildViewById(rootView, id);
      if (floatingwindowlayoutTextView1 == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // This return is reached only when all eighteen lookups succeeded.
      return new FloatingWindowLayoutBinding((FrameLayout) rootView,
          floatingwindlayoutbackground1, floatingwindlayoutbackground2,
          floatingwindowlayoutImageButton0, floatingwindowlayoutImageButton1,
          floatingwindowlayoutImageButton2, floatingwindowlayoutImageButton3,
          floatingwindowlayoutImageButton4, floatingwindowlayoutImageButton5,
          floatingwindowlayoutImageButton6, floatingwindowlayoutImageButton7,
          floatingwindowlayoutImageButton8, floatingwindowlayoutImageButton9,
          floatingwindowlayoutLinearLayout1, floatingwindowlayoutLinearLayout2,
          floatingwindowlayoutLinearLayout3, floatingwindowlayoutLinearLayout4,
          floatingwindowlayoutTextView1, viewPager);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // shows which layout id was missing rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning null, so callers of inflate or bind
    // get either a complete binding or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
