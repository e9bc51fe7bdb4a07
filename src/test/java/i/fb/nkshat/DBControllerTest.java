/*
 * Checks DBController against a real SQLite database under Robolectric: lookup of one column by
 * title, the thirty-row listing and trim, and edits that rewrite row 1 of ticket3 and smartuser.
 */
package i.fb.nkshat;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DBControllerTest {

    private final DBController db = new DBController(RuntimeEnvironment.getApplication());

    @Test
    public void lookupByTitleGivesFieldOfLastPostWithThatTitle() {
        // Three inserts give userIds 1, 2 and 3, so "news" is held by rows 1 and 3.
        db.insertUser33("news", "http://127.0.0.1:9/1");
        db.insertUser33("other", "http://127.0.0.1:9/2");
        db.insertUser33("news", "http://127.0.0.1:9/3");

        // Column 1 is the userId, 2 the title and 3 the link. The lookup must pick the later
        // match, id 3, not id 1.
        assertEquals("3", db.getAllUsers23(1, "news"));
        assertEquals("news", db.getAllUsers23(2, "news"));
        assertEquals("http://127.0.0.1:9/3", db.getAllUsers23(3, "news"));
        // An index past the link column, here 7, is expected to give the title.
        assertEquals("news", db.getAllUsers23(7, "news"));
        // Argument 1 is expected to count all rows: three after three inserts.
        assertEquals(3, db.getAllUsers2check(1));
    }

    @Test
    public void listShowsAndTrimKeepsTheThirtyOldestPosts() {
        for (int i = 0; i < 35; i++) {
            db.insertUser33("post" + i, "http://127.0.0.1:9/" + i);
        }
        // 35 inserts but only 30 listed, from post0 to post29, so the list keeps insertion order
        // and stops after thirty.
        ArrayList<HashMap<String, String>> list = db.getAllUsers23();
        assertEquals(30, list.size());
        assertEquals("post0", list.get(0).get("BULDNAME"));
        assertEquals("post29", list.get(29).get("BULDNAME"));

        // After the trim, 30 rows remain and the newest holds post29, so post30 to post34 were the
        // ones dropped.
        db.delete();
        assertEquals(30, db.getAllUsers2check(1));
        assertEquals("post29", row("SELECT BULDNAME FROM ticket ORDER BY userId DESC LIMIT 1"));
    }

    @Test
    public void editsChangeRowOneOfTicket3AndEdit1SetsPass() {
        db.edit("screen", "ticket");
        db.edit4("screen3", "ticket3");
        // edit writes the two plain columns and edit4 the two "3" columns, both in row userId 1.
        assertEquals("screen|ticket|screen3|ticket3", row("SELECT screend, ticketd, screend3, ticketd3 FROM ticket3 WHERE userId=1"));

        db.edit3("s", "t", "s3", "t3");
        assertEquals("s|t|s3|t3", row("SELECT screend, ticketd, screend3, ticketd3 FROM ticket3 WHERE userId=1"));

        db.edit1();
        assertEquals("7777", row("SELECT pass FROM smartuser WHERE userId=1"));
    }

    /**
     * Joins every column of the first result row with '|'. A query with no rows leaves the cursor
     * off any row, so getString throws and the test fails.
     */
    private String row(String query) {
        SQLiteDatabase database = db.getReadableDatabase();
        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        StringBuilder row = new StringBuilder(cursor.getString(0));
        for (int i = 1; i < cursor.getColumnCount(); i++) {
            row.append('|').append(cursor.getString(i));
        }
        cursor.close();
        return row.toString();
    }
}
