/*
 * A screen that guards a question's detail view with a typed password. The ok button's listener
 * compares the entered text with the getquestion_id extra read in onCreate. On a match it opens
 * Question_DetailActivity with that same id and finishes itself; otherwise it shows a long toast
 * and stays open.
 */
package ir.galvibex.app.questions_myprofile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import ir.galvibex.app.R;
import ir.galvibex.app.questions.Question_DetailActivity;

public class Check_Pass_Question     extends Activity implements View.OnClickListener
{
    EditText Password;
    String getquestion_id;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_check_password);

        Button Btnlogin = findViewById(R.id.ok);
        Password = findViewById(R.id.Password);
        // This is null when the launching intent lacks the extra, and String.equals(null) is
        // false, so every attempt then fails.
        getquestion_id=getIntent().getStringExtra("getquestion_id");
        Btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
           if(  Password.getText().toString().equals(getquestion_id))
           {
               Intent intent = new Intent(v.getContext(), Question_DetailActivity.class);
               intent.putExtra("getquestion_id", getquestion_id);
               startActivity(intent);
               // Finishing here removes the prompt, so this screen is not left under the detail
               // view.
               Check_Pass_Question.this.finish();
           }else
           {
               Toast.makeText(getApplication(),"رمز عبور خود را اشتباه وارد می کنید",Toast.LENGTH_LONG).show();
           }


            }
        });

    }


    @Override
    public void onClick(View view) {

    }
}
