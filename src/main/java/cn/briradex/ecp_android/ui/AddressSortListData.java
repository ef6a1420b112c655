/*
 * Groups employees into address-book sections keyed by the uppercase first letter of their pinyin,
 * or "#" otherwise, and adds a fixed "↑" section holding the group-chat entry. keyArr fixes the
 * section order, and map holds each section's employees in insertion order. The index-based
 * getters read both, so positions are only meaningful after addEmployees has sorted and reordered
 * the keys.
 */
package cn.briradex.ecp_android.ui;

import cn.briradex.ecp_android.bean.Employee;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class AddressSortListData {

    /**
     * Section keys in display order; each key is added once, when its first employee arrives.
     */
    private List<String> keyArr = new LinkedList<String>();
    /**
     * Section key to that section's employees, in the order they were added.
     */
    private HashMap<String, List<Employee>> map = new HashMap<String, List<Employee>>();

    public AddressSortListData() {
    }

    public List<String> getKeyArr() {
        return keyArr;
    }

    public void addEmployees(List<Employee> employeeList) {
        // 根据拼音：添加联系人
        for (Employee employee : employeeList) {
            add(employee);
        }

        // 添加通讯录顶部固定的一项：【群聊】
        addAddressListTopNav();

        // Sorting by char value puts "#" and "*" before the letters and "↑" after them, so the
        // moves below fix the order. Example: B, #, A, ↑ becomes #, A, B, ↑, then ↑, #, A, B, and
        // finally ↑, A, B, #.
        Collections.sort(keyArr);

        // 把【↑】（这是群聊前面的）调整到前面
        if (keyArr.indexOf("↑") != 0) {
            // addAddressListTopNav has just run, so "↑" is always present here and indexOf never
            // returns -1.
            keyArr.remove(keyArr.indexOf("↑"));
            keyArr.add(0, "↑");
        }

        // 把【*】调整到前面
        if( keyArr.indexOf("*") != -1 ){
            // "*" goes to index 1, straight after "↑".
            if (keyArr.indexOf("*") != 1) {
                keyArr.remove(keyArr.indexOf("*"));
                keyArr.add(1, "*");
            }
        }

        // 把【#】调整到后面
        if( keyArr.indexOf("#") != -1 ){
            keyArr.remove(keyArr.indexOf("#"));
            keyArr.add("#");
        }
    }

    public void add(Employee employee) {
        String key = getFirstChar(employee);
        // getFirstChar returns a single letter or "#", so the split yields exactly one key.
        String[] allkeys = key.split(":");
        for (String k : allkeys) {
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

    // 添加通讯录顶部固定的一项：【群聊】
    public void addAddressListTopNav() {
        Employee groupChat = new Employee();
        groupChat.setUserName("群聊");
        addAddressListTopNav(groupChat);
    }

    public void addAddressListTopNav(Employee employee) {
        String groupChat = "↑";
        // Calling this again appends another entry to the existing "↑" section rather than adding
        // a second key.
        if (!map.containsKey(groupChat)) {
            List<Employee> list = new ArrayList<Employee>();
            list.add(employee);
            keyArr.add(groupChat);
            map.put(groupChat, list);
        } else {
            map.get(groupChat).add(employee);
        }
    }

    /**
     * 输入：employee 属于一个联系人（一条数据）
     * 输出：若pinYin属于大小写字母，则返回大写字母字符串；不属于，则返回'#'
     */
    public String getFirstChar(Employee employee) {
        String pinyin = employee.getPinYin();

        // 若数据无效（pinyin无效、或为""）
        if (pinyin == null || "".equals(pinyin))
            return "#";

        char firstChar = pinyin.charAt(0);
        if (firstChar >= 'a' && firstChar <= 'z') {
            // Subtracting 32 turns ASCII lowercase into uppercase, e.g. 'm' (109) becomes 'M'
            // (77); Chinese or other characters fall through to "#".
            firstChar -= 32;
        }
        if (firstChar >= 'A' && firstChar <= 'Z') {
            return String.valueOf(firstChar);
        } else {
            return "#";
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
}
