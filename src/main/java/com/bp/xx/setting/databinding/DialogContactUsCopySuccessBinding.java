/*
 * Binds the copy-success dialog layout. bind finds one required TextView under a LinearLayout root
 * and wraps both, throwing a NullPointerException with the resource name if the label is absent.
 */
package com.bp.xx.setting.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bp.xx.setting.R;

public final class DialogContactUsCopySuccessBinding
        implements ViewBinding {

    public final LinearLayout root;

    public final TextView textViewLabel;

    public DialogContactUsCopySuccessBinding(LinearLayout root, TextView textViewLabel) {
        this.root = root;
        this.textViewLabel = textViewLabel;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static DialogContactUsCopySuccessBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.textView_label;
            TextView textViewLabel = ViewBindings.findChildViewById(rootView, id);
            if (textViewLabel == null) {
                break missingId;
            }

            // The LinearLayout cast happens only after the label is found, so a missing label is
            // reported before a wrong root type.
            return new DialogContactUsCopySuccessBinding((LinearLayout) rootView, textViewLabel);
        }
        // With a single lookup, id here is always textView_label.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
