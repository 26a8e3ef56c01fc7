// Stand-in for the publisher's bridge SDK base activity (an outside service that can't be had
// here): there is no portal, so the view handed to registerPButton stays hidden.
package com.generalflow.bridge;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class GeneralBaseActivity extends AppCompatActivity {
    public void registerPButton(TextView button) {
        button.setVisibility(View.GONE);
    }
}
