/*
 * Binds the parsed notifications to list rows, filling each row's title, message and raw date
 * string and showing a "View" label for types 1 and 4. It reads from the same Vector that
 * MainNotification fills, and its row positions are the indexes into that Vector.
 */
package com.norvaza.PushNotification;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvaza.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Vector;

public class NotificationAdapter extends BaseAdapter {

    LayoutInflater inflater;

    Vector<NotificationInfo> info;

    private ImageLoader loader;
    private DisplayImageOptions options;
    Fragment fragment;

    /**
     * The Vector reference is stored as given, so this adapter and the fragment that created it
     * see the same list.
     */
    public NotificationAdapter(Fragment fragment, Vector<NotificationInfo> info, ImageLoader loader, DisplayImageOptions option) {
        this.fragment = fragment;
        this.info = info;
        this.loader = loader;
        options = option;
        inflater = (LayoutInflater) fragment.getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Logs each entry's image path once, when the adapter is built.
        for (int i = 0; i < info.size(); i++) {
            Log.e("alex", "in notification" + info.get(i).getImgPath());
        }
    }

    @Override
    public int getCount() {
        return info.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the row index rather than the entry; the fragment's click listener looks entries
        // up in its own info Vector by that index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row keeps whatever the previous row set, so every field and visibility below
        // is set on each call, including both branches of the label check.
        View vi = convertView;
        if (convertView == null)
            vi = inflater.inflate(R.layout.notification_row, null);
        ImageView imgNotif = (ImageView) vi
                .findViewById(R.id.imgNotifIcon);
        TextView txtNotifTitle = (TextView) vi
                .findViewById(R.id.txtNotifTitle);
        TextView txtNotifDesc = (TextView) vi
                .findViewById(R.id.txtNotifDesc);
        TextView txtNotifDate = (TextView) vi
                .findViewById(R.id.txtNotifDate);
        TextView txtView = (TextView) vi
                .findViewById(R.id.txtView);
        ImageView imgNotifimage = (ImageView) vi
                .findViewById(R.id.imgNotifimage);


        // The second image view is hidden on every row.
        imgNotifimage.setVisibility(View.GONE);

        final NotificationInfo data = info.get(position);
        txtNotifTitle.setText(data.getTitle());
        txtNotifDesc.setText(data.getMessage());
        txtNotifDate.setText(data.getDate());
        loader.displayImage("", imgNotif, options);

        // The View label appears only for types 1 and 4, the two types that open TalletorActivity
        // on click.
        if (data.getType().equalsIgnoreCase("1") || data.getType().equalsIgnoreCase("4")) {
            txtView.setVisibility(View.VISIBLE);
        } else
            txtView.setVisibility(View.GONE);

        return vi;
    }

}
