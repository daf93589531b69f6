/*
 * Edits a notification schedule kept in AppConfig.prefs: an on/off switch under "JpushTags", a set
 * of week days, and a start and end hour. The toggle and the hour pickers write their keys at
 * once. The checked days live only in the adapter's checked map until finish() joins them with the
 * two stored hours into "JpushTime" and calls JiGuangUtil.setTags and setTimes. onCreate must
 * build the adapter before loadJpushTimes, which marks days in that map.
 */
package com.xyz.wubixuexi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xyz.wubixuexi.util.JiGuangUtil;
import com.xyz.wubixuexi.util.jiGuang.JGAdapter;
import com.xyz.wubixuexi.view2.ToggleButton;

import app.storage.AppConfig;

import java.util.ArrayList;

public class JiGuangActivity extends Activity implements NumberPicker.OnValueChangeListener {

    /**
     * Set by initWeekNames; index 0 is Sunday, and index i is the day number saved in "JpushTime".
     * finish() and toggleChecked both read it.
     */
    private ArrayList<String> weekNames = null;
    public ToggleButton toggleButton;
    private CheckBox checkBox;
    private ListView listView;
    private CheckBox allCheckBox;
    private TextView itemTextView;
    public RelativeLayout jpushLayout;
    JGAdapter adapter;
    private int initialValue = 0;
    private NumberPicker startHourPicker, endHourPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure during setup is logged and the screen is closed without saving, instead of
        // leaving a partly wired screen.
        try {
            setContentView(R.layout.activity_jiguang);
            jpushLayout = findViewById(R.id.relativeLayoutJg);
            toggleButton = findViewById(R.id.toggleButton);
            checkBox = findViewById(R.id.checkbox);
            allCheckBox = findViewById(R.id.checkBoxAll);
            itemTextView = findViewById(R.id.item_tv);
            listView = findViewById(R.id.listview);
            startHourPicker = (NumberPicker) findViewById(R.id.num0);
            endHourPicker = (NumberPicker) findViewById(R.id.num1);
            // Whole hours 0 to 23; the range is set before loadHourSpinners so that the stored
            // values fall inside it.
            startHourPicker.setMaxValue(23);
            startHourPicker.setMinValue(0);

            endHourPicker.setMaxValue(23);
            endHourPicker.setMinValue(0);
            startHourPicker.setOnValueChangedListener(this);
            endHourPicker.setOnValueChangedListener(this);
            loadHourSpinners();
            toggleButton.setOnToggleChanged(new ToggleButton.OnToggleListener() {
                @Override
                public void onToggle(boolean state) {
                    if (state) {
                        AppConfig.prefs.put("JpushTags", "test_yes");
                        jpushLayout.setVisibility(View.VISIBLE);
                    } else {
                        AppConfig.prefs.put("JpushTags", "test_no");
                        jpushLayout.setVisibility(View.GONE);
                    }
                    AppConfig.prefs.commit();
                }
            });
            // A missing key counts as on, so the panel shows on first use; any stored value other
            // than "test_yes" means off.
            String tags = AppConfig.prefs.get("JpushTags", "test_yes").toString();
            if ("test_yes".equals(tags)) {
                toggleButton.setToggleOn(true);
                jpushLayout.setVisibility(View.VISIBLE);
            } else {
                toggleButton.setToggleOn(false);
                jpushLayout.setVisibility(View.GONE);
            }
            final ArrayList<String> data = initWeekNames();
            adapter = new JGAdapter(this, data);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The holder comes from the row's view tag. Its checkbox is flipped and the
                    // new state is mirrored into the checked map by position, so the redraw and
                    // finish() both see it.
                    JGAdapter.ViewHolder holder = (JGAdapter.ViewHolder) view.getTag();
                    holder.ckb.toggle();
                    adapter.getCheckeds().put(position, holder.ckb.isChecked());
                    String s = data.get(position);
                    adapter.notifyDataSetChanged();
                }
            });

            allCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Sets every day 0 to 6 to the state of the all box.
                    for (int i = 0; i < data.size(); i++) {
                        adapter.getCheckeds().put(i, isChecked);
                    }
                    adapter.notifyDataSetChanged();
                }
            });

            loadJpushTimes();
        } catch (Exception e) {
            Log.e("JiGuangActivity", "setup failed", e);
            super.finish();
        }
    }

    /**
     * Reads only the days before ';'; the hours come from their own keys in loadHourSpinners. The
     * default checks all seven days. If no day was saved, finish() wrote something like ";8,21",
     * whose first part is empty, so nothing is checked.
     */
    private void loadJpushTimes() {
        String jut = AppConfig.prefs.get("JpushTime", "0,1,2,3,4,5,6;8,21").toString().split(";")[0];
        if ("".equals(jut)) {
            return;
        }
        String[] timess = jut.split(",");
        for (String sss : timess) {
            if (!sss.equals("")) {
                Integer it = Integer.parseInt(sss);
                adapter.getCheckeds().put(it, true);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void loadHourSpinners() {
        Integer h0 = (Integer) AppConfig.prefs.get("hourSpinner0", 7);
        Integer h1 = (Integer) AppConfig.prefs.get("hourSpinner1", 21);
        startHourPicker.setValue(h0);
        endHourPicker.setValue(h1);
        startHourPicker.clearFocus();
        endHourPicker.clearFocus();
    }

    /**
     * Flips one day in the given adapter's map and redraws. Position must lie in 0 to 6, because
     * it also indexes weekNames.
     */
    public void toggleChecked(JGAdapter extAdapter, int position) {
        String s = weekNames.get(position);
        Log.d("String", "s");
        if ((Boolean) extAdapter.getCheckeds().get(position)) {
            extAdapter.getCheckeds().put(position, false);
        } else {
            extAdapter.getCheckeds().put(position, true);
        }
        extAdapter.notifyDataSetChanged();
    }

    @Override
    public void finish() {
        JiGuangUtil.setTags();
        // Joins the checked indices with commas, cuts the trailing comma and appends the stored
        // hours. Days 1 and 3 with hours 8 and 21 give "1,3;8,21", and no checked day gives
        // ";8,21".
        String weekTimes = "";
        for (int i = 0; i < weekNames.size(); ++i) {
            if ((Boolean) adapter.getCheckeds().get(i))
                weekTimes += i + ",";
        }
        if (weekTimes.length() > 0)
            weekTimes = weekTimes.substring(0, weekTimes.length() - 1);
        // onValueChange stores Integers, so the "7" and "21" defaults apply only to a picker that
        // was never changed; both forms print the same text.
        weekTimes += ";" + AppConfig.prefs.get("hourSpinner0", "7") + "," + AppConfig.prefs.get("hourSpinner1", "21");
        AppConfig.prefs.put("JpushTime", weekTimes);
        AppConfig.prefs.commit();
        // Times are pushed only after "JpushTime" has been committed.
        JiGuangUtil.setTimes();
        super.finish();
    }

    private ArrayList<String> initWeekNames() {
        weekNames = new ArrayList<String>();
        weekNames.add("星期日");
        weekNames.add("星期一");
        weekNames.add("星期二");
        weekNames.add("星期三");
        weekNames.add("星期四");
        weekNames.add("星期五");
        weekNames.add("星期六");
        return weekNames;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Any picker other than the start picker counts as the end one, and each change is
        // committed at once.
        if (picker == startHourPicker) {
            AppConfig.prefs.put("hourSpinner0", newVal);
        } else {
            AppConfig.prefs.put("hourSpinner1", newVal);
        }
        AppConfig.prefs.commit();
    }
}
