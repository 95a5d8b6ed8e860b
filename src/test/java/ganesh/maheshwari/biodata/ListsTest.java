/*
 * Checks the alert and interest screens, each a pair made of a server-backed list and a
 * device-local list that bttnview toggles between. A helper first has member 102 open 101's
 * profile, optionally sending interest, so the server and the device's tables each hold one entry.
 * lists then walks both screens of a pair as member 101, checking names, subtitle, row clicks and
 * the toggle. A fresh login shows all four screens falling back to the empty state.
 */
package ganesh.maheshwari.biodata;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import java.util.Arrays;
import org.junit.Test;

public class ListsTest extends Screens {

    /** Member 102 views 101's profile, and sends interest when asked, through ViewActivity. */
    private void rahulViewsAsha(boolean interest) throws Exception {
        // Viewing as 102 records the visit; switching to 101 afterwards makes the list screens
        // answer for 101.
        login("102");
        ViewActivity view = start(ViewActivity.class, "cusid", "101");
        await(() -> text(view.getWindow().getDecorView(), R.id.fullname).length() > 0);
        if (interest) {
            click(view, R.id.bttnsetinterest);
            // Waits until the button's text colour changes to the value that marks a sent
            // interest.
            await(() -> ((Button) view.findViewById(R.id.bttnsetinterest)).getCurrentTextColor() == 0xffff0000);
        }
        login("101");
    }

    private static ListView list(Activity screen, int id) throws Exception {
        ListView list = screen.findViewById(id);
        // Either an adapter arrives or the empty-state image shows; both mean the load has
        // finished.
        await(() -> list.getAdapter() != null || screen.findViewById(R.id.llimage).getVisibility() == View.VISIBLE);
        return list;
    }

    /**
     * The server's list (who viewed, or is interested in, 101), then a switch to the local list (whom
     * this device viewed, or sent interest to) and back, each row opening ViewActivity.
     */
    private void lists(Class<? extends Activity> fromServer, Class<? extends Activity> local, int listId,
            String subtitle) throws Exception {
        Activity screen = start(fromServer);
        ListView list = list(screen, listId);
        assertEquals(Arrays.asList("Rahul Bang"), column(list, R.id.name));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(subtitle, text(row, R.id.subtitle));
        // In the server list a tap on the name view opens the profile, while in the local list the
        // row's item click does, so both paths are exercised.
        row.findViewById(R.id.name).performClick();
        Intent open = started(screen);
        assertEquals(ViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("102", open.getStringExtra("cusid"));

        // A new screen each time, because started consumed the previous screen's intent.
        screen = start(fromServer);
        click(screen, R.id.bttnview);
        assertEquals(local.getName(), started(screen).getComponent().getClassName());

        screen = start(local);
        list = list(screen, listId);
        // The local list holds the member this device viewed earlier as 102; that row survives the
        // switch of login because login clears only the registration table.
        assertEquals(Arrays.asList("Asha Rathi"), column(list, R.id.name));
        shadowOf(list).performItemClick(0);
        open = started(screen);
        assertEquals(ViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("101", open.getStringExtra("cusid"));

        screen = start(local);
        click(screen, R.id.bttnview);
        assertEquals(fromServer.getName(), started(screen).getComponent().getClassName());
    }

    @Test
    public void alertsListWhoViewedMeAndWhomIViewed() throws Exception {
        rahulViewsAsha(false);
        lists(AlertActivity.class, AlertActivity1.class, R.id.listalert, "View your profile");
    }

    @Test
    public void interestsListWhoIsInterestedInMeAndInWhomIAm() throws Exception {
        rahulViewsAsha(true);
        lists(InterestActivity.class, InterestActivity1.class, R.id.listinterest, "Interest in your profile");
    }

    @Test
    public void emptyListsShowTheEmptyState() throws Exception {
        login("101");
        for (Class<? extends Activity> screen : Arrays.asList(AlertActivity.class, AlertActivity1.class,
                InterestActivity.class, InterestActivity1.class)) {
            Activity shown = start(screen);
            // Alert screens share the listalert id and interest screens the listinterest id.
            int id = screen.getSimpleName().startsWith("Alert") ? R.id.listalert : R.id.listinterest;
            list(shown, id);
            assertEquals(View.VISIBLE, shown.findViewById(R.id.llimage).getVisibility());
            assertEquals(View.GONE, shown.findViewById(id).getVisibility());
        }
    }
}
