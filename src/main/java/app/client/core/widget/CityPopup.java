package app.client.core.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.milavia.taohua.R;
import com.milavia.taohua.widget.LMRecyclerView;

import java.util.List;

import app.adapter.CityAdapter;
import app.adapter.ProvinceAdapter;
import app.net.bean.CountryRegion;
import app.net.bean.RegionInfo;
import app.util.AssetReader;
import app.util.JsonUtil;

/**
 * Drop-down city picker of the park screen: the caller's own options (e.g. "附近") on top, then the
 * provinces of city.json and the cities of the chosen province. A pick is reported to the listener
 * and closes the popup.
 */
public class CityPopup extends PopupWindow implements AdapterView.OnItemClickListener {

    /** A city reports its code, its adcode (0 when unknown) and its name; an option its id and name. */
    public interface CityPickListener {
        void onCitySelected(int cityCode, int adCode, String address);

        void onCustomOption(int option, String name);
    }

    public Context context;
    public CityPickListener listener;
    public LinearLayout optionLayout;
    public ProvinceAdapter provinceAdapter;
    public CityAdapter cityAdapter;

    public CityPopup(Context context) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.popup_city, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(context.getResources().getDisplayMetrics().heightPixels / 2);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        optionLayout = view.findViewById(R.id.city_popup_options);
        LMRecyclerView provinceList = view.findViewById(R.id.province_list);
        LMRecyclerView cityList = view.findViewById(R.id.city_list);

        provinceAdapter = new ProvinceAdapter(context, this);
        provinceAdapter.setShowHeader(false);
        provinceAdapter.setShowFooter(false);
        provinceList.setAdapter(provinceAdapter);

        cityAdapter = new CityAdapter(context, this);
        cityAdapter.setShowHeader(false);
        cityAdapter.setShowFooter(false);
        cityList.setAdapter(cityAdapter);

        List<CountryRegion> provinces = JsonUtil.parseList(AssetReader.readAssetText("city.json"), CountryRegion.class);
        if (provinces != null && provinces.size() > 0) {
            provinceAdapter.addItems(provinces);
            cityAdapter.addItems(provinces.get(0).city_list);
        }
    }

    public void setListener(CityPickListener listener) {
        this.listener = listener;
    }

    /** Adds a row above the lists; tapping it reports the option id and name. */
    public void addOption(final int option, final String name) {
        TextView optionView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_city_popup_option, optionLayout, false);
        optionView.setText(name);
        optionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCustomOption(option, name);
                }
                dismiss();
            }
        });
        optionLayout.addView(optionView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the adapters report the id of the list that was clicked as the item id
        if ((int) id == R.id.province_list) {
            provinceAdapter.setSelectedPosition(position);
            cityAdapter.clear();
            cityAdapter.addItems(provinceAdapter.getItem(position).city_list);
            cityAdapter.notifyDataSetChanged();
        } else if ((int) id == R.id.city_list) {
            RegionInfo city = cityAdapter.getItem(position);
            if (listener != null) {
                listener.onCitySelected(toInt(city.city_code), toInt(city.ad_code), city.city_name);
            }
            dismiss();
        }
    }

    private static int toInt(String code) {
        try {
            return code == null ? 0 : Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
