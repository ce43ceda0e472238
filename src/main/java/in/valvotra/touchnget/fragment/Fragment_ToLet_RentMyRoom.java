/*
 * Inflates the shared plain-title layout with a fixed title and, each time its view is created,
 * writes two shared Helper fields: currentpage as "2" and fm as a new Fragment_ToLet.
 */
package in.valvotra.touchnget.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.webserrvice.Helper;

/**
 * The rent-my-room choice of Fragment_ToLet.
 * Shows only its title; the service is not offered yet.
 */
public class Fragment_ToLet_RentMyRoom extends Fragment {

    TextView txtpagetitle;

    public Fragment_ToLet_RentMyRoom() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_plain_title, container, false);
        txtpagetitle = (TextView) rootView.findViewById(R.id.txtpagetitle);
        txtpagetitle.setText("Rent My Room");

        // These are shared static fields, so each creation overwrites whatever the previously
        // shown page stored there.
        Helper.currentpage = "2";
        Helper.fm = new Fragment_ToLet();

        return rootView;
    }

}
