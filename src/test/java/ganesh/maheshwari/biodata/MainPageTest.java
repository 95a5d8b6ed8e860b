/*
 * Drives the MainPage search screen: paging by forty with photos, the empty state, the filter
 * dialog and its city and education extras, the menu's intents, the confirm-on-back dialog and the
 * tab buttons shared by the logged-in screens. Most tests log in as 101 against the seeded server.
 * page starts MainPage with fcity and fedu extras and returns once the background load has
 * finished.
 */
package ganesh.maheshwari.biodata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class MainPageTest extends Screens {

    private MainPage page(String city, String edu) throws Exception {
        MainPage page = start(MainPage.class, "fcity", city, "fedu", edu);
        ListView list = page.findViewById(R.id.listmember);
        // Either an adapter or the visible empty-state image ends the wait.
        await(() -> list.getAdapter() != null || page.findViewById(R.id.llimage).getVisibility() == View.VISIBLE);
        return page;
    }

    private static List<String> names(MainPage page) {
        return column((ListView) page.findViewById(R.id.listmember), R.id.name);
    }

    @Test
    public void browsesFortyMembersAtATimeWithTheirPhotos() throws Exception {
        // Replaces the seeded server with one hundred generated members and logs in as m1.
        serve(members(100));
        login("m1");
        MainPage page = page("all", "all");
        ListView list = page.findViewById(R.id.listmember);
        List<String> names = names(page);
        assertEquals(40, names.size());
        // m1, the logged-in member, is absent, so the first forty run from Member 2 to Member 41.
        assertEquals("Member 2", names.get(0));
        assertEquals("Member 41", names.get(39));
        // Photo paths come back prefixed with the server's address.
        assertEquals(server.address() + "/photo.png", column(list, R.id.path).get(0));
        ImageView photo = list.getAdapter().getView(0, null, list).findViewById(R.id.imagepath);
        // the launcher icon stands in while the photo loads
        int icon = page.getResources().getDrawable(R.drawable.ic_launcher).getIntrinsicWidth();
        await(() -> photo.getDrawable().getIntrinsicWidth() != icon);

        // Opening the filter dialog and cancelling it must leave the list and its paging
        // untouched.
        shadowOf(page).clickMenuItem(R.id.action_filter);
        shadowOf(page.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().cancel();
        // getCount includes footers, so the last position is the footer view; clicking it asks for
        // the next forty.
        list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
        // After the second page, 80 member rows sit above the footer, the last being Member 81.
        await(() -> list.getCount() - list.getFooterViewsCount() == 80);
        assertEquals("Member 81", names(page).get(79));
    }

    @Test
    public void showsTheEmptyStateWhenNothingMatches() throws Exception {
        login("101");
        // No seeded member matches this pair, so the list hides and the empty-state image shows.
        MainPage page = page("Nagpur", "B.Com");
        assertEquals(View.VISIBLE, page.findViewById(R.id.llimage).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.listmember).getVisibility());
    }

    @Test
    public void filterDialogRestartsWithTheChosenCity() throws Exception {
        login("101");
        MainPage page = page("all", "all");
        shadowOf(page).clickMenuItem(R.id.action_filter);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.spinnercity)).setSelection(page.getTableValuescity().indexOf("Pune"));
        // Idling lets the spinner's selection callback run before apply is pressed.
        shadowOf(page.getMainLooper()).idle();
        dialog.findViewById(R.id.bttnapply).performClick();

        Intent restart = started(page);
        assertEquals("Pune", restart.getStringExtra("fcity"));
        assertEquals("all", restart.getStringExtra("fedu"));
        // Applying restarts MainPage with the new extras and finishes the old one rather than
        // reloading in place.
        assertTrue(page.isFinishing());
        assertEquals(Arrays.asList("Amit Sarda"), names(page("Pune", "all")));
    }

    @Test
    public void filtersCombineCityAndEducation() throws Exception {
        login("101");
        // Logged in as 101, the five other seeded members show; each filter narrows the same set,
        // and both together need a match on city and education.
        assertEquals(Arrays.asList("Rahul Bang", "Priya Malani", "Amit Sarda", "Neha Toshniwal", "Vikas Jaju"), names(page("all", "all")));
        assertEquals(Arrays.asList("Neha Toshniwal"), names(page("all", "B.Sc")));
        assertEquals(Arrays.asList("Rahul Bang", "Neha Toshniwal"), names(page("Nagpur", "all")));
        assertEquals(Arrays.asList("Rahul Bang"), names(page("Nagpur", "MBA")));
    }

    @Test
    public void menuOpensWorkCallShareAndRate() throws Exception {
        login("101");
        MainPage page = page("all", "all");
        shadowOf(page).clickMenuItem(R.id.action_work);
        assertEquals(WorkkActivity.class.getName(), started(page).getComponent().getClassName());

        shadowOf(page).clickMenuItem(R.id.action_call);
        Intent call = started(page);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel: 05550100000", call.getDataString());

        shadowOf(page).clickMenuItem(R.id.action_share);
        Intent chooser = started(page);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text carries the app's store listing id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=ganesh.maheshwari.biodata"));

        shadowOf(page).clickMenuItem(R.id.action_rate);
        // Robolectric records the market intent by default without checking that any app handles
        // it.
        assertEquals("market://details?id=ganesh.maheshwari.biodata", started(page).getDataString());

        // with no store app, the web page of the listing opens
        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=ganesh.maheshwari.biodata");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only a browser is registered for the web listing; with checkActivities on, the market
        // intent has no handler, so the page must fall back to the web address.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(page).clickMenuItem(R.id.action_rate);
        assertEquals(web, started(page).getData());
    }

    @Test
    public void backAsksBeforeClosing() throws Exception {
        login("101");
        MainPage page = page("all", "all");
        page.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button is labelled No and only closes the dialog; the negative one,
        // labelled Yes, finishes the page.
        assertEquals("No", ask.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(page.getMainLooper()).idle();
        assertFalse(ask.isShowing());
        assertFalse(page.isFinishing());

        page.onBackPressed();
        ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Yes", ask.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(page.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void tabsOpenTheirScreensAndBackReturnsToMainPage() throws Exception {
        login("101");
        // Each row gives the screen, the tab button pressed, and the screen it must start; the
        // source screen must finish as well.
        Object[][] tabs = {
            {MainPage.class, R.id.bttnalert, AlertActivity.class},
            {MainPage.class, R.id.bttninterest, InterestActivity.class},
            {MainPage.class, R.id.bttnme, AboutmeActivity.class},
            {AlertActivity.class, R.id.bttnsearch, MainPage.class},
            {AlertActivity.class, R.id.bttninterest, InterestActivity.class},
            {AlertActivity.class, R.id.bttnme, AboutmeActivity.class},
            {InterestActivity.class, R.id.bttnsearch, MainPage.class},
            {InterestActivity.class, R.id.bttnalert, AlertActivity.class},
            {InterestActivity.class, R.id.bttnme, AboutmeActivity.class},
            {AboutmeActivity.class, R.id.bttnsearch, MainPage.class},
            {AboutmeActivity.class, R.id.bttnalert, AlertActivity.class},
            {AboutmeActivity.class, R.id.bttninterest, InterestActivity.class},
        };
        for (Object[] tab : tabs) {
            @SuppressWarnings("unchecked")
            Activity screen = start((Class<? extends Activity>) tab[0], "fcity", "all", "fedu", "all");
            click(screen, (Integer) tab[1]);
            assertEquals(((Class<?>) tab[2]).getName(), started(screen).getComponent().getClassName());
            assertTrue(screen.isFinishing());
        }
        // Back from any tab screen, local lists included, goes to MainPage with both filters set
        // to all.
        for (Class<? extends Activity> screen : Arrays.asList(AlertActivity.class, AlertActivity1.class,
                InterestActivity.class, InterestActivity1.class, AboutmeActivity.class)) {
            Activity tab = start(screen);
            tab.onBackPressed();
            Intent back = started(tab);
            assertEquals(MainPage.class.getName(), back.getComponent().getClassName());
            assertEquals("all", back.getStringExtra("fcity"));
            assertEquals("all", back.getStringExtra("fedu"));
        }
    }
}
