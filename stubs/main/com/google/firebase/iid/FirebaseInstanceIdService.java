// Stand-in for Firebase's FirebaseInstanceIdService (a push service that can't be had here): the service
// that Firebase calls with onTokenRefresh() when the app's token changes.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onTokenRefresh() {
    }
}
