/*
 * Shows an HTML asset in a full-screen dialog and locks swiping in the host TalletorActivity while
 * it is open. getInstance records whether swiping returns on close. The caller must also supply
 * the asset name as an argument. onActivityCreated loads the asset into the WebView, and onStop
 * and onDestroy restore swiping and reset the shared flag.
 */
package com.norvaza.Util;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.norvaza.R;
import com.norvaza.TalletorActivity;

import java.io.IOException;
import java.io.InputStream;

/**
 * Full-screen dialog that shows an HTML asset named by the "htmlFileName" argument. Swiping in
 * TalletorActivity is disabled while the dialog is visible.
 */
public class TnCFragment extends DialogFragment {

    Button ok;
    String tncText;
    WebView tnc;
    /**
     * Static, so the most recent getInstance call decides for every instance. onDestroy resets it
     * to false once the dialog is gone.
     */
    private static boolean isShowTabs;

    /**
     * This only sets the static flag and creates the fragment. The caller must still attach
     * arguments, because onActivityCreated reads "htmlFileName" from them.
     */
    public static TnCFragment getInstance(boolean showTabs) {
        isShowTabs=showTabs;
        return new TnCFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tnc, container, false);
               
        return rootView;
    }

    @Override
    public void onResume() {
        // Requires the host to be a TalletorActivity, otherwise this cast throws.
        super.onResume();
        ((TalletorActivity) getActivity()).disableSwipe();
    }

    @Override
    public void onStop() {
        super.onStop();
        // With getInstance(false), swiping is not re-enabled on stop, so it stays disabled after
        // the dialog closes.
        if(isShowTabs)
        ((TalletorActivity) getActivity()).enableSwipe();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isShowTabs=false;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // An empty RelativeLayout is the first content of the dialog, and the window itself is
        // stretched to full screen and painted white.
        RelativeLayout root = new RelativeLayout(getActivity());
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        final Dialog mDialog = new Dialog(getActivity());
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Set it to full screen
        mDialog.setContentView(root);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return mDialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        // The superclass call attaches the view from onCreateView to the dialog, which is why
        // getView can be used below it.
        super.onActivityCreated(savedInstanceState);

        if (getActivity() instanceof TalletorActivity) {
            ((TalletorActivity) getActivity()).disableSwipe();
        }

        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle b;

        // The arguments are null when the caller attached none, and then the getString call below
        // throws.
        b = this.getArguments();

        tnc = (WebView) getView().findViewById(R.id.tnc);
        ok = (Button) getView().findViewById(R.id.tnc_button);

        String file_name = b.getString("htmlFileName");

        InputStream is = null;
        try {
            is = getActivity().getAssets().open(file_name);
            // The buffer is sized from available() and filled by a single read call. The bytes are
            // then decoded with the platform default charset.
            int length = is.available();
            byte[] data = new byte[length];
            is.read(data);
            tncText = new String(data);

        } catch (IOException e) {
            // A failed open is only logged. tncText keeps its previous value, which is null on
            // first use, and that value is what loadData receives.
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        tnc.loadData(tncText, "text/html; charset=UTF-8", null);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                 // Dismissing ends the fragment, so onStop and onDestroy run to restore swiping
                 // and clear the flag.
                 dismiss();
            }
        });

    }

}
