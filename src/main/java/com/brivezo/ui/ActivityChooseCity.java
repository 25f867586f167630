/*
 * Lists cities from a string-array resource. Stores the tapped one under the city preference,
 * which MovieApp.isSelectedCity checks, then closes.
 */
package com.brivezo.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brivezo.app.ActivityBaseCommonTitle;
import com.brivezo.core.Preferences;

public class ActivityChooseCity extends ActivityBaseCommonTitle implements AdapterView.OnItemClickListener {
	ArrayAdapter<Object> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		adapter = new ArrayAdapter<Object>(this, android.R.layout.simple_list_item_1);
		ListView listView = new ListView(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		setContentView(listView);
		// Called last, so overrides such as the cinema picker find the adapter already created and
		// attached.
		loadItems();
	}

	void loadItems() {
		adapter.addAll((Object[]) getResources().getStringArray(R.array.cities));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// toString keeps this working whatever item type a subclass loads.
		Preferences.put("city", adapter.getItem(position).toString());
		finish();
	}
}
