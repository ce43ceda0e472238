package in.valvotra.touchnget.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.webserrvice.Helper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Attachments of the online form picked in the list. The form itself comes through the
 * Helper.selected_onlineforms_* fields that RecyclerView_OnlineForms2 sets before opening this
 * screen; its attachment list is the form's "attachmentlist" JSON text, read from the intent extra
 * Helper.Key_onlineforms_attachmentlist. Each attachment is shown by its name; tapping one opens its
 * URL.
 */
public class Activity_OnlineFormsAttachment extends AppCompatActivity {

    TextView txtname, txtservicetype, txtnoattachment;
    ListView lstattachment;
    ArrayList<String> arrname, arrurl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_forms_attachment);
        txtname = (TextView) findViewById(R.id.txtname);
        txtservicetype = (TextView) findViewById(R.id.txtservicetype);
        txtnoattachment = (TextView) findViewById(R.id.txtnoattachment);
        lstattachment = (ListView) findViewById(R.id.lstattachment);

        txtname.setText(Helper.selected_onlineforms_name);
        txtservicetype.setText(Helper.selected_onlineforms_form_type);

        arrname = new ArrayList<String>();
        arrurl = new ArrayList<String>();
        // Each entry carries the fields named by the Helper.Key_onlineforms_attachment_* keys, e.g.
        // {"attachment_name":"marksheet.pdf","attachment_url":"http://..."}. A missing or bad list
        // shows no attachments.
        String attachmentlist = getIntent().getStringExtra(Helper.Key_onlineforms_attachmentlist);
        if (attachmentlist != null) {
            try {
                JSONArray jarry = new JSONArray(attachmentlist);
                for (int i = 0; i < jarry.length(); i++) {
                    JSONObject jobject = jarry.getJSONObject(i);
                    String name = jobject.optString("attachment_name");
                    arrname.add(name.equals("") ? jobject.optString("attachement_type") : name);
                    arrurl.add(jobject.optString("attachment_url"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        lstattachment.setAdapter(new ArrayAdapter<String>(Activity_OnlineFormsAttachment.this,
                android.R.layout.simple_list_item_1, arrname));
        txtnoattachment.setVisibility(arrname.isEmpty() ? View.VISIBLE : View.GONE);
        lstattachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // An attachment without a URL has nothing to open.
                if (!arrurl.get(pos).equals("")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(arrurl.get(pos))));
                }
            }
        });
    }
}
