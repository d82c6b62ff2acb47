// Stand-in for the ZBar camera scanner screen (com.obsessive.zbar.CaptureActivity), which no registry
// serves. The native ZBar decoder and its camera preview are not in this build: the screen says so and
// closes on a tap; nothing is scanned.
package com.obsessive.zbar;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setText("The ZBar camera scanner is not available in this build.");
        message.setOnClickListener(v -> finish());
        setContentView(message);
    }
}
