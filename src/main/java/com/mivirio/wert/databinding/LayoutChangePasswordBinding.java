/*
 * Exposes the ten views of the change-password layout as final fields and offers static ways to
 * get them, either by inflating R.layout.layout_change_password or by binding a view that already
 * holds that layout. The constructor only stores references that a subclass such as
 * LayoutChangePasswordBindingImpl has already located and cast. Overloads without a component
 * argument pass DataBindingUtil's default component to the overloads that take one. Those
 * overloads hand the layout id to ViewDataBinding's inflateInternal or bind.
 */
package com.mivirio.wert.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mivirio.wert.R;

public abstract class LayoutChangePasswordBinding extends ViewDataBinding {

    @NonNull
    public final Button btnSend;

    @NonNull
    public final TextInputLayout confirmPasswordInputLayout;

    @NonNull
    public final TextInputEditText inputConfirmPassword;

    @NonNull
    public final TextInputEditText inputNewPassword;

    @NonNull
    public final TextInputEditText inputOldPassword;

    @NonNull
    public final TextInputLayout newPasswordInputLayout;

    @NonNull
    public final TextInputLayout oldPasswordInputLayout;

    @NonNull
    public final TextView txtChangePassword;

    @NonNull
    public final TextView txtMessageServer;

    @NonNull
    public final TextView txtUserName;

    /**
     * _localFieldCount is forwarded unchanged to ViewDataBinding; LayoutChangePasswordBindingImpl
     * passes 0 because the layout observes no fields. Each view argument must already have its
     * field's type.
     */
    protected LayoutChangePasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button btnSend, TextInputLayout confirmPasswordInputLayout,
        TextInputEditText inputConfirmPassword, TextInputEditText inputNewPassword,
        TextInputEditText inputOldPassword, TextInputLayout newPasswordInputLayout,
        TextInputLayout oldPasswordInputLayout, TextView txtChangePassword,
        TextView txtMessageServer, TextView txtUserName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnSend = btnSend;
        this.confirmPasswordInputLayout = confirmPasswordInputLayout;
        this.inputConfirmPassword = inputConfirmPassword;
        this.inputNewPassword = inputNewPassword;
        this.inputOldPassword = inputOldPassword;
        this.newPasswordInputLayout = newPasswordInputLayout;
        this.oldPasswordInputLayout = oldPasswordInputLayout;
        this.txtChangePassword = txtChangePassword;
        this.txtMessageServer = txtMessageServer;
        this.txtUserName = txtUserName;
    }

    @NonNull
    public static LayoutChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated tree is added to root; with false, root only
        // supplies layout parameters, and a null root supplies none.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<LayoutChangePasswordBinding>inflateInternal(inflater, R.layout.layout_change_password, root, attachToRoot, component);
    }

    @NonNull
    public static LayoutChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // A null root with attachToRoot false leaves the view detached and without parent layout
        // parameters, so the caller must add it to a hierarchy.
        return ViewDataBinding.<LayoutChangePasswordBinding>inflateInternal(inflater, R.layout.layout_change_password, null, false, component);
    }

    public static LayoutChangePasswordBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutChangePasswordBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only when the view's tree came from layout_change_password, since that
        // layout id selects which binding bind builds.
        return (LayoutChangePasswordBinding)bind(component, view, R.layout.layout_change_password);
    }
}
