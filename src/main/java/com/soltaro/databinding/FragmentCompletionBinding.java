/*
 * Declares the typed view handles and one bindable QRData variable for the completion screen
 * layout, plus static factories that either inflate that layout or attach to an already inflated
 * view. Each factory ends in ViewDataBinding's inflateInternal or bind with the
 * fragment_completion layout id, which returns the concrete subclass instance. The view fields are
 * filled once by the subclass constructor, and the QRData value is only written through the
 * subclass's setQr.
 */
package com.soltaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.soltaro.R;
import com.soltaro.db.QRData;

@SuppressWarnings("unchecked")
public abstract class FragmentCompletionBinding extends ViewDataBinding {
  /**
   * All seven view handles are final and assigned exactly once in the constructor, so they stay
   * fixed for the life of the binding.
   */
  @NonNull
  public final ImageView ackImage;

  @NonNull
  public final ImageView businessLogo;

  @NonNull
  public final TextView completionText;

  @NonNull
  public final Button done;

  @NonNull
  public final Button retry;

  @NonNull
  public final TextView successMsg;

  @NonNull
  public final TextView txtBusinessName;

  /**
   * Only getQr reads this field. Writes go through setQr in the subclass, which also marks
   * bindings dirty, so assigning the field directly would leave the shown text stale.
   */
  @Bindable
  protected QRData mQr;

  protected FragmentCompletionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ackImage, ImageView businessLogo, TextView completionText, Button done, Button retry,
      TextView successMsg, TextView txtBusinessName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ackImage = ackImage;
    this.businessLogo = businessLogo;
    this.completionText = completionText;
    this.done = done;
    this.retry = retry;
    this.successMsg = successMsg;
    this.txtBusinessName = txtBusinessName;
  }

  /**
   * Implementations store the value, flag it dirty and schedule a rebind rather than updating
   * views immediately.
   */
  public abstract void setQr(@Nullable QRData qr);

  @Nullable
  public QRData getQr() {
    return mQr;
  }

  @NonNull
  public static FragmentCompletionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default DataBindingComponent, which is null unless the app sets one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCompletionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing attachToRoot as true adds the inflated tree to root. With false, root only supplies
    // layout parameters.
    return ViewDataBinding.<FragmentCompletionBinding>inflateInternal(inflater, R.layout.fragment_completion, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCompletionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCompletionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and does not attach, so the caller must add the returned root view
    // to a hierarchy.
    return ViewDataBinding.<FragmentCompletionBinding>inflateInternal(inflater, R.layout.fragment_completion, null, false, component);
  }

  public static FragmentCompletionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCompletionBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from fragment_completion. For any other layout the
    // base bind call does not yield this type.
    return (FragmentCompletionBinding)bind(component, view, R.layout.fragment_completion);
  }
}
