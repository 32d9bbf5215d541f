/*
 * Compound view that inflates a dropdown layout into itself and exposes its two text fields. The
 * left field takes text, a hint and padding and can be read back, while the right field can only
 * be set.
 */
package com.norvaza.Gift;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvaza.R;

public class SelectGiftDropDown extends LinearLayout {
    private LinearLayout itemsContainer;
    private Context context;
    private LayoutInflater layoutInflater;
    private TextView txtDropDown,txtDropDownRight;

    public SelectGiftDropDown(Context context) {
        super(context);
        initialize(context);
    }

    public SelectGiftDropDown(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    /**
     * Both constructors end here. Inflating with this view as root attaches the layout's children
     * to it, so the lookups that follow find them inside this view.
     */
    private void initialize(Context context) {
        this.context = context;
        layoutInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        layoutInflater.inflate(R.layout.gift_select_dropdown, this);

        itemsContainer =
                (LinearLayout)findViewById(R.id.items_container);
        txtDropDown =
                (TextView)findViewById(R.id.txtDropdown);
        txtDropDownRight =
                (TextView)findViewById(R.id.txtDropdownRight);
    }

    public void setTextPadding(int lPadding, int tPadding, int rPadding, int bPadding) {
        txtDropDown.setPadding(lPadding, tPadding, rPadding, bPadding);
    }

    public void setHint(String hint) {
        txtDropDown.setHint(hint);
    }

    public void setText(String text) {
        txtDropDown.setText(text);
    }
    
    /**
     * This overload keeps spans, such as a colour span, on the left text.
     */
    public void setText(SpannableString text) {
        txtDropDown.setText(text);
    }
    
    public void setTextRight(String text) {
        txtDropDownRight.setText(text);
    }

    /**
     * Returns only the left text; the right part is not included.
     */
    public String getText() {
        return txtDropDown.getText().toString();
    }

    
}
