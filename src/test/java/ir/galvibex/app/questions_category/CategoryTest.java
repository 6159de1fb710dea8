/*
 * Follows the category flow. FilterDialog loads the categories into a spinner, and choosing one
 * starts QuestionsCategoryActivity with the category title in the getquestion_id extra. That
 * screen lists the category's questions and opens a tag screen from their tag chips. The second
 * test covers a category with no questions, which shows the empty view, and a failed load, which
 * shows the error toast.
 */
package ir.galvibex.app.questions_category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import ir.galvibex.app.AppTest;
import ir.galvibex.app.R;
import ir.galvibex.app.questions.FilterDialog;
import ir.galvibex.app.questions_tag.QuestionsTagActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Pick a category in the filter, then list its questions, against the backend stand-in. */
public class CategoryTest extends AppTest {

    @Test
    public void theFilterListsTheCategoriesAndPickingOneListsItsQuestions() {
        FilterDialog filter = start(FilterDialog.class);
        Spinner spinner = filter.findViewById(R.id.spinnerCategory);
        // The spinner turns visible only once the categories have loaded, so its visibility is the
        // signal to wait for.
        await("categories", () -> spinner.getVisibility() == View.VISIBLE);
        // Five entries: position 0 is the all-categories entry and position 4 the last category.
        assertEquals(5, spinner.getCount());
        assertEquals("تمامی فرقه ها", spinner.getItemAtPosition(0));
        assertEquals("اخلاق", spinner.getItemAtPosition(4));
        // After settling, nothing has been started: the spinner's first selection, position 0,
        // must not open a category screen.
        settle();
        assertNull(nextStarted(filter));

        // Picking position 2 does start the category screen, and the category name travels in the
        // extra named getquestion_id.
        spinner.setSelection(2);
        settle();
        Intent picked = nextStarted(filter);
        assertEquals(QuestionsCategoryActivity.class.getName(), picked.getComponent().getClassName());
        assertEquals("سلامت", picked.getStringExtra("getquestion_id"));

        QuestionsCategoryActivity screen = start(QuestionsCategoryActivity.class, picked);
        RecyclerView list = screen.findViewById(R.id.my_recycler_view);
        // Waits for exactly eight rows, the category's whole list, which is shorter than one page
        // of ten.
        await("questions of the category", () -> list.getAdapter().getItemCount() == 8);
        assertEquals("24", text(row(list, 0), R.id.BId));
        assertEquals("3", text(row(list, 7), R.id.BId));

        // The first tag chip of row 0 opens QuestionsTagActivity with the chip's tag, given
        // without a '#'.
        row(list, 0).findViewById(R.id.BTag1).performClick();
        Intent tag = nextStarted(screen);
        assertEquals(QuestionsTagActivity.class.getName(), tag.getComponent().getClassName());
        assertEquals("خواب", tag.getStringExtra("tag"));
    }

    @Test
    public void anEmptyCategorySaysSoAndAFailedLoadShowsTheError() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionsCategoryActivity.class);
        // No question has this category, so the empty view and a hidden spinner are expected, not
        // an error.
        intent.putExtra("getquestion_id", "ناموجود");
        QuestionsCategoryActivity screen = start(QuestionsCategoryActivity.class, intent);
        await("the empty view", () -> screen.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals("موردی یافت نشد", text(screen.getWindow().getDecorView(), R.id.empty_view));
        assertEquals(View.GONE, screen.findViewById(R.id.progressBar).getVisibility());

        // With the backend down, a category that does have questions must fail with the error
        // toast and still hide the spinner.
        backendDown();
        intent.putExtra("getquestion_id", "سلامت");
        QuestionsCategoryActivity failed = start(QuestionsCategoryActivity.class, intent);
        await("the error", () -> "با خطا مواجهه شدم".equals(lastToast()));
        assertEquals(View.GONE, failed.findViewById(R.id.progressBar).getVisibility());
    }
}
