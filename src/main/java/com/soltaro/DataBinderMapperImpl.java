/*
 * Resolves a data binding layout to its binding class. getDataBinder builds a binding for a view
 * with a single root, getLayoutId turns a root tag back into a layout id, and convertBrIdToString
 * names variable ids. Both lookups key on the same two tag strings, so a renamed tag must be
 * changed in both places.
 */
package com.soltaro;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.soltaro.databinding.FragmentCompletionBindingImpl;
import com.soltaro.databinding.FragmentCustomFormBindingImpl;

/**
 * Maps the app's two data binding layouts, found by their root tag, to their binding classes.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A binding is made only when the layout id and the root view's tag agree; a view from
        // another layout, or one with no tag, yields null.
        Object tag = view.getTag();
        if (layoutId == R.layout.fragment_completion && "layout/fragment_completion_0".equals(tag)) {
            return new FragmentCompletionBindingImpl(component, view);
        }
        if (layoutId == R.layout.fragment_custom_form && "layout/fragment_custom_form_0".equals(tag)) {
            return new FragmentCustomFormBindingImpl(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No merge-rooted binding layouts
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if ("layout/fragment_completion_0".equals(tag)) {
            return R.layout.fragment_completion;
        }
        if ("layout/fragment_custom_form_0".equals(tag)) {
            return R.layout.fragment_custom_form;
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // BR ids: 0 is _all, 1 is the qr variable of both layouts
        return localId == 0 ? "_all" : localId == 1 ? "qr" : null;
    }
}
