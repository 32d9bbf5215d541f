/*
 * showDialog packs url, html and title into the arguments bundle, and onCreateView reads them back
 * to fill the title and choose what the web view loads. Because the values live in the arguments
 * and not in fields, a dialog recreated by the framework can rebuild the same content.
 */
package com.talletor.common.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.norvaza.R;
import com.talletor.common.customviews.CustomTextView;

/**
 * A dialog with a title and a web view: the page at a URL, or, without a URL, the HTML given.
 * Close dismisses it.
 */
public class WebDialogFragment extends DialogFragment {

    public static final String TAG = "WebDialogFragment";

    /**
     * url may be null; html is then shown.
     */
    public static void showDialog(FragmentManager fragmentManager, String url, String html, String title) {
        // The bundle keys written here must match the ones onCreateView reads.
        WebDialogFragment dialog = new WebDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("html", html);
        bundle.putString("title", title);
        dialog.setArguments(bundle);
        // The dialog is added under TAG, so callers can find it again with findFragmentByTag.
        dialog.show(fragmentManager, TAG);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_web, container, false);
        CustomTextView tvTitle = view.findViewById(R.id.tvTitle);
        WebView webView = view.findViewById(R.id.webView);
        // Expects the dialog to have been opened through showDialog, which always sets the
        // arguments read here.
        tvTitle.setText(getArguments().getString("title"));
        String url = getArguments().getString("url");
        // A non-null url wins even when html is also given; e.g. showDialog(fm, null, "<p>Hi</p>",
        // "T") renders that HTML, while any url makes html be ignored.
        if (url != null) {
            webView.loadUrl(url);
        } else {
            webView.loadDataWithBaseURL(null, getArguments().getString("html"), "text/html", "UTF-8", null);
        }
        view.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
