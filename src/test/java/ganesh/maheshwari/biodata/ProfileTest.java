/*
 * Checks the profile screens: ViewActivity filling its fields for another member, recording an
 * alert, dialing, sending interest and sharing the photo, plus AboutmeActivity showing the
 * logged-in member. Results are read from view texts, started intents, toasts and, through rows,
 * the app's own SQLite tables. Two tests stop the server midway to show that failed requests still
 * close the progress dialogs.
 */
package ganesh.maheshwari.biodata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Button;
import android.widget.ImageView;
import java.io.File;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends Screens {

    /**
     * fields returns texts in this order, so index 0 is fullname, 9 fathername and 22 mama.
     */
    private static final int[] FIELDS = {R.id.fullname, R.id.dob, R.id.address, R.id.ht, R.id.wt, R.id.bg,
        R.id.education, R.id.service, R.id.salary, R.id.fathername, R.id.occp, R.id.cno, R.id.sister, R.id.brother,
        R.id.mothername, R.id.saka, R.id.hobby, R.id.manglik, R.id.specialcase, R.id.maritalstatus,
        R.id.complextion, R.id.uncle, R.id.mama};

    private static String[] fields(Activity screen) {
        String[] texts = new String[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            texts[i] = text(screen.getWindow().getDecorView(), FIELDS[i]);
        }
        return texts;
    }

    private ViewActivity view(String cusid) throws Exception {
        ViewActivity view = start(ViewActivity.class, "cusid", cusid);
        // Profile data arrives in the background; a non-empty full name marks it as filled.
        await(() -> text(view.getWindow().getDecorView(), R.id.fullname).length() > 0);
        return view;
    }

    @Test
    public void viewFillsTheProfileKeepsAnAlertAndDials() throws Exception {
        login("101");
        ViewActivity view = view("102");
        assertEquals(Arrays.asList("Rahul Bang", "05-07-1993", "Dharampeth, Nagpur", "5.9", "70", "O+", "MBA", "Manager",
                "60000", "Vijay Bang", "Service", "9876500102", "0", "1", "Meena Bang", "Bang", "Cricket", "No",
                "None", "Unmarried", "Wheatish", "Anil Bang", "Ravi Toshniwal"), Arrays.asList(fields(view)));
        // One view writes one alert row, from the logged-in 101 to the viewed 102, carrying the
        // viewed member's name.
        assertEquals(Arrays.asList("102"), rows("alert", "tocusid"));
        assertEquals(Arrays.asList("101"), rows("alert", "fromcusid"));
        assertEquals(Arrays.asList("Rahul Bang"), rows("alert", "toname"));

        // The contact number field is clickable and opens the dialer with its text.
        click(view, R.id.cno);
        Intent dial = started(view);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel: 9876500102", dial.getDataString());
    }

    @Test
    public void viewOfNoMemberFillsNothing() throws Exception {
        login("101");
        // An unknown id brings the error toast, leaves the fields empty and stores no alert.
        ViewActivity view = start(ViewActivity.class, "cusid", "999");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Error occured in registration", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(view.getWindow().getDecorView(), R.id.fullname));
        assertTrue(rows("alert", "tocusid").isEmpty());

        // With the server stopped the request fails, and the test only needs the progress dialog
        // to close.
        server.stop();
        ViewActivity down = start(ViewActivity.class, "cusid", "102");
        await(() -> !down.prodialog.isShowing());
    }

    @Test
    public void sendInterestKeepsARowToastsAndRecolours() throws Exception {
        login("101");
        ViewActivity view = view("102");
        click(view, R.id.bttnsetinterest);
        await(() -> "Send Request..!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0xffff0000, ((Button) view.findViewById(R.id.bttnsetinterest)).getCurrentTextColor());
        assertEquals(Arrays.asList("102"), rows("interest", "tocusid"));
        assertEquals(Arrays.asList("101"), rows("interest", "fromcusid"));
        assertEquals(Arrays.asList("Rahul Bang"), rows("interest", "toname"));

        // With the server stopped, a second send fails and must still close its progress dialog.
        server.stop();
        click(view, R.id.bttnsetinterest);
        await(() -> !view.prodialog1.isShowing());
    }

    @Test
    public void shareSavesThePhotoAndSendsItToWhatsApp() throws Exception {
        login("101");
        ViewActivity view = view("103");
        File saved = new File(Environment.getExternalStorageDirectory(), "maheshwari.PNG");
        // Deleting the file first makes the length check prove that this share wrote it.
        saved.delete();
        shadowOf(view).clickMenuItem(R.id.action_share);
        Intent share = started(view);
        assertTrue(saved.length() > 0);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share targets one package directly, with the member's name as text and the saved
        // file as the stream.
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("Priya Malani", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.fromFile(saved), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    private void opensPhotoAndKundli(Activity screen) throws Exception {
        click(screen, R.id.bttnphoto);
        Intent photo = started(screen);
        assertEquals(PhotoActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(server.address() + "/photo.png", photo.getStringExtra("url"));
        click(screen, R.id.bttnkundlik);
        assertEquals(server.address() + "/kundli.png", started(screen).getStringExtra("url"));

        // Replays the photo intent into a real PhotoActivity; a non-null drawable shows Picasso
        // fetched the image from the server.
        PhotoActivity shown = Robolectric.buildActivity(PhotoActivity.class, photo).setup().get();
        ImageView image = shown.findViewById(R.id.photo);
        await(() -> image.getDrawable() != null);
    }

    @Test
    public void photoAndKundliOpenFromAProfile() throws Exception {
        login("101");
        opensPhotoAndKundli(view("104"));
    }

    @Test
    public void aboutMeShowsTheOwnProfileWithPhotoAndKundli() throws Exception {
        login("105");
        // AboutmeActivity takes no cusid and shows the logged-in member, 105 here.
        AboutmeActivity me = start(AboutmeActivity.class);
        await(() -> text(me.getWindow().getDecorView(), R.id.fullname).length() > 0);
        String[] fields = fields(me);
        assertEquals("Neha Toshniwal", fields[0]);
        assertEquals("Mahesh Toshniwal", fields[9]);
        assertEquals("Pankaj Rathi", fields[22]);
        opensPhotoAndKundli(me);
    }
}
