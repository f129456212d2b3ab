/*
 * Checks under Robolectric that OverViewActivity, started with an Intent holding a name and an
 * Overview, shows that content. The name becomes the action bar title. The markup in the question
 * and in each detail title is rendered, so the text read back has no tags. Each Detail adds one
 * row under ll_details, and each of its points adds a child row under ll_points. A detail part
 * that is empty or null hides its view, and the home menu item finishes the activity.
 */
package com.ralbelix.nutrients;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.ralbelix.model.Detail;
import com.ralbelix.model.Overview;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.Robolectric;

public class OverViewActivityTest extends AppTest {
    /**
     * Looks up the id under the given view, casts it to TextView and returns its text as a String;
     * an id that is missing throws a NullPointerException, and a non-TextView id throws a
     * ClassCastException.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void showsQuestionAnswerAndEachDetailWithItsPoints() {
        // The two details cover both ways a part is hidden: the first has an empty description and
        // the second has a null title and a null points list.
        ArrayList<Detail> details = new ArrayList<>(Arrays.asList(
                new Detail("Two <b>kinds</b>", "", new ArrayList<>(Arrays.asList("Haem", "Non-<i>haem</i>"))),
                new Detail(null, "Adults need 8 mg a day.", null)));
        Intent intent = new Intent().putExtra("NAME", "Iron")
                .putExtra("OVERVIEW", new Overview("What is <b>iron</b>?", "A mineral.", "iron.jpg", details));
        // setup() drives the activity through create, start and resume, so the views are inflated
        // and filled before the assertions run.
        OverViewActivity overview = Robolectric.buildActivity(OverViewActivity.class, intent).setup().get();
        assertEquals("Iron", overview.getSupportActionBar().getTitle());
        // The bold tags are rendered as spans, and toString() drops the spans, so "What is
        // <b>iron</b>?" reads back as "What is iron?".
        assertEquals("What is iron?", text(overview.getWindow().getDecorView(), R.id.tv_question));
        assertEquals("A mineral.", text(overview.getWindow().getDecorView(), R.id.tv_answer));
        ViewGroup rows = overview.findViewById(R.id.ll_details);
        assertEquals(2, rows.getChildCount());
        View first = rows.getChildAt(0);
        assertEquals("Two kinds", text(first, R.id.tv_title));
        assertEquals(View.GONE, first.findViewById(R.id.tv_description).getVisibility());
        ViewGroup points = first.findViewById(R.id.ll_points);
        assertEquals(2, points.getChildCount());
        // Index 1 is the second point, "Non-<i>haem</i>", read back without its italic tag.
        assertEquals("Non-haem", text(points.getChildAt(1), R.id.tv_point));
        View second = rows.getChildAt(1);
        assertEquals(View.GONE, second.findViewById(R.id.tv_title).getVisibility());
        assertEquals("Adults need 8 mg a day.", text(second, R.id.tv_description));
        // android.R.id.home is the action bar's up button.
        shadowOf(overview).clickMenuItem(android.R.id.home);
        assertTrue(overview.isFinishing());
    }
}
