/*
 * Builds the change-password binding from an inflated view tree. mapBindings walks the tree into
 * an 11-slot array: slot 0 is the root ConstraintLayout and slots 1 to 10 are the views listed in
 * the static id table. The constructor then casts each slot into the parent's fields. The layout
 * declares no variables or observed fields, so a rebind only clears the dirty flag.
 */
package com.mivirio.wert.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mivirio.wert.R;

public class LayoutChangePasswordBindingImpl extends LayoutChangePasswordBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each slot number must match the index the private constructor reads; for example
        // R.id.btn_send maps to 10, and bindings[10] becomes btnSend.
        sViewsWithIds.put(R.id.txt_message_server, 1);
        sViewsWithIds.put(R.id.txt_change_password, 2);
        sViewsWithIds.put(R.id.txt_user_name, 3);
        sViewsWithIds.put(R.id.oldPasswordInputLayout, 4);
        sViewsWithIds.put(R.id.input_old_password, 5);
        sViewsWithIds.put(R.id.newPasswordInputLayout, 6);
        sViewsWithIds.put(R.id.input_new_password, 7);
        sViewsWithIds.put(R.id.confirmPasswordInputLayout, 8);
        sViewsWithIds.put(R.id.input_confirm_password, 9);
        sViewsWithIds.put(R.id.btn_send, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public LayoutChangePasswordBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 11 covers the root in slot 0 plus the ten id slots, so it must grow whenever
        // an id is added to the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private LayoutChangePasswordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The views are passed in the parent constructor's order, not in slot order, so btnSend
        // from slot 10 comes first.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[10]
            , (com.google.android.material.textfield.TextInputLayout) bindings[8]
            , (com.google.android.material.textfield.TextInputEditText) bindings[9]
            , (com.google.android.material.textfield.TextInputEditText) bindings[7]
            , (com.google.android.material.textfield.TextInputEditText) bindings[5]
            , (com.google.android.material.textfield.TextInputLayout) bindings[6]
            , (com.google.android.material.textfield.TextInputLayout) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clearing the root's tag removes the layout tag from the view, and setRootTag then stores
        // this binding on root so later lookups of that view return it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marking everything dirty makes the first scheduled pass run executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because the layout has no variables that need separate
                // tracking.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
            return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound to any view, so a pass only resets the flag, which makes
        // hasPendingBindings report false afterwards.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
