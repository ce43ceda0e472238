/*
 * Caches the five child views of one address row so that binding a row needs no further lookups;
 * the fields are package-private, so code in this package reads them directly.
 */
package in.valvotra.touchnget.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.valvotra.touchnget.R;

/**
 * Holds the views of one saved-address row (R.layout.rowsaddress), looked up once when the holder
 * is created.
 */
public class RecyclerViewHoldersAddress extends RecyclerView.ViewHolder {

    View vi;

    TextView txtaddrlabel;
    TextView txtaddresscityarea;
    TextView txtaddress;

    RelativeLayout rladdress;
    ImageView ic_delete;

    public RecyclerViewHoldersAddress(View itemView) {
        super(itemView);
        this.vi = itemView;

        // Each lookup is cast to the declared widget type, so the row layout must give these ids
        // to matching widget types, or construction throws ClassCastException.
        txtaddrlabel = (TextView) vi.findViewById(R.id.txtaddrlabel);
        txtaddresscityarea = (TextView) vi.findViewById(R.id.txtaddresscityarea);
        txtaddress = (TextView) vi.findViewById(R.id.txtaddress);
        rladdress = (RelativeLayout) vi.findViewById(R.id.rladdress);
        ic_delete = (ImageView) vi.findViewById(R.id.ic_delete);
    }

}
