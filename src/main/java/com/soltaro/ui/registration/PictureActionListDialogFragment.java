/*
 * Shows a bottom sheet of picture actions, reports the tapped one to a Listener, and then closes.
 * newInstance stores whether a picture already exists, and onCreateView reads that flag to show or
 * hide the preview and delete rows. onAttach picks the listener before the view is built, and
 * onDetach clears it. After the dialog exists, onStart fixes the sheet height. Once layout has
 * run, it sets the peek height to the content's measured height, so the whole list shows when the
 * sheet opens.
 */
package com.soltaro.ui.registration;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.soltaro.R;

public class PictureActionListDialogFragment extends BottomSheetDialogFragment {
    View root;

    /**
     * The flag goes into the arguments bundle, not a field, so it survives the system recreating
     * the fragment.
     */
    public static PictureActionListDialogFragment newInstance(Boolean dpAvailability) {
        final PictureActionListDialogFragment fragment = new PictureActionListDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("HAS_DP",dpAvailability);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
    }

    /**
     * Receives the action code; it is set in onAttach and is null after onDetach.
     */
    Listener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root =  inflater.inflate(R.layout.fragment_pictureaction_list_dialog, container, false);
        // With no picture there is nothing to preview or delete, so both rows are set to GONE and
        // take no space in the layout.
        if(!getArguments().getBoolean("HAS_DP")) {
            root.findViewById(R.id.preview).setVisibility(View.GONE);
            root.findViewById(R.id.del).setVisibility(View.GONE);
        }else{
            root.findViewById(R.id.preview).setVisibility(View.VISIBLE);
            root.findViewById(R.id.del).setVisibility(View.VISIBLE);
        }

        // Codes sent: cam gives 1, gal 2, del 3 and preview 4; each handler reports first and then
        // dismisses the sheet.
        root.findViewById(R.id.cam).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onPictureActionClicked(1);
                dismiss();
            }
        });

        root.findViewById(R.id.gal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onPictureActionClicked(2);
                dismiss();
            }
        });

        root.findViewById(R.id.del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onPictureActionClicked(3);
                dismiss();
            }
        });

        root.findViewById(R.id.preview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onPictureActionClicked(4);
                dismiss();
            }
        });
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        View sheetView = null;
        if (dialog != null) {
            sheetView = dialog.findViewById( com.stripe.android.R.id.design_bottom_sheet);
            // The layout height is in pixels and is set before the sheet is laid out.
            sheetView.getLayoutParams().height = 800;
        }
        final  View finalSheetView = sheetView;
        final View contentView = getView();
        // Posted so it runs after the first layout pass, when getMeasuredHeight holds a real
        // value; run at once, it would read 0.
        contentView.post(() -> {
            CoordinatorLayout.LayoutParams params =
                    (CoordinatorLayout.LayoutParams)((View) contentView.getParent()).getLayoutParams();
            // The sheet's BottomSheetBehavior lives on the CoordinatorLayout params of the
            // content's parent, the sheet container.
            BottomSheetBehavior behavior = (BottomSheetBehavior) params.getBehavior();
            behavior.setPeekHeight(contentView.getMeasuredHeight());
            ((View) finalSheetView.getParent()).setBackgroundColor(Color.TRANSPARENT);
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment parent = getParentFragment();
        if (parent != null) {
            // A nested sheet reports to its parent fragment, otherwise to the host activity; a
            // host that does not implement Listener makes the cast throw ClassCastException.
            mListener = (Listener) parent;
        } else {
           mListener = (Listener) context;
        }
    }

    @Override
    public void onDetach() {
        mListener = null;
        super.onDetach();
    }

    public interface Listener {
        void onPictureActionClicked(int actionCode);
    }

}
