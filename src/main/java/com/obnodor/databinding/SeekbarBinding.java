/*
 * Inflates or wraps the seekbar layout and keeps typed references to an EditText, a SeekBar, three
 * TextViews and a LinearLayout that is the root itself. Both inflate overloads end in bind, the
 * only caller of the private constructor. bind checks five children in order and throws on the
 * first missing one, so a returned binding has every view set.
 */
package com.obnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obnodor.R;

public final class SeekbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText seekbarEditText1;

  /**
   * Refers to the very same object as rootView, because bind casts the root instead of looking it
   * up. getRoot and this field are therefore interchangeable.
   */
  @NonNull
  public final LinearLayout seekbarLinearLayout1;

  @NonNull
  public final SeekBar seekbarSeekBar1;

  @NonNull
  public final TextView seekbarTextView1;

  @NonNull
  public final TextView seekbarTextView2;

  @NonNull
  public final TextView seekbarTextView3;

  private SeekbarBinding(@NonNull LinearLayout rootView, @NonNull EditText seekbarEditText1,
      @NonNull LinearLayout seekbarLinearLayout1, @NonNull SeekBar seekbarSeekBar1,
      @NonNull TextView seekbarTextView1, @NonNull TextView seekbarTextView2,
      @NonNull TextView seekbarTextView3) {
    this.rootView = rootView;
    this.seekbarEditText1 = seekbarEditText1;
    this.seekbarLinearLayout1 = seekbarLinearLayout1;
    this.seekbarSeekBar1 = seekbarSeekBar1;
    this.seekbarTextView1 = seekbarTextView1;
    this.seekbarTextView2 = seekbarTextView2;
    this.seekbarTextView3 = seekbarTextView3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SeekbarBinding inflate(@NonNull LayoutInflater inflater) {
    // The parent is null, so no layout params are built from a parent and the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeekbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. addView is called below only when attachToParent
    // is true, and parent must not be null in that case.
    View root = inflater.inflate(R.layout.seekbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeekbarBinding bind(@NonNull View rootView) {
    // Tracks the ID of the current lookup, so the break path can report which view was missing.
    int id;
    missingId: {
      id = R.id.seekbarEditText1;
      EditText seekbarEditText1 = ViewBindings.findChildViewById(rootView, id);
      if (seekbarEditText1 == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, so it cannot fail the missing-view check. id is
      // not changed here and still holds R.id.seekbarEditText1. A non-LinearLayout root throws
      // ClassCastException at this point, before the later lookups run.
      LinearLayout seekbarLinearLayout1 = (LinearLayout) rootView;

      // Checked after the EditText, so when both are missing, the EditText's ID is the one
      // reported.
      id = R.id.seekbarSeekBar1;
      SeekBar seekbarSeekBar1 = ViewBindings.findChildViewById(rootView, id);
      if (seekbarSeekBar1 == null) {
        break missingId;
      }

      id = R.id.seekbarTextView1;
      TextView seekbarTextView1 = ViewBindings.findChildViewById(rootView, id);
      if (seekbarTextView1 == null) {
        break missingId;
      }

      id = R.id.seekbarTextView2;
      TextView seekbarTextView2 = ViewBindings.findChildViewById(rootView, id);
      if (seekbarTextView2 == null) {
        break missingId;
      }

      id = R.id.seekbarTextView3;
      TextView seekbarTextView3 = ViewBindings.findChildViewById(rootView, id);
      if (seekbarTextView3 == null) {
        break missingId;
      }

      // rootView is cast again and passed twice in effect, once as the root and once as
      // seekbarLinearLayout1, so the two fields hold the same view.
      return new SeekbarBinding((LinearLayout) rootView, seekbarEditText1, seekbarLinearLayout1,
          seekbarSeekBar1, seekbarTextView1, seekbarTextView2, seekbarTextView3);
    }
    // Turns the failing int ID into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
