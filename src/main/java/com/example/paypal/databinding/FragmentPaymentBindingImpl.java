/*
 * Binds the views of a payment fragment layout. A static table gives each of six view ids a slot
 * from 1 to 6, and the private constructor casts each slot to its widget type for the superclass,
 * with slot 0 as the root RelativeLayout. The two variables, a socket-connected flag and payment
 * details, are only stored by their setters. executeBindings reads and clears the dirty flags
 * without writing to any view. invalidateAll sets a flag and requests a rebind, and
 * hasPendingBindings reports whether any flag is still set.
 */
package com.example.paypal.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentPaymentBindingImpl extends FragmentPaymentBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The second argument is the slot index in the bindings array that mapBindings fills,
        // matching the casts in the private constructor.
        sViewsWithIds.put(com.example.paypal.R.id.animation, 1);
        sViewsWithIds.put(com.example.paypal.R.id.animations, 2);
        sViewsWithIds.put(com.example.paypal.R.id.animation_lay, 3);
        sViewsWithIds.put(com.example.paypal.R.id.currency_tv, 4);
        sViewsWithIds.put(com.example.paypal.R.id.charge_text, 5);
        sViewsWithIds.put(com.example.paypal.R.id.charge_btn, 6);
    }
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public FragmentPaymentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 7 is the root in slot 0 plus the six ids registered in the static table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentPaymentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (pl.bclogic.pulsator4droid.library.PulsatorLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (com.airbnb.lottie.LottieAnimationView) bindings[2]
            , (androidx.appcompat.widget.AppCompatButton) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Tags the root view so it can be mapped back to this binding; done before invalidateAll
        // so the first rebind runs on a fully set up binding.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment replaces, rather than adds to, any flags already set.
                mDirtyFlags = 0x4L;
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
        boolean variableSet = true;
        // Any other id returns false and leaves both stored variables unchanged.
        if (2 == variableId) {
            setSocketConnected((java.lang.Boolean) variable);
        }
        else if (1 == variableId) {
            setData((com.example.paypal.model.PaymentDetailsModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSocketConnected(@Nullable java.lang.Boolean SocketConnected) {
        this.mSocketConnected = SocketConnected;
    }
    @Override
    public void setData(@Nullable com.example.paypal.model.PaymentDetailsModel Data) {
        this.mData = Data;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset under the lock, so an invalidation that arrives during the pass
            // sets fresh flags and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
