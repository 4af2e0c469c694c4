/*
 * Declares typed handles for the custom form screen's app bar, scroll area, form and bill views,
 * plus one bindable QRData variable. Static factories either inflate the fragment_custom_form
 * layout or attach to a view already inflated from it, and each returns the concrete subclass. The
 * subclass constructor fills the view fields once. The QRData value is held here for reading but
 * is written only through the subclass's setQr, which schedules a rebind.
 */
package com.soltaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.soltaro.R;
import com.soltaro.db.QRData;

@SuppressWarnings("unchecked")
public abstract class FragmentCustomFormBinding extends ViewDataBinding {
  /**
   * The sixteen view fields are final and set only in the constructor, so each handle refers to
   * the same view for the life of the binding.
   */
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final LinearLayout billContainer;

  @NonNull
  public final ImageView businessLogo;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final LinearLayout customInputForm;

  @NonNull
  public final LinearLayout customInputFormContainer;

  @NonNull
  public final View divider3;

  @NonNull
  public final Button done;

  @NonNull
  public final TextView grandTotal;

  @NonNull
  public final NestedScrollView scrollContainer;

  @NonNull
  public final LinearLayout taxesContainer;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView totalPriceWithTax;

  @NonNull
  public final TextView totalPriceWithoutTax;

  @NonNull
  public final TextView txtBusinessName;

  @NonNull
  public final Button type2done;

  /**
   * Read by getQr. Writing it without setQr skips the dirty flag, so the visibility of the order
   * and bill sections would not update.
   */
  @Bindable
  protected QRData mQr;

  /**
   * The parameter order fixes how the subclass maps its binding slots to fields. Reordering it
   * without changing the subclass call would assign views to the wrong fields.
   */
  protected FragmentCustomFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbar, LinearLayout billContainer, ImageView businessLogo,
      CollapsingToolbarLayout collapsingToolbar, LinearLayout customInputForm,
      LinearLayout customInputFormContainer, View divider3, Button done, TextView grandTotal,
      NestedScrollView scrollContainer, LinearLayout taxesContainer, Toolbar toolbar,
      TextView totalPriceWithTax, TextView totalPriceWithoutTax, TextView txtBusinessName,
      Button type2done) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.billContainer = billContainer;
    this.businessLogo = businessLogo;
    this.collapsingToolbar = collapsingToolbar;
    this.customInputForm = customInputForm;
    this.customInputFormContainer = customInputFormContainer;
    this.divider3 = divider3;
    this.done = done;
    this.grandTotal = grandTotal;
    this.scrollContainer = scrollContainer;
    this.taxesContainer = taxesContainer;
    this.toolbar = toolbar;
    this.totalPriceWithTax = totalPriceWithTax;
    this.totalPriceWithoutTax = totalPriceWithoutTax;
    this.txtBusinessName = txtBusinessName;
    this.type2done = type2done;
  }

  /**
   * Implementations store the value, mark it dirty and request a rebind; the views change on the
   * next bindings pass.
   */
  public abstract void setQr(@Nullable QRData qr);

  @Nullable
  public QRData getQr() {
    return mQr;
  }

  @NonNull
  public static FragmentCustomFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default DataBindingComponent, which is null unless the app installs one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCustomFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the caller adds the
    // returned view itself.
    return ViewDataBinding.<FragmentCustomFormBinding>inflateInternal(inflater, R.layout.fragment_custom_form, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCustomFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, going through the overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCustomFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false attach mean the inflated layout has no parent until the caller
    // attaches it.
    return ViewDataBinding.<FragmentCustomFormBinding>inflateInternal(inflater, R.layout.fragment_custom_form, null, false, component);
  }

  public static FragmentCustomFormBinding bind(@NonNull View view) {
    // Uses the default component, like the inflate overloads.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCustomFormBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast only holds for a view inflated from fragment_custom_form.
    return (FragmentCustomFormBinding)bind(component, view, R.layout.fragment_custom_form);
  }
}
