/*
 * Shows the notifications held by the local database handler in a one-column list, and rebuilds
 * that list when the user pulls to refresh. The back icon closes the screen.
 */
package in.valvotra.touchnget.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.adapter.RecyclerView_notifications;
import in.valvotra.touchnget.webserrvice.DatabaseHandlershivgrocery;

import java.util.ArrayList;
import java.util.HashMap;

public class Activity_Notifications extends AppCompatActivity {

    /**
     * Public static, so code outside this activity can reach the list and its layout manager. Each
     * onCreate replaces both.
     */
    public static RecyclerView rv_history;
    DatabaseHandlershivgrocery dbshiv;
    public static GridLayoutManager llayout2;
    ImageView imgback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__notifications);


        rv_history=(RecyclerView)findViewById(R.id.rv_history);
        imgback=(ImageView)findViewById(R.id.imgback);

        dbshiv=new DatabaseHandlershivgrocery(Activity_Notifications.this);

        llayout2 = new GridLayoutManager(Activity_Notifications.this, 1);


        imgback=(ImageView)findViewById(R.id.imgback);

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Needs dbshiv and llayout2 to exist already, so it must stay after they are created.
        loadlistproduct3();

        final SwipeRefreshLayout pullToRefresh = (SwipeRefreshLayout)findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadlistproduct3();
                // The reload runs synchronously in this method, so the spinner can stop as soon as
                // it returns.
                pullToRefresh.setRefreshing(false);
            }
        });

    }

    public ArrayList<HashMap<String, String>> getArraylist2() {
        ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
        String[] title = {};
        for (int i = 0; i < title.length; i++) {
            HashMap<String, String> hm = new HashMap<String, String>();
            hm.put("title", title[i]);

            mylist.add(hm);
        }
        return mylist;
    }

    public void loadlistproduct3(){
        // Builds a new adapter from a fresh database query on every call, so a refresh picks up
        // notifications stored since the last load. The layout manager is then re-attached.
        RecyclerView_notifications oa=new RecyclerView_notifications(this,dbshiv.getNotification(),getSupportFragmentManager());
        rv_history.setAdapter(oa);
        rv_history.setLayoutManager(llayout2);
    }
}
