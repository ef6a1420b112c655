/*
 * Builds the same letter sections as the address list for picking group-chat members, without the
 * "↑" entries, and tracks a checkbox flag for each employee. addEmployees fills the sections,
 * sorts and reorders keyArr, and only then builds childCheckBox, one map per section in the same
 * order. The mark and unmark methods find an employee's section and position again, so the flags
 * stay aligned only while keyArr and the section lists keep that order. A section added after
 * addEmployees has no checkbox map.
 */
package cn.briradex.ecp_android.ui;

import cn.briradex.ecp_android.bean.Employee;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GroupChatAddressSortListData {

	/**
	 * Section keys in display order; they are unique because add only appends a key that map does
	 * not yet contain.
	 */
	private List<String> keyArr = new LinkedList<String>();

	/**
	 * Section key to that section's employees; a list's order defines the child positions used as
	 * checkbox keys.
	 */
	private HashMap<String, List<Employee>> map = new HashMap<String, List<Employee>>();

    /**
     * 作用：创建群聊时使用，存储当前页面的 checkbox 的选中状态
     * 长度：通讯录的分组个数
     * 内容：{ position:选中状态 }
     * 示例： [
     *       {0:true,1:true,...},
     *       {0:true,1:true,...},
     *       ...
     *       ]
     */
	private List<Map<Integer, Boolean>> childCheckBox = new ArrayList<Map<Integer, Boolean>>();

	public GroupChatAddressSortListData() {

	}

	public List<String> getKeyArr() {

		return keyArr;
	}

	public void addEmployees(List<Employee> employeeList) {

		for (Employee employee : employeeList) {

			add(employee);

		}

		// No "↑" section is added here, so after sorting, "#" and "*" sit ahead of the letters
		// until they are moved below.
		Collections.sort(keyArr);
        //没有公告和群聊
		// 把字母【*】处理成第2项
		if( keyArr.indexOf("*") != -1 ){
            if (keyArr.indexOf("*") != 1) {
                keyArr.remove(keyArr.indexOf("*"));
                // Index 1 is the second slot, so "*" follows whichever key sorted first.
                keyArr.add(1, "*");
            }
        }

		// 把字母【#】处理成最后一项
        if( keyArr.indexOf("#") != -1 ){
            keyArr.remove(keyArr.indexOf("#"));
            keyArr.add("#");
        }

        // The checkbox maps are built only after the final key order is fixed, so map i belongs to
        // the section at keyArr index i.
        int groupKeyNum = keyArr.size();

        for( int i = 0; i < groupKeyNum; i++ ){

            // Keys are unique, so indexOf returns i and add(group, ...) appends in order.
            int group = keyArr.indexOf(keyArr.get(i));

            int childNum = map.get(keyArr.get(i)).size();

            Map<Integer,Boolean> childNumBoolean = new HashMap<Integer,Boolean>();

            for( int k = 0; k < childNum; k++ ){
                // Every child starts unchecked, e.g. a section of 3 employees gets {0:false,
                // 1:false, 2:false}.
                childNumBoolean.put(k, false);
            }

            childCheckBox.add(group, childNumBoolean);

        }

	}

	public void add(Employee employee) {

		String key = getFirstChar(employee);

		// getFirstChar never returns a string containing ":", so the split yields one key.
		String[] allkeys = key.split(":");

		for (String k : allkeys) {

			// 如果map这个容器中，不包括首字母，则新创建一个新的list，将这个首字母存入keyArr，再把这个list存入map
            if (!map.containsKey(k)) {	

				List<Employee> list = new ArrayList<Employee>();

				list.add(employee);

				keyArr.add(k);

				map.put(k, list);

			} else {

				map.get(k).add(employee);

			}

		}

	}

    // 添加通讯录顶部固定的两项：【群聊】、【公告】
	public void addAddressListTopNav() {

        Employee informationAnnounce = new Employee();
        informationAnnounce.setUserName("公告号");

		Employee groupChat = new Employee();
		groupChat.setUserName("群聊");

        // Both entries go into the single "↑" section in this order, the announcement entry at
        // child 0 and group chat at child 1.
        addAddressListTopNav(informationAnnounce);
		addAddressListTopNav(groupChat);

	}

    public void addAddressListTopNav(Employee employee) {

        String groupChat = "↑";
        // Repeated calls append to the existing "↑" list; the key is added to keyArr only once.
        if (!map.containsKey(groupChat)) {

            List<Employee> list = new ArrayList<Employee>();

            list.add(employee);

            keyArr.add(groupChat);

            map.put(groupChat, list);

        } else {
            map.get(groupChat).add(employee);
        }

    }

	public String getFirstChar(Employee employee) {

		String pinyin = employee.getPinYin();

		if (pinyin == null || "".equals(pinyin)) {

			return "#";

		} else {

			char firstChar = pinyin.charAt(0);

			// 若小写字母，则转换成大写字母
			if (firstChar >= 'a' && firstChar <= 'z') {

				// Subtracting 32 converts ASCII lowercase to uppercase, e.g. 'c' (99) to 'C' (67).
				firstChar -= 32;

			}

			// 若是大写字母，则返回
			if (firstChar >= 'A' && firstChar <= 'Z') {

				return String.valueOf(firstChar);

			} else {

				// 若是非大小写字母，则返回'#'

				return "#";

			}

		}

	}

	public Employee getEmployee(int group, int child) {

		// An out-of-range group or child index throws IndexOutOfBoundsException.
		return map.get(keyArr.get(group)).get(child);
	}

	public int getChildrenCount(int group) {

		return map.get(keyArr.get(group)).size();
	}

	public String getGroup(int group) {

		return keyArr.get(group);
	}

	public int getGroupCount() {

		return keyArr.size();
	}
	
	public List<Map<Integer, Boolean>> getChildCheckBox() {

		return childCheckBox;
		
	}

	//获得员工在listview中的组号
	public int getGroup(Employee employee) {  
		
		// The section is found again from the pinyin, so the result is -1 when no section has that
		// key.
		return keyArr.indexOf(getFirstChar(employee));  
		
	}
	
	//标记CheckBox,被选中
	public void markCheckBoxChecked(Employee employee) {
		
		int group = keyArr.indexOf(getFirstChar(employee)); 
		
		// indexOf compares with equals and returns -1 if the employee is not in the list; if the
		// key has no section, map.get returns null and this line throws NullPointerException.
		int child = map.get(getFirstChar(employee)).indexOf(employee);
		
		// childCheckBox is indexed by the same group as keyArr, so this flags the row the list
		// shows at group and child.
		childCheckBox.get(group).put(child, true);
		
	}
	
	//取消CheckBox的选中标记
	public void unMarkCheckBoxChecked(Employee employee) {
		
		int group = keyArr.indexOf(getFirstChar(employee)); 
		
		int child = map.get(getFirstChar(employee)).indexOf(employee);
		
		// Sets the same entry that markCheckBoxChecked sets, back to false.
		childCheckBox.get(group).put(child, false);
		
	}

}
