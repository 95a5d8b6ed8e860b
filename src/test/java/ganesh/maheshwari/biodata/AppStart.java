/*
 * Launches MainActivity under the Robolectric setup inherited from Screens, waits for its list,
 * then builds each row through the adapter and prints its id, name, education and sex separated by
 * two spaces.
 */
package ganesh.maheshwari.biodata;

import android.view.View;
import android.widget.ListView;
import org.junit.Test;

/**
 * The app's start, not a test: runs MainActivity, the launcher, against the server replacement with
 * its seed members and prints the rows the first screen shows. Run it with
 * mvn -q test -Dtest=AppStart
 */
public class AppStart extends Screens {

    @Test
    public void start() throws Exception {
        MainActivity main = start(MainActivity.class);
        ListView list = main.findViewById(R.id.listmember);
        // The fetch runs in an AsyncTask, so this waits until onPostExecute has set the adapter.
        await(() -> list.getAdapter() != null);
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            System.out.println(text(row, R.id.custid) + "  " + text(row, R.id.name) + "  " + text(row, R.id.education)
                    + "  " + text(row, R.id.sex));
        }
    }
}
