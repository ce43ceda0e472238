/*
 * Caches the child views of one promo-code row so an adapter can fill a recycled row without
 * searching its layout on every bind. The constructor looks up each widget once inside the
 * inflated item view. The fields are package-private, so adapters in this package read and set
 * them directly. The click handler shows a short toast with the holder's position.
 */
package in.valvotra.touchnget.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import in.valvotra.touchnget.R;

public class RecyclerViewHoldersPromocode extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * The inflated row root; every lookup in the constructor searches only inside it.
     */
    View vi;

    TextView lblpromocode;

    LinearLayout layoutf1;
    RelativeLayout layoutf2;

    TextView txtpromoapply;
    ImageView imgopenclose;

    TextView txtdetails;
    TextView status;

    LinearLayout lnright;

    LinearLayout lnpromo;
    TextView txtpromocode;
    TextView txtpromomessage;

    Button btncopy;
    ImageView imgproduct;


    /**
     * Each cast must match the widget type in the row layout, or construction throws
     * ClassCastException; an id not present in the layout leaves its field null.
     */
    public RecyclerViewHoldersPromocode(View itemView) {
        super(itemView);
        this.vi = itemView;

        lblpromocode = (TextView) vi.findViewById(R.id.lblpromocode);
        layoutf1 = (LinearLayout) vi.findViewById(R.id.layoutf1);
        layoutf2 = (RelativeLayout) vi.findViewById(R.id.layoutf2);
        txtpromoapply = (TextView) vi.findViewById(R.id.txtpromoapply);
        imgopenclose = (ImageView) vi.findViewById(R.id.imgopenclose);
        txtdetails = (TextView) vi.findViewById(R.id.txtdetails);
        status = (TextView) vi.findViewById(R.id.status);
        lnright = (LinearLayout) vi.findViewById(R.id.lnright);
        lnpromo = (LinearLayout) vi.findViewById(R.id.lnpromo);
        txtpromocode = (TextView) vi.findViewById(R.id.txtpromocode);
        txtpromomessage = (TextView) vi.findViewById(R.id.txtpromomessage);
        btncopy = (Button) vi.findViewById(R.id.btncopy);
        imgproduct = (ImageView) vi.findViewById(R.id.imgproduct);



    }

    @Override
    public void onClick(View v) {
        // The position is read when the click happens, so it reflects the row the holder shows
        // now, not the one it was first created for.
        Toast.makeText(v.getContext(), "Clicked Country Position = " + getPosition(), Toast.LENGTH_SHORT).show();
    }

}
