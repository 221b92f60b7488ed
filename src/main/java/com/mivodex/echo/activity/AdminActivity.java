/*
 * Starts the date picker at today's date, and AdminDateListener reacts to date changes; a list tap
 * starts an AdminInfoTask on a new thread so that its work stays off the UI thread.
 */
package com.mivodex.echo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;

import com.mivodex.echo.R;

import java.util.Calendar;

/**
 * Admin screen: choosing a date lists that day's picture ids; a tap opens one in
 * AdminShowActivity.
 */
public class AdminActivity extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * Same object as this, assigned in onCreate.
	 */
	AdminActivity context;
	AdminListAdapter adapter;
	ListView listView;
	/**
	 * Built with the activity, so it exists before any task thread starts.
	 */
	Handler handler = new AdminHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.admin);
		context = this;
		listView = (ListView) findViewById(R.id.adminList);
		DatePicker datePicker = (DatePicker) findViewById(R.id.datePicker);
		Calendar today = Calendar.getInstance();
		datePicker.init(today.get(Calendar.YEAR), today.get(Calendar.MONTH),
				today.get(Calendar.DAY_OF_MONTH), new AdminDateListener(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		new Thread(new AdminInfoTask(this, parent, position)).start();
	}
}
