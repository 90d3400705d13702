package com.google.android.gms.games;

/**
 * Stand-in for the game service's sign-in client (Play Games; the service can't be had here).
 * Reduced to the calls BaseGameActivity makes: no sign-in attempt reaches a service, so the
 * player is never signed in.
 */
public class GamesSignInClient {

    private boolean signedIn;

    public boolean isSignedIn() {
        return signedIn;
    }

    /** Tries to sign in; returns whether the player is signed in afterwards. */
    public boolean signIn() {
        return signedIn;
    }

    public void signOut() {
        signedIn = false;
    }
}
