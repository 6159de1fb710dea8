/*
 * Inflates the topics layout and puts one TagActivity fragment in its container. The fragment is
 * added only when there is no saved state, because after recreation the fragment manager restores
 * the earlier one.
 */
package ir.galvibex.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import ir.galvibex.app.PageActivity.TagActivity;

/**
 * The topics tab: hosts the TagActivity fragment.
 */
public class MainActivity_Mozoat extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_mozoat);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new TagActivity()).commit();
        }
    }
}
