// Stand-in for the Facebook sign-in library: signs in the profile named by System property
// "facebook.profile" ("id,name"), with the friends of "facebook.friends" ("a,b,c"). Every call
// answers its listener synchronously.
package com.dravibex.fb;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class SimpleFacebook {

    public interface OnLoginListener {
        void onLogin(String accessToken, String userId, String userName);

        void onFail(String reason);
    }

    public interface OnInviteListener {
        void onComplete(List<String> invited);

        void onFail(String reason);
    }

    public interface OnPublishListener {
        void onComplete(String postId);

        void onFail(String reason);
    }

    public interface OnLogoutListener {
        void onLogout();
    }

    private static SimpleFacebook instance;
    private static int postCount;

    private String userId;
    private String accessToken;

    /** Creates the session on first use; the activity is not needed by this stand-in. */
    public static SimpleFacebook getInstance(Activity activity) {
        if (instance == null) {
            instance = new SimpleFacebook();
        }
        return instance;
    }

    public static SimpleFacebook getInstance() {
        return instance;
    }

    /**
     * No Facebook sign-in screen is shown; the real library runs Facebook's own sign-in flow.
     */
    public void login(OnLoginListener listener) {
        String profile = System.getProperty("facebook.profile");
        if (profile == null || !profile.contains(",")) {
            listener.onFail("No Facebook profile");
            return;
        }
        String[] parts = profile.split(",", 2);
        userId = parts[0].trim();
        accessToken = "fb-" + UUID.randomUUID().toString().replace("-", "");
        listener.onLogin(accessToken, userId, parts[1].trim());
    }

    public void invite(int count, String message, OnInviteListener listener) {
        if (accessToken == null) {
            listener.onFail("Not signed in");
            return;
        }
        String friends = System.getProperty("facebook.friends", "");
        List<String> invited = new ArrayList<String>();
        for (String friend : Arrays.asList(friends.split(","))) {
            if (invited.size() < count && !friend.trim().isEmpty()) {
                invited.add(friend.trim());
            }
        }
        listener.onComplete(invited);
    }

    public void publish(String name, String description, String picture, String link,
            OnPublishListener listener) {
        if (accessToken == null) {
            listener.onFail("Not signed in");
            return;
        }
        // Nothing is posted; the real library publishes to the user's feed, while here the id is
        // only a local counter.
        listener.onComplete(userId + "_" + (++postCount));
    }

    public void logout(OnLogoutListener listener) {
        userId = null;
        accessToken = null;
        listener.onLogout();
    }
}
