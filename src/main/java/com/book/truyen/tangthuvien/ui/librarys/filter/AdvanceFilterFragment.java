/*
 * Shows six filter groups filled from string-array resources and, on Done, turns the selections
 * into filter codes and opens StoriesFilterFragment through the parent fragment. Back only acts
 * when the host is MainActivity.
 */
package com.book.truyen.tangthuvien.ui.librarys.filter;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseFragment;
import com.book.truyen.tangthuvien.ui.MainActivity;
import com.book.truyen.tangthuvien.widgets.FilterGroupView;

import ui.fragment.LoadingView;
import app.tracking.ListUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class AdvanceFilterFragment extends BaseFragment<LoadingView> {

    @BindView(R.id.filter_status) public FilterGroupView filterStatus;
    @BindView(R.id.filter_category) public FilterGroupView filterCategory;
    @BindView(R.id.filter_rank) public FilterGroupView filterRank;
    @BindView(R.id.filter_time) public FilterGroupView filterTime;
    @BindView(R.id.filter_type) public FilterGroupView filterType;
    @BindView(R.id.filter_chap) public FilterGroupView filterChap;

    public static AdvanceFilterFragment newInstance() {
        Bundle args = new Bundle();
        AdvanceFilterFragment fragment = new AdvanceFilterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_advance_filter;
    }

    @Override
    public void initView() {

    }

    @Override
    public void setupListeners(View rootView) {
        // Category alone uses setSource without the type argument 2, and its selections are passed
        // on as a whole list; every other group contributes only its first selection.
        filterStatus.setSourceAndType(Arrays.asList(getResources().getStringArray(R.array.filter_status)), 2);
        filterType.setSourceAndType(Arrays.asList(getResources().getStringArray(R.array.filter_type)), 2);
        filterCategory.setSource(Arrays.asList(getResources().getStringArray(R.array.filter_category)));
        filterRank.setSourceAndType(Arrays.asList(getResources().getStringArray(R.array.filter_rank)), 2);
        filterTime.setSourceAndType(Arrays.asList(getResources().getStringArray(R.array.filter_time)), 2);
        filterChap.setSourceAndType(Arrays.asList(getResources().getStringArray(R.array.filter_chap)), 2);
    }

    @OnClick(R.id.btn_back)
    public void back() {
        // Nothing happens if the activity is unavailable or is not MainActivity.
        if (isActivityAvailable() && getBaseActivity() instanceof MainActivity) {
            getBaseActivity().onBackPressed();
        }
    }

    @OnClick(R.id.btn_done)
    public void filterChoiceDone() {
        if (isActivityAvailable()) {
            // Single choices come 1-based and become 0-based codes: a selected 3 in rank gives
            // typeRank 2. With nothing selected, typeTime defaults to 3 and the others to 0.
            ArrayList<Integer> listCategories = filterCategory.getSelected();
            int typeRank = 0;
            if (ListUtil.isNotEmpty(filterRank.getSelected())) {
                typeRank = filterRank.getSelected().get(0) - 1;
            }
            int typeTime = 3;
            if (ListUtil.isNotEmpty(filterTime.getSelected())) {
                typeTime = filterTime.getSelected().get(0) - 1;
            }
            int typeStatus = 0;
            if (ListUtil.isNotEmpty(filterStatus.getSelected())) {
                typeStatus = filterStatus.getSelected().get(0) - 1;
            }
            int typeText = 0;
            if (ListUtil.isNotEmpty(filterType.getSelected())) {
                typeText = filterType.getSelected().get(0) - 1;
            }
            int typeChap = 0;
            if (ListUtil.isNotEmpty(filterChap.getSelected())) {
                typeChap = filterChap.getSelected().get(0) - 1;
            }

            // When findCallbackParent returns null, the selections are dropped and nothing opens.
            BaseFragment f = findCallbackParent();
            if (f != null) {
                f.addFragment(StoriesFilterFragment.newInstance(listCategories, typeRank, typeStatus, typeTime, typeText, typeChap));
            }
        }
    }
}
