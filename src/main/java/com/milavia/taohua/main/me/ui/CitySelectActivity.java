/*
 * Lets the user choose cities from a province list read from the city.json asset. Provinces, and
 * the cities of each province, are sorted by Chinese collation. Clicking a province swaps the city
 * column; clicking a city either returns it at once in single-select mode or toggles its checked
 * flag, with at most four cities checked in total. The checked flags live on the parsed region
 * objects kept in allProvinces, so collectCheckedCities finds every choice across provinces when
 * the result is returned through setResult.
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

import app.adapter.CityAdapter;
import app.adapter.ProvinceAdapter;
import app.net.bean.CountryRegion;
import app.net.bean.RegionInfo;
import app.ui.activity.BaseActivity;
import app.util.AssetReader;
import app.util.JsonUtil;
import app.util.ToastUtil;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class CitySelectActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Request code 6 lets the caller match the returned SELECT_CITY_KEY map in its
     * onActivityResult.
     */
    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, CitySelectActivity.class);
        activity.startActivityForResult(intent, 6);
    }

    public ImageView backView;
    public TextView confirmView;
    public LMRecyclerView provinceList, cityList;
    public CityAdapter cityAdapter;
    public ProvinceAdapter provinceAdapter;
    /**
     * Read from the SINGLE_SELECT_KEY extra, false by default; when true, tapping a city returns
     * that city at once.
     */
    public boolean singleSelect;
    /**
     * Kept so collectCheckedCities can walk every province, not only the one on screen.
     */
    private List<CountryRegion> allProvinces;

    @Override
    public int getLayoutId() {
        return 2131492899;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        loadCityData();
    }

    private void initViews() {
        backView = findViewById(R.id.back_view);
        confirmView = findViewById(R.id.confirm_view);
        provinceList = findViewById(R.id.province_list);
        cityList = findViewById(R.id.city_list);

        backView.setOnClickListener(this);
        confirmView.setOnClickListener(this);

        provinceAdapter = new ProvinceAdapter(this, this);
        provinceAdapter.setShowHeader(false);
        provinceAdapter.setShowFooter(false);
        provinceAdapter.setDividerColor(2131099839);
        provinceList.setAdapter(provinceAdapter);

        cityAdapter = new CityAdapter(this, this);
        cityAdapter.setShowHeader(false);
        cityAdapter.setShowFooter(false);
        cityAdapter.setDividerColor(2131099839);
        cityList.setAdapter(cityAdapter);
    }

    /**
     * Sorts in place, so the province's own city_list is reordered; a null or empty list is left
     * alone.
     */
    public final void sortCities(List<RegionInfo> cities) {
        if (cities == null) {
            return;
        }

        if (cities.size() == 0) {
            return;
        }

        // Collator compares names by Chinese locale rules rather than by raw char values.
        final Comparator<Object> comparator = Collator.getInstance(Locale.CHINA);
        Collections.sort(cities, new Comparator<RegionInfo>() {
            @Override
            public int compare(RegionInfo o1, RegionInfo o2) {
                return comparator.compare(o1.city_name, o2.city_name);
            }
        });
    }

    public final void sortProvinces(List<CountryRegion> provinces) {
        if (provinces == null) {
            return;
        }

        if (provinces.size() == 0) {
            return;
        }

        final Comparator<Object> comparator = Collator.getInstance(Locale.CHINA);
        Collections.sort(provinces, new Comparator<CountryRegion>() {
            @Override
            public int compare(CountryRegion o1, CountryRegion o2) {
                return comparator.compare(o1.province_name, o2.province_name);
            }
        });
    }

    /**
     * Sorting comes before allProvinces is set and the adapter is filled, so index 0 is the first
     * province in Chinese collation order, and its sorted cities fill the city column at start.
     */
    public final void loadCityData() {
        singleSelect = getIntent().getBooleanExtra("SINGLE_SELECT_KEY", false);
        List<RegionInfo> cities;
        String content = AssetReader.readAssetText("city.json");
        List<CountryRegion> provinces = JsonUtil.parseList(content, CountryRegion.class);
        sortProvinces(provinces);
        allProvinces = provinces;
        provinceAdapter.addItems(provinces);
        provinceAdapter.notifyDataSetChanged();
        cities = provinces.get(0).city_list;
        sortCities(cities);
        cityAdapter.addItems(cities);
        cityAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_view:
                finish();
                break;
            case R.id.confirm_view:
                // The result map holds every checked city across all provinces.
                HashMap<String, RegionInfo> cityMap = collectCheckedCities();
                Intent intent = new Intent();
                intent.putExtra("SELECT_CITY_KEY", cityMap);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the adapters report the id of the list that was clicked as the item id
        switch (((int) id)) {
            case R.id.province_list:
                // The stored position is what the city branch later uses to find the province
                // whose checked flag it refreshes.
                provinceAdapter.setSelectedPosition(position);
                cityAdapter.clear();
                List<RegionInfo> cities = provinceAdapter.getItem(position).city_list;
                // Because city_list is sorted in place, later visits to the same province find it
                // already ordered.
                sortCities(cities);
                cityAdapter.addItems(cities);
                cityAdapter.notifyDataSetChanged();
                break;
            case R.id.city_list:
                if (singleSelect) {
                    RegionInfo regionInfo = cityAdapter.getItem(position);
                    HashMap<String, RegionInfo> cityMap = new HashMap<>();
                    cityMap.put(regionInfo.city_code, regionInfo);
                    Intent intent = new Intent();
                    intent.putExtra("SELECT_CITY_KEY", cityMap);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                // The limit applies only when checking a city; unchecking always goes through. For
                // example, with four cities already checked anywhere, a fifth tap shows a toast
                // and changes nothing.
                if (!cityAdapter.getItem(position).checked) {
                    if (collectCheckedCities().size() >= 4) {
                        ToastUtil.showToastRes(2131886270);
                        return;
                    }
                }
                cityAdapter.getItem(position).checked = !cityAdapter.getItem(position).checked;
                cityAdapter.notifyItemChanged(position);
                // The province is marked checked while any of its cities is checked, and is
                // cleared once its last checked city is unchecked.
                int provincePos = provinceAdapter.getSelectedPosition();
                CountryRegion province = provinceAdapter.getItem(provincePos);
                province.checked = false;
                for (RegionInfo city : province.city_list) {
                    if (city.checked) {
                        province.checked = true;
                        break;
                    }
                }
                provinceAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Keys are city_code, so two checked cities sharing a code leave a single entry; provinces
     * with a null city_list are skipped.
     */
    private HashMap<String, RegionInfo> collectCheckedCities() {
        HashMap<String, RegionInfo> cityMap = new HashMap<>();
        if (allProvinces == null) {
            return cityMap;
        }
        for (CountryRegion province : allProvinces) {
            if (province.city_list == null) {
                continue;
            }
            for (RegionInfo city : province.city_list) {
                if (city.checked) {
                    cityMap.put(city.city_code, city);
                }
            }
        }
        return cityMap;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Same launch as start, but through the fragment, so the result comes back to the fragment's
     * onActivityResult.
     */
    public static void startFromFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }

        Intent intent = new Intent(fragment.getContext(), CitySelectActivity.class);
        fragment.startActivityForResult(intent, 6);
    }
}
