/*
 * Binds the splash screen layout to typed view references. The inflate methods build the view tree
 * from the activity_splash layout and pass it to bind. bind looks up eight required child views by
 * ID and stores them, with the ConstraintLayout root, in final fields. Lookups stop at the first
 * missing view and raise a NullPointerException naming its resource, so a binding that is returned
 * has every field set.
 */
package com.bp.xx.huantu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.bp.xx.huantu.R;

public final class ActivitySplashBinding
        implements ViewBinding {

    /**
     * Holds the same object bind received as rootView, cast to ConstraintLayout; getRoot returns
     * it.
     */
    public final ConstraintLayout root;

    public final FrameLayout flUserAgreement;

    public final LinearLayout imageViewLogo;

    public final LottieAnimationView lottieAnimationViewProgressBar;

    public final TextView textViewAppName;

    public final TextView tvAgree;

    public final TextView tvDisagree;

    public final TextView tvNotice;

    public final TextView tvUserAgreement;

    public ActivitySplashBinding(ConstraintLayout root, FrameLayout flUserAgreement,
            LinearLayout imageViewLogo, LottieAnimationView lottieAnimationViewProgressBar,
            TextView textViewAppName, TextView tvAgree, TextView tvDisagree, TextView tvNotice,
            TextView tvUserAgreement) {
        this.root = root;
        this.flUserAgreement = flUserAgreement;
        this.imageViewLogo = imageViewLogo;
        this.lottieAnimationViewProgressBar = lottieAnimationViewProgressBar;
        this.textViewAppName = textViewAppName;
        this.tvAgree = tvAgree;
        this.tvDisagree = tvDisagree;
        this.tvNotice = tvNotice;
        this.tvUserAgreement = tvUserAgreement;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is not
     * attached anywhere.
     */
    public static ActivitySplashBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivitySplashBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates unattached, because attaching here would make inflate return parent
        // instead of the new root. When parent is given, it only supplies layout params for the
        // root.
        View root = inflater.inflate(R.layout.activity_splash, parent, false);
        if(attachToParent) {
            // When attachToParent is true, parent must be non-null or this call throws.
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivitySplashBinding bind(View rootView) {
        // Holds the ID of the lookup in progress, so after a break it names the view that was not
        // found.
        int id;
        missingId: {
            id = R.id.fl_user_agreement;
            FrameLayout flUserAgreement = ViewBindings.findChildViewById(rootView, id);
            // A missing view skips the remaining lookups and jumps past the return to the error
            // path.
            if (flUserAgreement == null) {
                break missingId;
            }

            id = R.id.imageView_logo;
            LinearLayout imageViewLogo = ViewBindings.findChildViewById(rootView, id);
            if (imageViewLogo == null) {
                break missingId;
            }

            id = R.id.lottieAnimationView_progress_bar;
            LottieAnimationView lottieAnimationViewProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (lottieAnimationViewProgressBar == null) {
                break missingId;
            }

            id = R.id.textView_app_name;
            TextView textViewAppName = ViewBindings.findChildViewById(rootView, id);
            if (textViewAppName == null) {
                break missingId;
            }

            id = R.id.tv_agree;
            TextView tvAgree = ViewBindings.findChildViewById(rootView, id);
            if (tvAgree == null) {
                break missingId;
            }

            id = R.id.tv_disagree;
            TextView tvDisagree = ViewBindings.findChildViewById(rootView, id);
            if (tvDisagree == null) {
                break missingId;
            }

            id = R.id.tv_notice;
            TextView tvNotice = ViewBindings.findChildViewById(rootView, id);
            if (tvNotice == null) {
                break missingId;
            }

            id = R.id.tv_user_agreement;
            TextView tvUserAgreement = ViewBindings.findChildViewById(rootView, id);
            if (tvUserAgreement == null) {
                break missingId;
            }

            // rootView is cast only after all lookups succeed, so a root that is not a
            // ConstraintLayout throws ClassCastException at this point.
            return new ActivitySplashBinding((ConstraintLayout) rootView, flUserAgreement,
                    imageViewLogo, lottieAnimationViewProgressBar, textViewAppName, tvAgree,
                    tvDisagree, tvNotice, tvUserAgreement);
        }
        // Turns the failing ID into its qualified resource name. For example, a missing tv_agree
        // gives a message ending in the package:id/tv_agree form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
