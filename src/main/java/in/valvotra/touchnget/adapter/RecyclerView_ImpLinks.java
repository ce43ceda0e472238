/*
 * Lists links, each row showing a title, a description and a "Visit" button that opens the row's
 * link through an ACTION_VIEW intent. It also holds a download path. A click listener class first
 * checks storage permission. It then registers the onComplete receiver and queues a
 * DownloadManager request for the row's "links" URL. The receiver posts a notification and a toast
 * when a completion broadcast arrives. On API 23 and later, isStoragePermissionGranted asks for
 * the permission and returns false, so nothing downloads on the click that triggered the request.
 * The permission request casts the context to Activity, so that path needs an Activity context.
 */
package in.valvotra.touchnget.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.hdodenhof.circleimageview.CircleImageView;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.util.ArrayList;
import java.util.HashMap;

public class RecyclerView_ImpLinks extends RecyclerView.Adapter<RecyclerView_ImpLinks.ViewHolder> {
    ArrayList<HashMap<String, String>> arrlist = new ArrayList<HashMap<String, String>>();
    LayoutInflater inflater;
    Context context;
    FragmentManager fm;
    SessionPreferences profsession;
    int imgfv[];
    /**
     * These three fields are set on each download click; refid holds the id of the most recently
     * queued download only.
     */
    private DownloadManager downloadManager;
    private Uri Download_Uri;
    private long refid;

    public RecyclerView_ImpLinks(Context context, ArrayList<HashMap<String, String>> arrlist, FragmentManager fm) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.fm = fm;
        this.arrlist = arrlist;
        profsession = new SessionPreferences(context);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_implink, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final ViewHolder myHolder = holder;
        final HashMap cnmap = arrlist.get(position);


        myHolder.txttitle.setText((String) cnmap.get(Helper.Key_name));
        myHolder.txtdescription.setText((String) cnmap.get(Helper.Key_description));
        // Every row gets the same "Visit" label, green background and icon, whatever its data.
        myHolder.txtvisitdown.setText("Visit");

        myHolder.rlvisitdownload.setBackgroundResource(R.drawable.btngreen);
        myHolder.imgdownloadvisit.setBackgroundResource(R.drawable.apply1white);

        myHolder.rlvisitdownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The context must be an Activity, or the intent needs FLAG_ACTIVITY_NEW_TASK. If
                // no app handles the URI, a toast says so.
                String link = (String) cnmap.get(Helper.Key_visit_link);
                if (link == null) {
                    Toast.makeText(context, "Link not available", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Uri.parse does not check the text, so a link without a scheme is passed on
                // unchanged, and whether any app accepts it decides if the toast below shows.
                Uri webpage = Uri.parse(link);

                Intent openBrowser = new Intent(Intent.ACTION_VIEW, webpage);
                try {
                    context.startActivity(openBrowser);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "No app found to open this link", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return arrlist.size();
    }


    /**
     * Holds the row view and position given when it is built and reads that row from arrlist only
     * when clicked.
     */
    private class btndownload implements View.OnClickListener {
        View cview;
        int pos;
        public btndownload(View cview, int pos) {
            this.cview=cview;
            this.pos=pos;
        }

        @Override
        public void onClick(View view) {
            final HashMap<String, String> h_map = new HashMap<String, String>();
            final HashMap hm = arrlist.get(pos);

            // If permission is not yet granted, the system dialog is shown and this click queues
            // nothing.
            if (isStoragePermissionGranted()) {
                downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                // A receiver is registered on every download click, and onComplete handles each
                // completion broadcast it gets without comparing its id with refid.
                context.registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                // Reads the "links" key, not the visit link key used by the Visit button.
                Download_Uri = Uri.parse((String) hm.get("links"));
                DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
                // Allows Wi-Fi or mobile data but not roaming.
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                request.setAllowedOverRoaming(false);
                request.setDescription("Downloading " + (String) hm.get("links") + ".jpg");
                request.setVisibleInDownloadsUi(true);
                // Each download uses the same fixed file path under the public Downloads folder,
                // which is also the folder named in the completion notification.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/TouchNGet/doc/.jpg");

                // enqueue returns the id at once; the download itself runs in the system download
                // service.
                refid = downloadManager.enqueue(request);
                Log.e("OUT", "" + refid);
            }
        }
    }

    private void changeFragment(Fragment targetFragment) {
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.replace(R.id.framelayout, targetFragment)
                .addToBackStack(null);
        transaction.commit();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView imgcontacts;
        CardView cardview;
        TextView txttitle,txtdescription, txtpickupdate, txtpicktime, txtstatus, txtvehicletype,txtvisitdown;
        TextView txtservicetype, txtfromloc, txttoloc, txtfees, txtaproxkm, txtdays;
        View vi;
        RelativeLayout rlvisitdownload;
        ImageView imgdownloadvisit;

        public ViewHolder(View view) {
            super(view);
            vi = view;
            imgdownloadvisit = (ImageView) vi.findViewById(R.id.imgdownloadvisit);
            rlvisitdownload = (RelativeLayout) vi.findViewById(R.id.rlvisitdownload);
            txttitle = (TextView) vi.findViewById(R.id.txttitle);
            txtdescription = (TextView) vi.findViewById(R.id.txtdescription);
            txtvisitdown = (TextView) vi.findViewById(R.id.txtvisitdown);



        }

    }



    public boolean isStoragePermissionGranted() {
        // Runtime permission checks only apply from API 23; older versions grant it at install.
        if (Build.VERSION.SDK_INT >= 23) {
            if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                // Request code 1 goes back to the Activity's permission result callback; a context
                // that is not an Activity makes this cast throw ClassCastException.
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }
    BroadcastReceiver onComplete = new BroadcastReceiver() {
        public void onReceive(Context ctxt, Intent intent) {
            // Returns -1 when the broadcast carries no download id.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            Log.e("IN",""+downloadId);
            // Points at the raw sound resource notificationcurida in this app's package.
            Uri soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/raw/notificationcurida");
            Log.e("INSIDE",""+downloadId);
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(context)
                            .setSmallIcon(R.drawable.logo)
                            .setContentTitle("Whatsapp Status")
                            .setSound(soundUri)
                            .setStyle(new NotificationCompat.BigTextStyle()
                                    .bigText("Download completed check directory: Downloads/TouchNGet/doc/"));
            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The fixed id 455 makes each completion replace the previous notification instead of
            // adding another one.
            mNotificationManager.notify(455, mBuilder.build());
            Toast.makeText(context, "Download Completed", Toast.LENGTH_LONG).show();
        }
    };

}
