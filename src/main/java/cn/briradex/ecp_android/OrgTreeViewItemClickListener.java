/*
 * Handles taps on a flattened organization tree shown by a list adapter: tapping an employee row
 * opens its detail screen, and tapping a node with children toggles it open or shut. The adapter
 * exposes two lists: getElements holds the visible rows, which this listener edits in place, and
 * getElementsData is the full pool of organization nodes searched on expand. Collapsing removes
 * the run of deeper rows after the tapped one. Expanding inserts matching child organizations and
 * then that organization's employees directly below it. Both then notify the adapter.
 */
package cn.briradex.ecp_android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.briradex.ecp_android.adapter.OrgTreeViewAdapter;
import cn.briradex.ecp_android.bean.Employee;
import cn.briradex.ecp_android.bean.OrgTreeElement;
import cn.briradex.ecp_android.ui.EmployeeDetail;

import java.util.ArrayList;
import java.util.List;

public class OrgTreeViewItemClickListener implements AdapterView.OnItemClickListener {

	private OrgTreeViewAdapter treeViewAdapter;

	public OrgTreeViewItemClickListener(OrgTreeViewAdapter treeViewAdapter) {
		this.treeViewAdapter = treeViewAdapter;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
		OrgTreeElement treeElement = (OrgTreeElement) this.treeViewAdapter.getItem(position);
		ArrayList<OrgTreeElement> elements = this.treeViewAdapter.getElements();
		ArrayList<OrgTreeElement> elementsData = this.treeViewAdapter.getElementsData();

		if (treeElement.getType().equals("employee")) {//if this treeElement is employee
			List<Employee> employees = Utils.getEmployeeList();
			// If no employee in Utils.getEmployeeList matches the id, compared ignoring case, null
			// is put into the bundle and the detail screen receives that.
			Employee employee = null;
			for(Employee empl : employees){
				if(empl.getId().equalsIgnoreCase(treeElement.getId())){
					employee = empl;
					break;
				}
			}

			//show the employee detail
			Intent employeeDetailIntent = new Intent(adapter.getContext(), EmployeeDetail.class);
			Bundle b = new Bundle();
			b.putSerializable("employee", employee);
			employeeDetailIntent.putExtras(b);
			adapter.getContext().startActivity(employeeDetailIntent);

		}

		if (treeElement.isHasChildren()) {
			if (treeElement.isExpanded()) { // collapse
				treeElement.setExpanded(false);
				ArrayList<OrgTreeElement> elementsToDel = new ArrayList<OrgTreeElement>();
				// Rows after the tapped one with a greater level are its descendants, and the
				// first row at the same or a shallower level ends the subtree; e.g. tapped level 1
				// at position 2, rows 3 to 5 at levels 2, 3, 2 and row 6 at level 1 removes rows 3
				// to 5.
				for (int i = position + 1; i < elements.size(); i++) {
					if ( treeElement.getLevel() < elements.get(i).getLevel()) {
						elementsToDel.add(elements.get(i));
					} else {
						break;
					}
				}
				elements.removeAll(elementsToDel);
				this.treeViewAdapter.notifyDataSetChanged();
			} else {  // expand
				treeElement.setExpanded(true);
				int offset = 1;
				// orginazation
				for (OrgTreeElement el : elementsData) {
					if (el.getParendId().equalsIgnoreCase(treeElement.getId())) {
						el.setExpanded(false);
						// offset keeps source order, since each child goes right after the
						// previously inserted one, and the employees follow the organizations.
						elements.add(position + offset, el);
						offset++;
					}
				}
				// employee
				List<Employee> employees = ((AppContext)v.getContext().getApplicationContext()).getOrgUsers(treeElement.getId());
				for(Employee employee : employees){
					OrgTreeElement e = new OrgTreeElement(employee.getUserName(), treeElement.getLevel() + 1, employee.getId(), treeElement.getId(), false, false);
					e.setType("employee");
					elements.add(position + offset, e);
					offset++;
				}
				this.treeViewAdapter.notifyDataSetChanged();
			}
		}

	}

}
