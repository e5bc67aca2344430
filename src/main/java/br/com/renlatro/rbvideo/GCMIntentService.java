package br.com.renlatro.rbvideo;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Called by Firebase whenever the instance ID token changes.
 */
public class GCMIntentService extends FirebaseInstanceIdService {

    private static final String TAG = "GCMIntentService";

    @Override
    public void onTokenRefresh() {
        //Get hold of the registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        //Log the refresh without the token itself
        Log.d(TAG, "Refreshed token received: " + (refreshedToken != null));
        // getToken() can return null before a token exists, so the value passed on may be null.
        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(String token) {
        //guarda o token para MainActivity enviar à página
        getSharedPreferences("TOKEN_PREF", MODE_PRIVATE).edit().putString("token", token).apply();
    }

}
