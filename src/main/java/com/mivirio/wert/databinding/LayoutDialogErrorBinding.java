/*
 * Exposes the two text views of the error-dialog layout as final fields and obtains them by
 * inflating R.layout.layout_dialog_error or by binding a view that already holds it. Overloads
 * without a component pass DataBindingUtil's default component on. The constructor only stores
 * views that a subclass such as LayoutDialogErrorBindingImpl has located.
 */
package com.mivirio.wert.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mivirio.wert.R;

public abstract class LayoutDialogErrorBinding extends ViewDataBinding {
    @NonNull
    public final TextView textContinue;
    @NonNull
    public final TextView textErrorMessage;

    /**
     * LayoutDialogErrorBindingImpl passes 0 as _localFieldCount, since nothing in this layout is
     * observed.
     */
    protected LayoutDialogErrorBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView textContinue, TextView textErrorMessage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textContinue = textContinue;
        this.textErrorMessage = textErrorMessage;
    }
    @NonNull
    public static LayoutDialogErrorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only lends layout parameters; a null root gives none.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayoutDialogErrorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<LayoutDialogErrorBinding>inflateInternal(inflater, R.layout.layout_dialog_error, root, attachToRoot, component);
    }
    @NonNull
    public static LayoutDialogErrorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayoutDialogErrorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // The returned view has no parent, so the caller must place it, for instance as a dialog's
        // content.
        return ViewDataBinding.<LayoutDialogErrorBinding>inflateInternal(inflater, R.layout.layout_dialog_error, null, false, component);
    }
    public static LayoutDialogErrorBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LayoutDialogErrorBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for views whose tree came from layout_dialog_error.
        return (LayoutDialogErrorBinding)bind(component, view, R.layout.layout_dialog_error);
    }
}
