/*
 * Shows a cart of fixed hair-care services in a one-column grid. getArraylist2 builds ten rows
 * from three parallel arrays. loadlist2 hands those rows to RecyclerView_HairCutCart and attaches
 * the adapter together with the layout manager made in onCreate, so that manager must exist before
 * loadlist2 runs.
 */
package in.valvotra.touchnget.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.adapter.RecyclerView_HairCutCart;

import java.util.ArrayList;
import java.util.HashMap;

public class Activity_HairCutCart extends AppCompatActivity {
    ImageView imgback;
    RecyclerView rv_home,rv_home2;
    private GridLayoutManager lLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity__home_delivery_cart);

        imgback=(ImageView)findViewById(R.id.imgback);

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rv_home=(RecyclerView)findViewById(R.id.rv_home);
        // A span count of 1 makes the grid lay items out as a single vertical list.
        lLayout = new GridLayoutManager(Activity_HairCutCart.this, 1);

        loadlist2();


    }
    public ArrayList<HashMap<String,String>> getArraylist2()
    {
        ArrayList<HashMap<String,String>> ary=new ArrayList<HashMap<String,String>> ();
        // The arrays are read by the same index and the loop runs over at's length, so a shorter
        // ap or aq throws ArrayIndexOutOfBoundsException. Index 1, for example, gives title
        // Shaving, pricetotal 80 and qty 2.
        String[] at={"Hair Cut","Shaving","Massage","Hair Colouring","Bleach","Hair Cut","Shaving","Massage","Hair Colouring","Bleach"};
        String[] ap={"240","80","160","120","150","240","80","160","120","150"};
        String[] aq={"3","2","4","3","3","3","2","4","3","3"};


        for(int i=0;i<at.length;i++)
        {
            // Each row is a fresh map keyed title, pricetotal and qty, and every value, price and
            // quantity included, is stored as a string.
            HashMap<String,String> hmap=new HashMap<String, String>();
            hmap.put("title",at[i]);
            hmap.put("pricetotal",ap[i]);
            hmap.put("qty",aq[i]);


            ary.add(hmap);
        }
        return ary ;
    }
    public void loadlist2()
    {
        RecyclerView_HairCutCart adapter =new RecyclerView_HairCutCart(Activity_HairCutCart.this,getArraylist2());
        rv_home.setLayoutManager(lLayout);
        rv_home.setAdapter(adapter);
    }
}
