/*
 * Shows a titled group of checkboxes, one per string in a source list, laid out in a FlowLayout
 * and reported back by id. setSource or setSourceAndType replaces the list and rebuilds every box,
 * which discards the previous check state. getSelected then reads the current checks. A filterType
 * of 2 makes the group single-choice, and any other value lets several boxes be checked. The group
 * name and type can also come from XML attributes at inflation.
 */
package com.book.truyen.tangthuvien.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.book.truyen.tangthuvien.R;
import com.nex3z.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterGroupView extends LinearLayout {
    /**
     * Must be non-null before rebuildCheckBoxes runs; the constructors leave it null.
     */
    public List<String> items;
    public int filterType = 1;
    /**
     * Keyed by item text, so duplicate items leave only the last box in the map, and getSelected
     * skips the earlier ones.
     */
    public HashMap<String, CheckBox> checkBoxes;
    /**
     * Base id for the boxes: item i gets firstId + i, so with the default 1 the items A, B and C
     * get ids 1, 2 and 3.
     */
    public int firstId = 1;
    public Context context;

    @BindView(R.id.flow_view)
    public FlowLayout flowLayout;

    @BindView(R.id.tv_group_name)
    public TextView tvGroupName;

    public FilterGroupView(Context context) {
        super(context);
        this.context = context;
        initView(null, 0, 0);
    }

    public FilterGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(attrs, 0, 0);
    }

    public FilterGroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(attrs, defStyle, 0);
    }

    public final void initView(AttributeSet attrs, int defStyle, int defStyleRes) {
        LayoutInflater.from(getContext()).inflate(R.layout.filter_group, this, true);
        ButterKnife.bind(this);

        if (attrs != null) {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.FilterGroupView, defStyle, defStyleRes);

            if (a != null) {
                if (a.hasValue(R.styleable.FilterGroupView_fg_groupName)) {
                    String group_name = a.getString(R.styleable.FilterGroupView_fg_groupName);
                    setGroupName(group_name);
                }

                if (a.hasValue(R.styleable.FilterGroupView_fg_filterType)) {
                    int filterType = a.getInt(R.styleable.FilterGroupView_fg_filterType, 1);
                    setFilterType(filterType);
                }
                a.recycle();
            }
        }

    }

    public void setSourceAndType(List<String> source, int type) {
        items = source;
        filterType = type;
        rebuildCheckBoxes();
    }

    public void rebuildCheckBoxes() {
        flowLayout.removeAllViews();
        checkBoxes = new HashMap<>();

        for (int i = 0; i < items.size(); i++) {
            String item = items.get(i);
            // Inflated without a parent, so the box's layout params come from FlowLayout.addView
            // rather than from the item layout's root.
            CheckBox checkBox = (CheckBox) LayoutInflater.from(context).inflate(R.layout.item_filter_checkbox, null, false);
            checkBox.setText(item);
            checkBox.setId(firstId + i);
            // The listener reads filterType only when a box changes, so a later setFilterType
            // takes effect without a rebuild.
            checkBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                // Filter type 2 allows only one checked box
                if (filterType == 2 && isChecked) {
                    uncheckOthers(compoundButton);
                }
            });
            checkBoxes.put(item, checkBox);
            flowLayout.addView(checkBox);
        }
    }

    public ArrayList<Integer> getSelected() {
        if (checkBoxes != null) {
            ArrayList<Integer> idChecked = new ArrayList<>();
            // HashMap iteration order is unspecified, so the returned ids are not in display
            // order.
            for (Map.Entry<String, CheckBox> entry : checkBoxes.entrySet()) {
                if (entry.getValue().isChecked()) {
                    idChecked.add(entry.getValue().getId());
                }
            }
            return idChecked;
        }
        return new ArrayList<>();
    }

    public final void uncheckOthers(View compoundButton) {
        for (int i = 0; i < flowLayout.getChildCount(); i++) {
            View v = flowLayout.getChildAt(i);
            // Matches by id, not by identity. Unchecking fires each box's listener with isChecked
            // false, which does not recurse.
            if (v instanceof CheckBox && v.getId() != compoundButton.getId()) {
                ((CheckBox) v).setChecked(false);
            }
        }
    }

    public List<String> getSource() {
        return items;
    }

    public void setSource(List<String> source) {
        items = source;
        rebuildCheckBoxes();
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public void setGroupName(String groupName) {
        tvGroupName.setText(groupName);
    }
}
