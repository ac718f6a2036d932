/*
 * Lets the user pick an occupation from a two-level list read from the bundled occupation.json
 * asset and returns the choice to the caller. The left list holds category groups, and the right
 * list holds the sub-categories of the group selected on the left. Clicks from both lists are
 * handled in onItemClick. Confirm puts the secondary adapter's selected item into the result
 * intent under SELECT_OCCUPATION_KEY with RESULT_OK. The page is opened for a result with request
 * code 8.
 */
package com.milavia.taohua.main.me.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.milavia.taohua.R;
import com.milavia.taohua.widget.LMRecyclerView;

import app.common.core.adapter.CategoryGroupAdapter;
import app.common.core.adapter.SubCategoryAdapter;
import app.net.bean.CategoryGroup;
import app.net.bean.SubCategory;
import app.ui.activity.BaseActivity;
import app.util.AssetReader;
import app.util.JsonUtil;

import java.util.List;

public class OccupationSelectActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    public ImageView backButton;
    public TextView confirmButton;

    public CategoryGroupAdapter primaryAdapter;
    public SubCategoryAdapter secondaryAdapter;

    public LMRecyclerView primaryList;
    public LMRecyclerView secondaryList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_occupation_select;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        loadOccupations();
    }

    private void initViews() {
        backButton = findViewById(R.id.back_button);
        confirmButton = findViewById(R.id.confirm_button);
        primaryList = findViewById(R.id.primaryListView);
        secondaryList = findViewById(R.id.secondaryListView);

        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        primaryAdapter = new CategoryGroupAdapter(this, this);
        primaryAdapter.setShowHeader(false);
        primaryAdapter.setShowFooter(false);
        primaryAdapter.setDividerColor(2131099839);
        primaryList.setAdapter(primaryAdapter);

        secondaryAdapter = new SubCategoryAdapter(this, this);
        secondaryAdapter.setShowHeader(false);
        secondaryAdapter.setShowFooter(false);
        secondaryAdapter.setDividerColor(2131099839);
        secondaryList.setAdapter(secondaryAdapter);
    }

    /**
     * Parses the asset into groups for the left list and fills the right list with the first
     * group's sub_list, so the page opens showing group 0's entries.
     */
    public final void loadOccupations() {
        String occupationJson = AssetReader.readAssetText("occupation.json");
        List<CategoryGroup> categoryList = JsonUtil.parseList(occupationJson, CategoryGroup.class);
        primaryAdapter.addItems(categoryList);
        primaryAdapter.notifyDataSetChanged();

        secondaryAdapter.addItems(categoryList.get(0).sub_list);
        secondaryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.confirm_button:
                // The chosen sub-category comes from the secondary adapter's own selection state,
                // not from the position of the last click.
                SubCategory selectedCategory = secondaryAdapter.getSelectedItem();
                Intent data = new Intent();
                data.putExtra("SELECT_OCCUPATION_KEY", selectedCategory);
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    // The adapters report the list's view id as the item id
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch ((int)id) {
            case R.id.primaryListView:
                // Picking a group records its position and swaps the right list's contents for
                // that group's sub_list. clear must run first, or the new entries would be
                // appended after the old ones.
                primaryAdapter.setSelectedPosition(position);

                secondaryAdapter.clear();
                secondaryAdapter.addItems(primaryAdapter.getItem(position).sub_list);
                secondaryAdapter.notifyDataSetChanged();
                break;
            case R.id.secondaryListView:
                // After the clicked entry is marked selected, its checked flag is copied onto the
                // group at the primary adapter's selected position, so the left list can show
                // which group holds the choice.
                secondaryAdapter.selectItem(secondaryAdapter.getItem(position));
                secondaryAdapter.notifyDataSetChanged();

                int selectedIndex = primaryAdapter.getSelectedPosition();
                primaryAdapter.getItem(selectedIndex).checked = secondaryAdapter.getItem(position).checked;
                primaryAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Starting from the fragment sends the result to that fragment's onActivityResult rather than
     * to its host activity's. Both overloads use request code 8 and ignore a null caller.
     */
    public static void start(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        fragment.startActivityForResult(new Intent(fragment.getContext(), OccupationSelectActivity.class), 8);
    }

    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivityForResult(new Intent(activity, OccupationSelectActivity.class), 8);
    }
}
