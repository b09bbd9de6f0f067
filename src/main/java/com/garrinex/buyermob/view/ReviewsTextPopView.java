/*
 * Shows a block of review text in a borderless dialog whose text scrolls and whose OK button
 * dismisses it. The text is restored from the bundle key "text" when the dialog is recreated.
 */
package com.garrinex.buyermob.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.garrinex.buyermob.R;

/**
 * Dialog showing review text. The text is held in a field and kept in the saved state, so setText
 * must be called before the dialog is first created.
 */
public class ReviewsTextPopView extends DialogFragment {
    private String text;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A recreated fragment starts with text null, so the value is read back from the bundle
        // that onSaveInstanceState filled.
        if (savedInstanceState != null) {
            text = savedInstanceState.getString("text");
        }
        Dialog m_dialog = new Dialog(getContext(), R.style.Dialog_No_Border);
        View view = getActivity().getLayoutInflater().inflate(
                R.layout.view_review_text,
                null);
        ((TextView) view.findViewById(R.id.text_t)).setText(getText());
        ((TextView) view.findViewById(R.id.text_t)).setMovementMethod(ScrollingMovementMethod.getInstance());
        view.findViewById(R.id.text_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The title is set to null because the dialog has no title bar.
        m_dialog.setTitle(null);//没有标题弹框设置null
        m_dialog.setContentView(view);
        // A touch outside the dialog cancels it, as does the OK button through dismiss.
        m_dialog.setCanceledOnTouchOutside(true);
        m_dialog.show();
        return m_dialog;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreateDialog.
        outState.putString("text", text);
    }
}
