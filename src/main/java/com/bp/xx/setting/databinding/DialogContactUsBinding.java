/*
 * Wraps an already inflated contact-us dialog view in typed references. bind takes the root
 * FrameLayout, finds six required children by ID and returns a binding that holds them. The root
 * is stored twice, as root and as frameLayoutContactUs, because both are the same view. The first
 * child that is not found ends the lookups with a NullPointerException naming its resource ID.
 */
package com.bp.xx.setting.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bp.xx.setting.R;

public final class DialogContactUsBinding
        implements ViewBinding {

    public final FrameLayout root;

    /**
     * Not a separate child: bind assigns rootView itself here, so this field and root always refer
     * to one view.
     */
    public final FrameLayout frameLayoutContactUs;

    public final ImageView imageView2;

    public final LinearLayout linearLayoutWechatId;

    public final TextView textViewCancel;

    public final TextView textViewConfirm;

    public final TextView textViewContactUsDesc;

    public final TextView textViewWechatId;

    public final TextView textViewWechatIdIntro;

    /**
     * Takes the views as given with no checks; only bind guarantees they are non-null.
     */
    public DialogContactUsBinding(FrameLayout root, FrameLayout frameLayoutContactUs,
            ImageView imageView2, LinearLayout linearLayoutWechatId, TextView textViewCancel,
            TextView textViewConfirm, TextView textViewContactUsDesc, TextView textViewWechatId,
            TextView textViewWechatIdIntro) {
        this.root = root;
        this.frameLayoutContactUs = frameLayoutContactUs;
        this.imageView2 = imageView2;
        this.linearLayoutWechatId = linearLayoutWechatId;
        this.textViewCancel = textViewCancel;
        this.textViewConfirm = textViewConfirm;
        this.textViewContactUsDesc = textViewContactUsDesc;
        this.textViewWechatId = textViewWechatId;
        this.textViewWechatIdIntro = textViewWechatIdIntro;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static DialogContactUsBinding bind(View rootView) {
        int id;
        missingId: {
            // This cast comes before any lookup, so a root that is not a FrameLayout throws
            // ClassCastException before any missing child is reported.
            FrameLayout frameLayoutContactUs = (FrameLayout) rootView;
            // Each assignment to id comes before its lookup, so the error path names the exact
            // view that was absent. For example, a failure at textView_confirm reports that ID
            // even though three earlier lookups succeeded.
            id = R.id.imageView2;
            ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
            if (imageView2 == null) {
                break missingId;
            }

            id = R.id.linearLayout_wechat_id;
            LinearLayout linearLayoutWechatId = ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutWechatId == null) {
                break missingId;
            }

            id = R.id.textView_cancel;
            TextView textViewCancel = ViewBindings.findChildViewById(rootView, id);
            if (textViewCancel == null) {
                break missingId;
            }

            id = R.id.textView_confirm;
            TextView textViewConfirm = ViewBindings.findChildViewById(rootView, id);
            if (textViewConfirm == null) {
                break missingId;
            }

            id = R.id.textView_contact_us_desc;
            TextView textViewContactUsDesc = ViewBindings.findChildViewById(rootView, id);
            if (textViewContactUsDesc == null) {
                break missingId;
            }

            id = R.id.textView_wechat_id;
            TextView textViewWechatId = ViewBindings.findChildViewById(rootView, id);
            if (textViewWechatId == null) {
                break missingId;
            }

            id = R.id.textView_wechat_id_intro;
            TextView textViewWechatIdIntro = ViewBindings.findChildViewById(rootView, id);
            if (textViewWechatIdIntro == null) {
                break missingId;
            }

            // rootView is cast again for the root field; it is the same object as
            // frameLayoutContactUs.
            return new DialogContactUsBinding((FrameLayout) rootView, frameLayoutContactUs,
                    imageView2, linearLayoutWechatId, textViewCancel, textViewConfirm,
                    textViewContactUsDesc, textViewWechatId, textViewWechatIdIntro);
        }
        // Reached only through a break, with id still set to the lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
