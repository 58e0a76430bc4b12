/*
 * Two paths share one entry point. start with a title launches this activity with the title,
 * subtitle and data as extras; start without one sends the data to PrvStateManager as an event
 * log. onCreate turns the data extra back into name and value rows for the list adapter.
 */
package com.baidu.sofire.xclient.privacycontrol.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.sofire.xclient.privacycontrol.PrvControlManager;
import com.baidu.sofire.xclient.privacycontrol.R;
import com.baidu.sofire.xclient.privacycontrol.state.PrvStateManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Shows the data the SDK keeps as two columns, name and value. {@link #start} without a title
 * opens nothing and only keeps the data as a log.
 */
public class DoubleListActivity extends Activity {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_SUBTITLE = "subtitle";
    public static final String EXTRA_DATA = "data";

    /**
     * type 2 keeps data as a JSON log, type 3 as the user's account data; both need a JSON object.
     */
    public static void start(Context context, String title, String subTitle, String data, int type) {
        // Null and empty titles both take the logging path.
        if (TextUtils.isEmpty(title)) {
            // Initialises the control manager with this context before logging, as FH does.
            PrvControlManager.getInstance().init(context);
            // type becomes the log id and the request id is stored empty. The log is dropped
            // unless the state manager has started and data is non-empty.
            PrvStateManager.getInstance().reportEvent(type, null, data);
            return;
        }
        Intent intent = new Intent(context, DoubleListActivity.class);
        // Needed because context may not be an activity, and a non-activity context can't start an
        // activity without this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_SUBTITLE, subTitle);
        intent.putExtra(EXTRA_DATA, data);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.firstLayout);
        Intent intent = getIntent();
        String subTitle = intent.getStringExtra(EXTRA_SUBTITLE);
        String title = intent.getStringExtra(EXTRA_TITLE);
        ((TextView) findViewById(R.id.firstId)).setText(TextUtils.isEmpty(subTitle) ? title : title + " " + subTitle);
        List<String[]> rows = new ArrayList<>();
        try {
            // A missing data extra or text that is not a JSON object throws here and leaves the
            // list empty.
            JSONObject data = new JSONObject(intent.getStringExtra(EXTRA_DATA));
            Iterator<String> names = data.keys();
            while (names.hasNext()) {
                String name = names.next();
                // Each value is coerced to text, so numbers and nested objects appear in their
                // JSON form.
                rows.add(new String[]{name, data.optString(name)});
            }
        } catch (Exception e) {
            // no rows for data that is not a JSON object
        }
        ((ListView) findViewById(R.id.secondId)).setAdapter(new RowAdapter(this, rows));
    }
}
