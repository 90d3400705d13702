/*
 * Robolectric tests of the title screen: the version label, the way to the info and store screens
 * and back, and the intents the info screen's buttons start. Each test clears the screens and
 * builds a new activity first, then clicks views by id or by child position and checks the shown
 * fragment or the next started intent.
 */
package com.selralix.pirates2;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selralix.pirates2.fragment.InfoFragmentListener;
import com.selralix.pirates2.fragment.StoreFragment;
import com.selralix.pirates2.fragment.TitleFragment;
import com.selralix.pirates2.mg.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static com.selralix.pirates2.ScreenTestSupport.clearScreens;
import static com.selralix.pirates2.ScreenTestSupport.shownFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TitleNavigationTest {

    private GameViewActivity activity;

    @Before
    public void startGame() {
        clearScreens();
        // setup() runs the activity's start-up lifecycle, so the title fragment is already shown
        // when a test begins.
        activity = Robolectric.buildActivity(GameViewActivity.class).setup().get();
    }

    @Test
    public void titleShowsVersionOpensInfoAndStoreAndBackReturns() throws Exception {
        assertTrue(shownFragment(activity) instanceof TitleFragment);
        ViewGroup contact = activity.findViewById(R.id.ContactLayout);
        String versionName = activity.getPackageManager()
                .getPackageInfo(activity.getPackageName(), 0).versionName;
        // The third child of the contact layout must hold the package's versionName as read from
        // the package manager.
        assertEquals(versionName, ((TextView) contact.getChildAt(2)).getText().toString());

        activity.findViewById(R.id.TitleInfoBtn).performClick();
        assertTrue(shownFragment(activity) instanceof InfoFragmentListener);
        // Back from a screen opened on the title returns to the title rather than leaving the
        // activity.
        activity.onBackPressed();
        assertTrue(shownFragment(activity) instanceof TitleFragment);

        activity.findViewById(R.id.TitleStoreBtn).performClick();
        assertTrue(shownFragment(activity) instanceof StoreFragment);
        activity.onBackPressed();
        assertTrue(shownFragment(activity) instanceof TitleFragment);

        // Back on the title leaves the game.
        activity.onBackPressed();
        // A third back press, now with only the title shown, finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void infoButtonsOpenTheLinksAndTheSupportMail() {
        activity.findViewById(R.id.TitleInfoBtn).performClick();
        ViewGroup buttons = shownFragment(activity).getView().findViewById(R.id.InfoTopButtons);
        ShadowActivity shadow = shadowOf(activity);

        // The first info button starts a chooser that wraps an ACTION_SEND intent addressed to the
        // support mail string.
        buttons.getChildAt(0).performClick();
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(activity.getString(R.string.info_txt_support_email),
                mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // Buttons 1 to 3 must open these three URIs in this order; getNextStartedActivity yields
        // the started intents one at a time, so each click is checked against its own intent.
        int[] uris = {R.string.info_uri_facebook, R.string.info_uri_google, R.string.info_uri_twitter};
        for (int k = 0; k < uris.length; k++) {
            buttons.getChildAt(k + 1).performClick();
            Intent link = shadow.getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertEquals(Uri.parse(activity.getString(uris[k])), link.getData());
        }
    }
}
