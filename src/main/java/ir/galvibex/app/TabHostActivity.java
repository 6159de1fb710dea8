/*
 * Builds the main four-tab screen, and each tab hosts a separate activity launched through an
 * Intent. Every tab gets a custom TextView indicator in the shared light font with a selector
 * drawable on its right side. That indicator replaces the label-and-icon indicator set just before
 * it. The tabs are added only at the end of onCreate, and that order sets their positions and the
 * tab shown first.
 */
package ir.galvibex.app;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import ir.galvibex.app.Advisers.adviserActivity;
import ir.galvibex.app.Classrooms.classroomActivity;

public class TabHostActivity extends TabActivity {

	@Override
    public void onCreate(Bundle savedInstanceState) {
		
    	super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_host);
		  // getTabHost needs the content view set above to contain the TabHost that TabActivity
		  // expects.
		  TabHost tabHost = getTabHost();
		  
		  // One typeface instance is shared by all four tab labels.
		  Typeface  type = Typeface.createFromAsset(getAssets(),"font/IRANSansWeb(FaNum)_Light.ttf");
		  
		  TabSpec questions = tabHost.newTabSpec("Photos");

		  
		  // The later setIndicator call with a view replaces this one, so only the custom TextView
		  // is shown.
		  questions.setIndicator("Photos", getResources().getDrawable(R.drawable. my_selector_tag));
		  
		  TextView txtTab = new TextView(this);     
		  txtTab.setPadding(2, 9, 9, 10); 
	     txtTab.setTextColor(Color.BLACK);
	     txtTab.setText(getString(R.string.soals));
	     txtTab.setTextSize(12);
	     txtTab.setTypeface(type);
	     txtTab.setGravity(Gravity.CENTER);
	
	    	 Drawable myDrawable = getResources().getDrawable( R.drawable. my_selector_ques);
	    	 // Only the right-hand compound drawable is set; the left, top and bottom slots stay
	    	 // null.
	    	 txtTab.setCompoundDrawablesWithIntrinsicBounds(null,null,myDrawable, null);

	    	  
		  
		  

		  // The questions tab hosts this activity as its content.
		  Intent QuestionsIntent = new Intent(this, MainActivity_Soalat.class);
		  questions.setIndicator(txtTab);
	  		  questions.setContent(QuestionsIntent);
		 
		  TabSpec topics = tabHost.newTabSpec("Songs");
		 
		  
		 // This label-and-icon indicator is overridden by txtTab1 further down.
		 topics.setIndicator("Songs", getResources().getDrawable(R.drawable. my_selector_tag));
		  

	    	  
		  TextView txtTab1 = new TextView(this);     
		  txtTab1.setPadding(2, 9, 9, 10); 
		  txtTab1.setTextColor(Color.BLACK);
		  txtTab1.setTextSize(12);
		  txtTab1.setText(getString(R.string.mozoe));
		  txtTab1.setTypeface(type);
		  txtTab1.setGravity(Gravity.CENTER);
		
	    	 Drawable myDrawable_tag = getResources().getDrawable( R.drawable. my_selector_tag);
	    	 txtTab1.setCompoundDrawablesWithIntrinsicBounds(null,null,myDrawable_tag, null);
		  
		
		  Intent TopicsIntent = new Intent(this, MainActivity_Mozoat.class);
		 topics.setIndicator(txtTab1);
	  		 topics.setContent(TopicsIntent);

		  
		 
		  TabSpec talk = tabHost.newTabSpec("Advisers");

		  
		 // This label is discarded once txtTab2 is set as the indicator, so the advisers tab never
		 // shows "Songs".
		 talk.setIndicator("Songs", getResources().getDrawable(R.drawable. my_selector_home));
		  

	    	  
		  TextView txtTab2 = new TextView(this);     
		  txtTab2.setPadding(2, 9, 9, 10); 
		  txtTab2.setTextColor(Color.BLACK);
		  txtTab2.setTextSize(12);
		  txtTab2.setText(getString(R.string.advisers));
		  txtTab2.setTypeface(type);
		  txtTab2.setGravity(Gravity.CENTER);
		
	    	 Drawable myDrawable_talk = getResources().getDrawable( R.drawable. my_selector_home);
	    	 txtTab2.setCompoundDrawablesWithIntrinsicBounds(null,null,myDrawable_talk, null);

	    	  
		  
		

		  Intent AdvisersIntent = new Intent(this, adviserActivity.class);
		 talk.setIndicator(txtTab2);
		  talk.setContent(AdvisersIntent);
		  
		TabSpec edu = tabHost.newTabSpec("Edu");
	 
		  
		 // As with the other tabs, the txtTab3 view set below replaces this indicator.
		 edu.setIndicator("Songs", getResources().getDrawable(R.drawable. my_selector_edu));
		  

	    	  
		  TextView txtTab3 = new TextView(this);     
		  txtTab3.setPadding(2, 9, 9, 10); 
		  txtTab3.setTextColor(Color.BLACK);
		  txtTab3.setTextSize(12);
		  txtTab3.setText(getString(R.string.workshop));
		  txtTab3.setTypeface(type);
		  txtTab3.setGravity(Gravity.CENTER);
		
	    	 Drawable myDrawable_edu = getResources().getDrawable( R.drawable. my_selector_edu);
	    	 txtTab3.setCompoundDrawablesWithIntrinsicBounds(null,null,myDrawable_edu, null);

	    	  
		  
		

		  Intent EduIntent = new Intent(this, classroomActivity.class);
		 edu.setIndicator(txtTab3);

		 edu.setContent(EduIntent);
		 
		 

		 // The first tab added becomes the current one, so the advisers tab opens first, followed
		 // by workshop, questions and topics.
		 tabHost.addTab(talk);
		 tabHost.addTab(edu);
		  tabHost.addTab(questions);
		  tabHost.addTab(topics);
    }

}
