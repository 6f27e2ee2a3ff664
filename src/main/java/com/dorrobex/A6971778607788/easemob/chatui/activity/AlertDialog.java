package com.dorrobex.A6971778607788.easemob.chatui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorrobex.A6971778607788.R;

/**
 * A notice shown as a dialog: extra "msg", and "title" when there is one; the button closes it.
 */
public class AlertDialog extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_dialog);
        String title = getIntent().getStringExtra("title");
        // With no title, or an empty one, the title view is left as the layout has it.
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = (TextView) findViewById(R.id.alert_dialog_title);
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
        ((TextView) findViewById(R.id.alert_dialog_msg)).setText(getIntent().getStringExtra("msg"));
    }

    /**
     * Public with a single View parameter, the shape that android:onClick needs to find it by
     * name.
     */
    public void ok(View view) {
        finish();
    }
}
