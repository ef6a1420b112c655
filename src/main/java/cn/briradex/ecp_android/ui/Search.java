/*
 * Filters AppContext's cached employees on every edit of the search field and hands the matches to
 * ListViewSearchAdapter. The typed text is trimmed and lowercased once, and match compares it with
 * each employee's name and pinyin, also lowercased. A row opens EmployeeDetail with the employee
 * as the "employee" extra.
 */
package cn.briradex.ecp_android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;

import cn.briradex.ecp_android.AppContext;
import cn.briradex.ecp_android.R;
import cn.briradex.ecp_android.adapter.ListViewSearchAdapter;
import cn.briradex.ecp_android.bean.Employee;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the cached employees whose name or pinyin contains the typed text; a row opens the
 * employee's details.
 */
public class Search extends Activity {

	private ListViewSearchAdapter searchAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);

		ListView search_list = (ListView) findViewById(R.id.search_list);
		// The adapter starts with an empty list, so nothing shows until text is typed.
		searchAdapter = new ListViewSearchAdapter(this, new ArrayList<Employee>(), R.layout.search_list_item, false);
		search_list.setAdapter(searchAdapter);
		search_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent(Search.this, EmployeeDetail.class);
				// The item at the clicked position comes from the most recent match.
				intent.putExtra("employee", (Employee) searchAdapter.getItem(position));
				startActivity(intent);
			}

		});

		EditText search_edit = (EditText) findViewById(R.id.search_edit);
		search_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each change reruns the whole match over the cache, and clearing the field
				// empties the list.
				searchAdapter.setListItems(match(s.toString().trim().toLowerCase()));
				searchAdapter.notifyDataSetChanged();
			}

		});
	}

	/**
	 * The employees whose name or pinyin contains the text, ignoring case; none for empty text.
	 */
	private List<Employee> match(String text) {
		List<Employee> matches = new ArrayList<Employee>();
		// Empty text would match everyone through contains, so no rows are returned for it
		// instead.
		if (text.length() == 0) {
			return matches;
		}
		for (Employee employee : AppContext.getInstance().getCachedEmployees()) {
			if (contains(employee.getUserName(), text) || contains(employee.getPinYin(), text)) {
				matches.add(employee);
			}
		}
		return matches;
	}

	private static boolean contains(String value, String text) {
		// A null name or pinyin never matches, but the employee can still match on the other
		// field.
		return value != null && value.toLowerCase().contains(text);
	}
}
