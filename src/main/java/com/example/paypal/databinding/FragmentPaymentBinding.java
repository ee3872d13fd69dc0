/*
 * Abstract binding for the payment layout. The constructor receives the layout's views and keeps
 * them in public final fields. The two bound variables live in protected fields that a concrete
 * subclass fills through the abstract setters. getData returns mData, which is null until a
 * subclass sets it.
 */
package com.example.paypal.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.example.paypal.model.PaymentDetailsModel;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

public abstract class FragmentPaymentBinding extends ViewDataBinding {
  public final PulsatorLayout animation;
  public final LinearLayout animationLay;
  public final LottieAnimationView animations;
  public final AppCompatButton chargeBtn;
  public final TextView chargeText;
  public final TextView currencyTv;

  /**
   * Protected so the subclass's setters can write them; only mData has a getter here.
   */
  protected PaymentDetailsModel mData;
  protected Boolean mSocketConnected;

  protected FragmentPaymentBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
      PulsatorLayout animation, LinearLayout animationLay, LottieAnimationView animations,
      AppCompatButton chargeBtn, TextView chargeText, TextView currencyTv) {
    super(bindingComponent, root, localFieldCount);
    this.animation = animation;
    this.animationLay = animationLay;
    this.animations = animations;
    this.chargeBtn = chargeBtn;
    this.chargeText = chargeText;
    this.currencyTv = currencyTv;
  }

  public abstract void setData(PaymentDetailsModel data);

  public PaymentDetailsModel getData() {
    return mData;
  }

  public abstract void setSocketConnected(Boolean socketConnected);
}
