package in.valvotra.touchnget.webserrvice;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Receives the push messages (registered in the manifest for com.google.firebase.MESSAGING_EVENT) and
 * stores each one in the local notification table, which Activity_Notifications lists. The message's
 * data "title", "message", "image" and "url" are used; without them, its notification's title and body.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        String title = data.get("title");
        String message = data.get("message");
        if (remoteMessage.getNotification() != null) {
            if (title == null) title = remoteMessage.getNotification().getTitle();
            if (message == null) message = remoteMessage.getNotification().getBody();
        }
        String time = new SimpleDateFormat("dd-MM-yyyy hh:mm a").format(new Date());

        DatabaseHandlershivgrocery dbshiv = new DatabaseHandlershivgrocery(this);
        dbshiv.Insertnot(title == null ? "" : title, message == null ? "" : message, time,
                data.get("image") == null ? "" : data.get("image"), data.get("url") == null ? "" : data.get("url"));
    }
}
