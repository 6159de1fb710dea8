package ir.galvibex.app.questions_search;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import ir.galvibex.app.AppTest;
import ir.galvibex.app.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J13 search questions, against the backend stand-in. */
public class SearchTest extends AppTest {

    private static RecyclerView search(String words, int count) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionsSearchActivity.class);
        intent.putExtra("tag", words);
        RecyclerView list = start(QuestionsSearchActivity.class, intent).findViewById(R.id.my_recycler_view);
        await("results of " + words, () -> list.getAdapter().getItemCount() == count);
        return list;
    }

    @Test
    public void aSearchListsTheMatchingQuestionsAndATagInAResultSearchesAgain() {
        RecyclerView list = search("کافئین", 1);
        assertEquals("آیا کافئین به بیداری کمک می‌کند؟", text(row(list, 0), R.id.BText));
        assertEquals("#استرس", text(row(list, 0), R.id.BTag3));

        row(list, 0).findViewById(R.id.BTag3).performClick();
        Intent again = nextStarted((android.app.Activity) list.getContext());
        assertEquals(QuestionsSearchActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("استرس", again.getStringExtra("tag"));

        list = search("استرس", 4);
        assertEquals("20", text(row(list, 0), R.id.BId));
        assertEquals("3", text(row(list, 3), R.id.BId));
    }
}
