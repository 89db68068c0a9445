/*
 * Activity that shows a titled list of note lines passed in through its launch Intent extras. The
 * List extra gives the rows, NoteType the kind of note and NoteTitle the heading. Without
 * MapManager's tab host it hides its layout and starts LoginScreen instead. The rows appear in a
 * ListView with a one-pixel grey divider, and NotePadItemClickListener handles clicks on them.
 */
package com.milarix.deerlog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

public class NotePad extends Activity {

	String noteType;
	private String[] noteLines;
	Context context;
	ArrayAdapter adapter;
	private ListView noteList;

    private AdapterView.OnItemClickListener itemListener = new NotePadItemClickListener(this);
	
	@Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.notepad);

        // The main layout is made invisible and LoginScreen is started with CLEAR_TOP; this
        // activity is not finished here.
        if(MapManager.tabHost == null) {
	        ((LinearLayout) findViewById(R.id.notepad_main_layout)).setVisibility(View.INVISIBLE);
    		Intent intent = new Intent(this, LoginScreen.class);
	    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    	startActivity(intent);
        } else {
            // Get the passed bundle
            Bundle extras = getIntent().getExtras();
            
            // Pull the menu strings from the bundle
            noteLines = extras.getStringArray("List");
            // These reads, like the List read above, need the Intent to carry extras; with none,
            // getExtras returns null and onCreate throws.
            noteType = extras.getString("NoteType");
            String noteTitle = extras.getString("NoteTitle");
            
            // context is the activity currently shown in the tab host, and it is what the adapter
            // receives alongside this activity.
            context = ((MapManager) MapManager.tabHost.getContext()).getLocalActivityManager().getCurrentActivity();
            
            TextView tvNoteTitle = (TextView) findViewById(R.id.notepad_text);
            tvNoteTitle.setText(noteTitle);
            
            // A missing List extra shows an error toast and finishes this activity instead of
            // drawing an empty list.
            if(noteLines != null) {
                // Set up the list
            	noteList = new ListView(getApplicationContext());
                // adapter is kept in a field and is built from the raw note lines.
                adapter = new NotePadSpinnerAdapter(this, context, noteLines);
            	noteList.setCacheColorHint(Color.TRANSPARENT);
            	noteList.setAdapter(adapter);
            	noteList.setOnItemClickListener(itemListener);
            	noteList.setFooterDividersEnabled(false);
            	noteList.setScrollContainer(false);
                int[] colors = {0xFFC0C3C0, 0xFFC0C3C0, 0xFFC0C3C0};
                GradientDrawable gd = new GradientDrawable(Orientation.RIGHT_LEFT, colors);
                noteList.setDivider(gd);
                noteList.setDividerHeight(1);
                
            	LinearLayout drawLayout = (LinearLayout) findViewById(R.id.notepad_layout);
            	drawLayout.addView(noteList);
            } else {
            	Toast.makeText(NotePad.this, "There was an error loading the data.", Toast.LENGTH_LONG).show();
            	finish();
            }
        }
	}
}
