/*
 * Binds the custom form layout to a QRData variable and shows or hides two inner sections based on
 * qr.hasOrderForm. setQr and invalidateAll set dirty bits under a lock and request a rebind.
 * executeBindings then snapshots and clears those bits, reads hasOrderForm once and derives both
 * visibilities. Local-only bits 0x4 to 0x200 record null checks and branch choices, so a value is
 * compared with 2 only after it is known to be non-null.
 */
package com.soltaro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.soltaro.R;
import com.soltaro.db.QRData;

public class FragmentCustomFormBindingImpl extends FragmentCustomFormBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 4 to 18 come from view ids. Slot 0 is the root, and slots 1 to 3 are not listed
        // here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 4);
        sViewsWithIds.put(R.id.collapsing_toolbar, 5);
        sViewsWithIds.put(R.id.business_logo, 6);
        sViewsWithIds.put(R.id.toolbar, 7);
        sViewsWithIds.put(R.id.txt_business_name, 8);
        sViewsWithIds.put(R.id.scroll_container, 9);
        sViewsWithIds.put(R.id.custom_input_form, 10);
        sViewsWithIds.put(R.id.grand_total, 11);
        sViewsWithIds.put(R.id.done, 12);
        sViewsWithIds.put(R.id.type2done, 13);
        sViewsWithIds.put(R.id.bill_container, 14);
        sViewsWithIds.put(R.id.total_price_without_tax, 15);
        sViewsWithIds.put(R.id.taxes_container, 16);
        sViewsWithIds.put(R.id.divider3, 17);
        sViewsWithIds.put(R.id.total_price_with_tax, 18);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * This and mboundView3 are private because their visibility is driven from qr rather than set
     * by callers.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    @NonNull
    private final android.widget.LinearLayout mboundView3;

    public FragmentCustomFormBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 19 slots, 0 to 18, matching the highest index mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentCustomFormBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass constructor order, so slot numbers jump around: for
        // example customInputFormContainer is slot 1 and type2done is slot 13. A local field count
        // of 0 means nothing observable is tracked.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.ImageView) bindings[6]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[1]
            , (android.view.View) bindings[17]
            , (android.widget.Button) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (androidx.core.widget.NestedScrollView) bindings[9]
            , (android.widget.LinearLayout) bindings[16]
            , (androidx.appcompat.widget.Toolbar) bindings[7]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[8]
            , (android.widget.Button) bindings[13]
            );
        // Clears the binding tag on slot 1, as is also done for the root and slots 2 and 3 below,
        // once each view has been captured.
        this.customInputFormContainer.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Requests a first pass so both sections get a visibility even if setQr is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 replaces the all-ones starting value, leaving one bit that forces
                // every binding to recompute.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A non-zero value, including the all-ones initial state, means a pass is still due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 1 is handled. Other ids return false, and a non-QRData value throws
        // ClassCastException on the cast.
        if (1 == variableId) {
            setQr((QRData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setQr(@Nullable QRData Qr) {
        this.mQr = Qr;
        synchronized(this) {
            // The OR keeps an invalidation that is already pending.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are registered, so only setQr and
        // invalidateAll trigger rebinds.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits under the setters' lock means a setQr that arrives
            // during the pass leaves new bits and starts another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer qrHasOrderForm = null;
        QRData qr = mQr;
        boolean qrHasOrderFormNull = false;
        boolean qrHasOrderFormNotNull = false;
        boolean qrHasOrderFormEqualsInt2 = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxQrHasOrderFormEqualsInt2 = false;
        boolean qrHasOrderFormNotNullQrHasOrderFormEqualsInt2False = false;
        boolean qrHasOrderFormNullTrueQrHasOrderFormEqualsInt2 = false;
        int mboundView2Visibility = 0;
        int mboundView3Visibility = 0;

        // Mask 0x3 covers a new qr and a full invalidation; the visibilities are recomputed only
        // when one of these bits is set.
        if ((dirtyFlags & 0x3L) != 0) {

                // A null qr is treated the same as a null hasOrderForm.
                if (qr != null) {
                    // read qr.hasOrderForm
                    qrHasOrderForm = qr.getHasOrderForm();
                }

                // read qr.hasOrderForm == null
                qrHasOrderFormNull = (qrHasOrderForm) == (null);
                // read qr.hasOrderForm != null
                qrHasOrderFormNotNull = (qrHasOrderForm) != (null);
            if((dirtyFlags & 0x3L) != 0) {
                // Bit 0x20 marks a null hasOrderForm and 0x10 a non-null one. Only 0x10 gates the
                // safeUnbox comparison below.
                if(qrHasOrderFormNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                // Bit 0x8 gates the comparison above, which runs only for a non-null value.
                if(qrHasOrderFormNotNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }
        // qr.hasOrderForm is only compared once it is known to be non-null
        if ((dirtyFlags & 0x8L) != 0) {

                // read qr.hasOrderForm == 2
                qrHasOrderFormEqualsInt2 = ((qrHasOrderForm != null) ? (qrHasOrderForm.intValue()) : (0)) == (2);
        }
        // Both comparisons with 2 run only for a non-null hasOrderForm, so the unboxing never sees
        // null here.
        if ((dirtyFlags & 0x10L) != 0) {

                // read androidx.databinding.ViewDataBinding.safeUnbox(qr.hasOrderForm) == 2
                androidxDatabindingViewDataBindingSafeUnboxQrHasOrderFormEqualsInt2 = (androidx.databinding.ViewDataBinding.safeUnbox(qrHasOrderForm)) == (2);
        }

        // The first value is true only when hasOrderForm is 2. The second is true when it is null
        // or 2.
        if ((dirtyFlags & 0x3L) != 0) {

                // read (qr.hasOrderForm != null) ? (qr.hasOrderForm == 2) : false
                qrHasOrderFormNotNullQrHasOrderFormEqualsInt2False = ((qrHasOrderFormNotNull) ? (qrHasOrderFormEqualsInt2) : (false));
                // read (qr.hasOrderForm == null) ? true : (androidx.databinding.ViewDataBinding.safeUnbox(qr.hasOrderForm) == 2)
                qrHasOrderFormNullTrueQrHasOrderFormEqualsInt2 = ((qrHasOrderFormNull) ? (true) : (androidxDatabindingViewDataBindingSafeUnboxQrHasOrderFormEqualsInt2));
            // These branch bits and the ones below are set on the local copy only and are not read
            // again in this method.
            if((dirtyFlags & 0x3L) != 0) {
                if(qrHasOrderFormNotNullQrHasOrderFormEqualsInt2False) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            // Example: null gives mboundView2 GONE and mboundView3 GONE. A value of 2 gives
            // mboundView2 GONE and mboundView3 VISIBLE. A value of 1 gives mboundView2 VISIBLE and
            // mboundView3 GONE.
            if((dirtyFlags & 0x3L) != 0) {
                if(qrHasOrderFormNullTrueQrHasOrderFormEqualsInt2) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }

                // read ((qr.hasOrderForm != null) ? (qr.hasOrderForm == 2) : false) ? View.VISIBLE : View.GONE
                mboundView3Visibility = ((qrHasOrderFormNotNullQrHasOrderFormEqualsInt2False) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read ((qr.hasOrderForm == null) ? true : (qr.hasOrderForm == 2)) ? View.GONE : View.VISIBLE
                mboundView2Visibility = ((qrHasOrderFormNullTrueQrHasOrderFormEqualsInt2) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Both views are updated together and only when bits in 0x3 were set. Otherwise a pass
        // leaves their visibility unchanged.
        if ((dirtyFlags & 0x3L) != 0) {

            // GONE removes the section from layout entirely, not just hiding it, so the
            // surrounding views close up the space.
            this.mboundView2.setVisibility(mboundView2Visibility);
            this.mboundView3.setVisibility(mboundView3Visibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): qr
        flag 1 (0x2L): null
        flag 2 (0x4L): qr.hasOrderForm != null ? qr.hasOrderForm == 2 : false
        flag 3 (0x8L): qr.hasOrderForm != null ? qr.hasOrderForm == 2 : false
        flag 4 (0x10L): qr.hasOrderForm == null ? true : androidx.databinding.ViewDataBinding.safeUnbox(qr.hasOrderForm) == 2
        flag 5 (0x20L): qr.hasOrderForm == null ? true : androidx.databinding.ViewDataBinding.safeUnbox(qr.hasOrderForm) == 2
        flag 6 (0x40L): (qr.hasOrderForm != null ? qr.hasOrderForm == 2 : false) ? View.VISIBLE : View.GONE
        flag 7 (0x80L): (qr.hasOrderForm != null ? qr.hasOrderForm == 2 : false) ? View.VISIBLE : View.GONE
        flag 8 (0x100L): (qr.hasOrderForm == null ? true : qr.hasOrderForm == 2) ? View.GONE : View.VISIBLE
        flag 9 (0x200L): (qr.hasOrderForm == null ? true : qr.hasOrderForm == 2) ? View.GONE : View.VISIBLE
    flag mapping end*/
}
