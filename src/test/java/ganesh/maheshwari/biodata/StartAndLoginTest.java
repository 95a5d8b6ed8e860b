/*
 * Drives the launcher, sign-up and login screens under Robolectric against the member server that
 * Screens provides, and checks three things: what each screen shows, which activity it starts next
 * and with what extras, and what lands in the local "registration" table. The launcher test checks
 * the member list and the photo drawable in each row, then checks that a tap opens login with the
 * tapped member's id. The sign-up tests cover a good registration, one bad field at a time, and a
 * stopped server. The login tests cover the two destinations, chosen by cusid, and the rejected
 * cases, which must store nothing and start nothing.
 */
package ganesh.maheshwari.biodata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class StartAndLoginTest extends Screens {

    @Test
    public void launcherListsMembersAndATapLogsIn() throws Exception {
        MainActivity main = start(MainActivity.class);
        ListView list = main.findViewById(R.id.listmember);
        // The adapter appears only once the member list has loaded, so the assertions below wait
        // for it first.
        await(() -> list.getAdapter() != null);

        assertEquals(Arrays.asList("Asha Rathi", "Rahul Bang", "Priya Malani", "Amit Sarda", "Neha Toshniwal", "Vikas Jaju"),
                column(list, R.id.name));
        assertEquals("B.Sc", column(list, R.id.education).get(0));
        // Passing a null convertView makes the adapter build fresh row views, so each row's
        // background can be inspected on its own.
        View asha = list.getAdapter().getView(0, null, list);
        View rahul = list.getAdapter().getView(1, null, list);
        // Drawables cannot be compared directly, so getCreatedFromResId is used to name the
        // resource that set the background.
        assertEquals(R.drawable.femalindi, shadowOf(asha.findViewById(R.id.imagepath).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.indi, shadowOf(rahul.findViewById(R.id.imagepath).getBackground()).getCreatedFromResId());

        // The click goes to the name view inside row 1, and it starts login with "102", the id
        // shown for Rahul's row.
        rahul.findViewById(R.id.name).performClick();
        Intent login = started(main);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("102", login.getStringExtra("cusid"));
    }

    /**
     * Fills the three fields and presses register, then returns the activity so the caller can
     * check the error row or the started intent.
     */
    private RegistrationActivity register(String name, String email, String cno) {
        RegistrationActivity registration = start(RegistrationActivity.class);
        ((TextView) registration.findViewById(R.id.txtname)).setText(name);
        ((TextView) registration.findViewById(R.id.txtemail)).setText(email);
        ((TextView) registration.findViewById(R.id.txtcno)).setText(cno);
        click(registration, R.id.bttnregister);
        return registration;
    }

    @Test
    public void signUpKeepsGoodInputAndOpensLogin() throws Exception {
        // A cusid of "NA" means no profile was tapped, and the test checks that sign-up hands it
        // back to login unchanged.
        LoginActivity login = start(LoginActivity.class, "cusid", "NA");
        click(login, R.id.txtsignup);
        assertEquals(RegistrationActivity.class.getName(), started(login).getComponent().getClassName());

        RegistrationActivity registration = register("Kiran Rathi", "kiran@mail.example", "9876543210");
        Intent next = started(registration);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("NA", next.getStringExtra("cusid"));
        assertEquals("Registration successful", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signUpShowsEachFaultInTheErrorRow() throws Exception {
        // Each row holds a name, email, contact number and the expected message, and breaks
        // exactly one field: an empty name, an email without '@', or nine digits.
        String[][] faults = {
            {"", "kiran@mail.example", "9876543210", "Please specify a valid name"},
            {"Kiran", "kiran.mail.example", "9876543210", "Please specify a valid email"},
            {"Kiran", "kiran@mail.example", "987654321", "Please specify a valid 10 digit contact number"},
        };
        for (String[] fault : faults) {
            RegistrationActivity registration = register(fault[0], fault[1], fault[2]);
            // Nothing is awaited here, so these faults must show up at once, before any request
            // goes out.
            assertEquals(View.VISIBLE, registration.findViewById(R.id.err).getVisibility());
            assertEquals(fault[3], text(registration.getWindow().getDecorView(), R.id.errmsg));
            assertFalse(registration.isFinishing());
        }
    }

    @Test
    public void signUpFailsWhenTheServerDoesNotAnswer() throws Exception {
        // With the server down, the error appears only after the failed request returns, hence the
        // await.
        server.stop();
        RegistrationActivity registration = register("Kiran", "kiran@mail.example", "9876543210");
        await(() -> registration.findViewById(R.id.err).getVisibility() == View.VISIBLE);
        assertEquals("Registration failed, please try again", text(registration.getWindow().getDecorView(), R.id.errmsg));
        assertFalse(registration.isFinishing());
    }

    private LoginActivity logIn(String cusid, String user, String pass) {
        LoginActivity login = start(LoginActivity.class, "cusid", cusid);
        ((TextView) login.findViewById(R.id.txtusername)).setText(user);
        ((TextView) login.findViewById(R.id.txtpass)).setText(pass);
        click(login, R.id.bttnlogin);
        return login;
    }

    @Test
    public void logInStoresTheIdAndOpensMainPageOrTheTappedProfile() throws Exception {
        // With cusid "NA", a good login goes to MainPage with fcity "all" and stores the member id
        // as the only serid row.
        Intent next = started(logIn("NA", "101", "asha101"));
        assertEquals(MainPage.class.getName(), next.getComponent().getClassName());
        assertEquals("all", next.getStringExtra("fcity"));
        assertEquals(Arrays.asList("101"), rows("registration", "serid"));
        // The stored pass column must not contain the typed password as plain text.
        assertFalse(rows("registration", "pass").get(0).contains("asha101"));

        // With a tapped profile id of "104", the same login opens ViewActivity for that profile
        // instead.
        next = started(logIn("104", "101", "asha101"));
        assertEquals(ViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("104", next.getStringExtra("cusid"));
    }

    @Test
    public void logInShowsFaults() throws Exception {
        // An empty password is rejected with the username message before any request is sent, so
        // nothing is awaited.
        LoginActivity empty = logIn("NA", "101", "");
        assertEquals(View.VISIBLE, empty.findViewById(R.id.err).getVisibility());
        assertEquals("Please specify a valid username", text(empty.getWindow().getDecorView(), R.id.errmsg));

        LoginActivity wrong = logIn("NA", "101", "wrong");
        // A wrong password is only refused by the server, so the error shows after its reply.
        await(() -> wrong.findViewById(R.id.err).getVisibility() == View.VISIBLE);
        assertEquals("Please specify a valid username and password", text(wrong.getWindow().getDecorView(), R.id.errmsg));
        // A refused login must store no id and must not start any activity.
        assertTrue(rows("registration", "serid").isEmpty());
        assertEquals(null, shadowOf(wrong).getNextStartedActivity());
    }
}
