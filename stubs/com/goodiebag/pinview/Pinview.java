// Stand-in for the Pinview library's com.goodiebag.pinview.Pinview: a PIN entry of 4 digits (one EditText) that
// tells its listener when the PIN is complete.
package com.goodiebag.pinview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

public class Pinview extends LinearLayout {

    public interface PinViewEventListener {
        void onDataEntered(Pinview pinview, boolean fromUser);
    }

    private static final int PIN_LENGTH = 4;

    private final EditText field;
    private PinViewEventListener listener;
    private boolean fromUser = true;

    public Pinview(Context context) {
        this(context, null);
    }

    /**
     * XML attributes such as the PIN length are not read here, so the PIN always has four digits.
     * The library's Pinview reads them and draws one box per digit.
     */
    public Pinview(Context context, AttributeSet attrs) {
        super(context, attrs);
        field = new EditText(context);
        field.setInputType(InputType.TYPE_CLASS_NUMBER);
        field.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PIN_LENGTH)});
        field.setGravity(Gravity.CENTER);
        field.setEms(PIN_LENGTH);
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == PIN_LENGTH && listener != null) {
                    listener.onDataEntered(Pinview.this, fromUser);
                }
            }
        });
        setGravity(Gravity.CENTER);
        addView(field);
    }

    public String getValue() {
        return field.getText().toString();
    }

    public void setValue(String value) {
        fromUser = false;
        field.setText(value);
        fromUser = true;
    }

    public void setPinViewEventListener(PinViewEventListener listener) {
        this.listener = listener;
    }
}
