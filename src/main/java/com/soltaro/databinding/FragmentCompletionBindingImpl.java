/*
 * Links the completion layout's views to the QRData variable and sets the success message text
 * from it. setQr or invalidateAll mark dirty bits under a lock and request a rebind.
 * executeBindings later snapshots and clears those bits, derives the message from qr.hasOrderForm
 * and writes it to successMsg. Bits 0x4 and above are set only on the local copy inside
 * executeBindings, to record which branch was taken, and never reach mDirtyFlags.
 */
package com.soltaro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.soltaro.R;
import com.soltaro.db.QRData;

public class FragmentCompletionBindingImpl extends FragmentCompletionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is the root and slot 1 is
        // successMsg; neither is listed here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.business_logo, 2);
        sViewsWithIds.put(R.id.txt_business_name, 3);
        sViewsWithIds.put(R.id.completion_text, 4);
        sViewsWithIds.put(R.id.ack_image, 5);
        sViewsWithIds.put(R.id.retry, 6);
        sViewsWithIds.put(R.id.done, 7);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentCompletionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view and fills an array of 8 slots, indices 0 to 7, matching
        // the highest slot used above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentCompletionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments must follow the superclass constructor order, not slot order: ackImage is slot
        // 5, businessLogo 2, completionText 4, done 7, retry 6, successMsg 1 and txtBusinessName
        // 3. The count of 0 means no observable fields are watched.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the binding tags set in the layout once the views have been captured, so the tags
        // do not stay on the views.
        this.mboundView0.setTag(null);
        this.successMsg.setTag(null);
        setRootTag(root);
        // The initial rebind request makes the message appear even if setQr is never called, using
        // null qr.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs. This replaces the all-ones initial value, so only
                // bit 0x2 remains to drive a full refresh.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit left set, including the initial all-ones value, counts as pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is the only one handled. Any other id returns false so callers can tell it
        // was ignored.
        if (1 == variableId) {
            // A value that is not a QRData throws ClassCastException here.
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
            // ORed so a pending invalidateAll bit is not lost.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners on this binding before the views are refreshed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change can ever trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears under the same lock as the setters. A setQr arriving during this
            // pass then sets fresh bits and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        QRData qr = mQr;
        java.lang.Integer qrHasOrderForm = null;
        boolean qrHasOrderFormNotNull = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxQrHasOrderFormEqualsInt2 = false;
        boolean qrHasOrderFormNotNullSafeUnboxQrHasOrderFormEqualsInt2False = false;
        java.lang.String qrHasOrderFormPaymentSuccessfullOrderSuccessful = null;

        // Mask 0x3 covers both a new qr and a full invalidation. Either one forces the text to be
        // recomputed.
        if ((dirtyFlags & 0x3L) != 0) {

                // A null qr leaves hasOrderForm null, which later selects the plain order message.
                if (qr != null) {
                    // read qr.hasOrderForm
                    qrHasOrderForm = qr.getHasOrderForm();
                }

                // read qr.hasOrderForm != null
                qrHasOrderFormNotNull = (qrHasOrderForm) != (null);
            // Bit 0x8 marks hasOrderForm as non-null, and only then is it compared. Bit 0x4 marks
            // the null branch and gates nothing here.
            if((dirtyFlags & 0x3L) != 0) {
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

                // read androidx.databinding.ViewDataBinding.safeUnbox(qr.hasOrderForm) == 2
                androidxDatabindingViewDataBindingSafeUnboxQrHasOrderFormEqualsInt2 = (androidx.databinding.ViewDataBinding.safeUnbox(qrHasOrderForm)) == (2);
        }

        // Example: hasOrderForm 2 gives "Payment Successfull.". A value of 1, a null hasOrderForm
        // or a null qr all give "Order Successful!".
        if ((dirtyFlags & 0x3L) != 0) {

                // read (qr.hasOrderForm != null) ? (androidx.databinding.ViewDataBinding.safeUnbox(qr.hasOrderForm) == 2) : false
                qrHasOrderFormNotNullSafeUnboxQrHasOrderFormEqualsInt2False = ((qrHasOrderFormNotNull) ? (androidxDatabindingViewDataBindingSafeUnboxQrHasOrderFormEqualsInt2) : (false));
            if((dirtyFlags & 0x3L) != 0) {
                // Bits 0x20 and 0x10 record the chosen branch but are not read later in this
                // method.
                if(qrHasOrderFormNotNullSafeUnboxQrHasOrderFormEqualsInt2False) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

                // read ((qr.hasOrderForm != null) ? (androidx.databinding.ViewDataBinding.safeUnbox(qr.hasOrderForm) == 2) : false) ? ("Payment Successfull.") : ("Order Successful!")
                qrHasOrderFormPaymentSuccessfullOrderSuccessful = ((qrHasOrderFormNotNullSafeUnboxQrHasOrderFormEqualsInt2False) ? ("Payment Successfull.") : ("Order Successful!"));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The TextViewBindingAdapter setter is used rather than calling setText directly; the
            // text is written only when bits in 0x3 were set.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.successMsg, qrHasOrderFormPaymentSuccessfullOrderSuccessful);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): qr
        flag 1 (0x2L): null
        flag 2 (0x4L): qr.hasOrderForm != null ? androidx.databinding.ViewDataBinding.safeUnbox(qr.hasOrderForm) == 2 : false
        flag 3 (0x8L): qr.hasOrderForm != null ? androidx.databinding.ViewDataBinding.safeUnbox(qr.hasOrderForm) == 2 : false
        flag 4 (0x10L): (qr.hasOrderForm != null ? androidx.databinding.ViewDataBinding.safeUnbox(qr.hasOrderForm) == 2 : false) ? ("Payment Successfull.") : ("Order Successful!")
        flag 5 (0x20L): (qr.hasOrderForm != null ? androidx.databinding.ViewDataBinding.safeUnbox(qr.hasOrderForm) == 2 : false) ? ("Payment Successfull.") : ("Order Successful!")
    flag mapping end*/
}
