/*
 * Fills rows of the recharge plan list from a list of Plans. Each row shows the amount after the
 * R.string.Rs text, the description, and the validity with its label in bold. Rows are reused
 * through a ViewHolder kept as the view's tag, so findViewById runs only when a row is first
 * inflated.
 */
package com.norvaza.Recharge;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvaza.R;

import java.util.ArrayList;

public class MobileRechargePlanAdapter extends ArrayAdapter<Plans> {

    private ArrayList<Plans> recharePlansList;
    private LayoutInflater inflater;
    private Context context;

    public MobileRechargePlanAdapter(Context context, ArrayList<Plans> recharePlansList) {
        super(context, R.layout.row_native_recharge_plans_list, recharePlansList);

        this.context = context;
        this.recharePlansList = recharePlansList;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Caches the three TextViews of one row; one is created only together with a newly inflated
     * row.
     */
    static class ViewHolder {
        private TextView prize;
        private TextView description;
        private TextView validity;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.row_native_recharge_plans_list, null);
            holder = new ViewHolder();
            holder.prize = ((TextView) view.findViewById(R.id.text_recharge_amount));
            holder.description = ((TextView) view.findViewById(R.id.text_recharge_desc));
            holder.validity = ((TextView) view.findViewById(R.id.text_recharge_validity));
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // An amount of "149" shows as the Rs string followed by "149 ", with a trailing space.
        holder.prize.setText(context.getResources().getString(R.string.Rs)
                + recharePlansList.get(position).getAMOUNT() + " ");
        holder.description.setText(recharePlansList.get(position).getDESCRIPTION());
        // The bold span runs from 0 to 8, covering "Validity" but not the colon, so "Validity: 28
        // days" bolds only the label.
        holder.validity.setText(getSpannableStringText("Validity: " + recharePlansList.get(position).getVALIDITY(), 0,
                "Validity".length()));

        return view;
    }

    /**
     * begin is inclusive and end exclusive; SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at
     * either edge out of the bold style.
     */
    public SpannableStringBuilder getSpannableStringText(String p_text, int begin, int end) {
        SpannableStringBuilder str = new SpannableStringBuilder(p_text);
        str.setSpan(new StyleSpan(Typeface.BOLD), begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return str;
    }
}
