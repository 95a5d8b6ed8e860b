/*
 * Base for the screen tests. Each test gets a fresh seeded MhIndexServer whose address goes into
 * the biodata.server property, so JSONParser's requests reach it instead of the app's URL. The
 * helpers start activities with string extras, set the logged-in member directly in DBHelper's
 * registration table, read app tables back, and await conditions by stepping the main looper while
 * worker threads run. started consumes intents in order, so each check of a started screen uses up
 * one intent.
 */
package ganesh.maheshwari.biodata;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import ganesh.maheshwari.biodata.dbfw.DBHelper;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import mhindex.MhIndexServer;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs the app's screens under Robolectric against the server replacement with its seed members. */
@RunWith(RobolectricTestRunner.class)
public abstract class Screens {

    /**
     * Shared by every test, replaced through serve, and stopped after each test.
     */
    MhIndexServer server;

    @Before
    public void startServer() throws IOException {
        serve(MhIndexServer.seeded());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    void serve(MhIndexServer replacement) {
        if (server != null) {
            server.stop();
        }
        server = replacement;
        // JSONParser reads this property and sends every request to this address, keeping the
        // app's path.
        System.setProperty("biodata.server", server.address());
    }

    /** A server with count members m1..mN, those of odd number in Pune with a B.Sc, the others in Nagpur with an MBA. */
    static MhIndexServer members(int count) throws IOException {
        // Tab-separated rows under a header; i = 3, for example, gives m3, p, Member 3, M, B.Sc,
        // Pune, Street 3.
        StringBuilder data = new StringBuilder("id\tpass\tname\tsex\tedu\tcity\taddress\n");
        for (int i = 1; i <= count; i++) {
            data.append("m" + i + "\tp\tMember " + i + "\tM\t" + (i % 2 == 1 ? "B.Sc\tPune" : "MBA\tNagpur") + "\tStreet " + i + "\n");
        }
        return new MhIndexServer(new ByteArrayInputStream(data.toString().getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Runs the main looper until done holds, while the app's worker threads talk to the server. The
     * clock moves on too, for the messages that Picasso delays on its own thread.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Each round moves the main looper's clock 10 ms and runs due messages, then sleeps 10 ms
        // of real time for worker threads; 1000 rounds allow about ten seconds before failing.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** Stores the member id as LoginActivity does after a good login, in place of any before. */
    static void login(String id) {
        SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // Clearing first leaves exactly one row, so the app sees only this id.
        db.execSQL("DELETE FROM registration");
        db.execSQL("INSERT INTO registration (serid, pass) VALUES (?, ?)", new Object[] {id, "x"});
        db.close();
    }

    static List<String> rows(String table, String column) {
        SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT " + column + " FROM " + table, null);
        List<String> values = new ArrayList<>();
        while (cursor.moveToNext()) {
            values.add(cursor.getString(0));
        }
        cursor.close();
        db.close();
        return values;
    }

    static <T extends Activity> T start(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // extras are key, value pairs; an odd count throws on the missing last value.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // setup drives the activity through create, start, resume and visible, so onCreate's
        // background work has already begun.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits for the screen to start another and returns that intent. */
    static Intent started(Activity activity) throws InterruptedException {
        // peek waits without consuming; get then removes the intent, so the next call sees only a
        // later start.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs whatever the click posted to the main thread before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The texts of the given view in each row of the list, footers left out. */
    static List<String> column(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        // getCount includes footer views, which are left out by stopping that many positions
        // before the end.
        for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++) {
            texts.add(text(list.getAdapter().getView(i, null, list), id));
        }
        return texts;
    }
}
