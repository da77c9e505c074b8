/*
 * Minimal activity that shows its own title in a single text view: the manifest label, or the app
 * label when it has none.
 */
package com.channelentry;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Description: <渠道引导页：显示清单中该页的标题><br>
 */
public class ChannelEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getTitle());
        setContentView(text);
    }
}
