/*
 * Two linked wheels for choosing a province and then one of its cities from a ChinaModel tree. The
 * wheels get their data only from setData, which installs the province adapter, preselects the
 * first province and city, binds that province's cities and then positions both wheels with
 * setDistrict. Turning the province wheel rebuilds the city wheel through bindCities, and turning
 * the city wheel updates the selected city and posts a SelectedDistrict event. selectedState and
 * selectedCity hold the selection that getProvince and getCity expose, and the updating flag gates
 * both listeners.
 */
package com.quavatro.cyvozo.widget.selectcity.legacy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.common.widget.wheel.AbstractWheelTextAdapter;
import com.quavatro.cyvozo.common.widget.wheel.OnWheelChangedListener;
import com.quavatro.cyvozo.common.widget.wheel.WheelView;
import com.quavatro.cyvozo.widget.selectcity.entity.ChinaModel;
import com.quavatro.cyvozo.widget.selectcity.entity.CityModel;
import com.quavatro.cyvozo.widget.selectcity.entity.StateModel;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class DistrictWheelView extends FrameLayout {

    private Context context;

    private ChinaModel chinaModel;
    private WheelView provinceWheel;
    private WheelView cityWheel;

    /**
     * Set by setData and bindCities and read by getProvince and onCityChanged; it stays null until
     * setData sees at least one province.
     */
    private StateModel selectedState = null;
    /**
     * Set by setData, bindCities and onCityChanged; getCity returns an empty string while it is
     * null.
     */
    private CityModel selectedCity = null;
    /**
     * While true, both wheel listeners ignore changes, so the wheels can move without rebinding
     * cities or posting events.
     */
    private boolean updating = false;

    public DistrictWheelView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public DistrictWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public DistrictWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        // The inflated layout supplies both wheels and is added as this frame's only child at the
        // end of initView.
        View actionBarMenu = View.inflate(context, R.layout.district_layout, null);
        provinceWheel = (WheelView) actionBarMenu.findViewById(R.id.province);
        cityWheel = (WheelView) actionBarMenu.findViewById(R.id.city);
        final DistrictWheelView self = this;
        // newValue is the new province index; rebinding the city wheel also resets it to that
        // province's first city.
        provinceWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (!self.updating) {
                    bindCities(cityWheel, newValue);
                }
            }
        });
        cityWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (!updating) {
                    onCityChanged(newValue);
                }
            }
        });
        this.addView(actionBarMenu);
    }

    /**
     * Returns an empty string, not null, when nothing is selected.
     */
    public String getProvince() {
        if (selectedState != null) {
            return selectedState.name;
        } else {
            return "";
        }
    }

    public String getCity() {
        if (selectedCity != null) {
            return selectedCity.name;
        } else {
            return "";
        }
    }

    /**
     * Moves the wheels to the given names by a linear scan, without changing selectedState or
     * selectedCity itself. It does nothing while no model is set, and any name that is not found
     * puts that wheel back on its first item.
     */
    public void setDistrict(String selectedProvince, String selectedCity) {
        if (chinaModel == null) {
            return;
        }
        boolean hasSelectedState = false;
        boolean hasSelectedCity = false;
        ArrayList<StateModel> stateModels = chinaModel.state;
        // Neither loop breaks, so when a name occurs twice the later match decides the wheel
        // position; null entries are skipped, and city names are searched only within the matched
        // province.
        for (StateModel stateModel : stateModels) {
            if (null == stateModel) {
                continue;
            }
            if (stateModel.name.equals(selectedProvince)) {
                hasSelectedState = true;
                int i1 = stateModels.indexOf(stateModel);
                provinceWheel.setCurrentItem(i1);
                ArrayList<CityModel> cityModels = stateModel.city;
                for (CityModel cityModel : cityModels) {
                    if (null == cityModel) {
                        continue;
                    }
                    if (cityModel.name.equals(selectedCity)) {
                        hasSelectedCity = true;
                        int i2 = cityModels.indexOf(cityModel);
                        this.cityWheel.setCurrentItem(i2);
                    }
                }
            }
        }

        if (!hasSelectedState) {
            provinceWheel.setCurrentItem(0);
        }
        if (!hasSelectedCity) {
            cityWheel.setCurrentItem(0);
        }
    }

    /**
     * A null model is ignored and the previous data is kept. The province adapter goes in first;
     * then, if there is a first province with at least one city, that pair is preselected and
     * bound before setDistrict applies the requested names. For example, a province name that is
     * not in the list leaves both wheels on item 0.
     */
    public void setData(ChinaModel model, String province, String city) {
        if (model == null) {
            return;
        }
        chinaModel = model;
        provinceWheel.setViewAdapter(new StateAdapter(context, model.state));

        if (chinaModel == null) {
            return;
        }
        ArrayList<StateModel> statesModels = chinaModel.state;
        if (statesModels == null || statesModels.isEmpty()) {
            return;
        }
        selectedState = statesModels.get(0);
        ArrayList<CityModel> cityModels = selectedState.city;
        if (cityModels == null || cityModels.isEmpty()) {
            return;
        }
        selectedCity = cityModels.get(0);
        bindCities(cityWheel, 0);
        setDistrict(province, city);
    }

    /**
     * Ignores indexes outside the current province's city list; for a valid index with a non-null
     * entry it stores that city and posts its name with the province's name. For example, index 2
     * of 5 cities selects the third city.
     */
    private void onCityChanged(int newSelectedCityIndex) {
        // update the selected city
        if (selectedState != null) {
            ArrayList<CityModel> cityModels = selectedState.city;
            if (cityModels != null) {
                if (newSelectedCityIndex >= 0 && newSelectedCityIndex < cityModels.size()) {
                    selectedCity = cityModels.get(newSelectedCityIndex);
                    if (selectedCity != null) {
                        EventBus.getDefault().post(new SelectedDistrict(selectedState.name, selectedCity.name));
                        return;
                    }
                }
            }
        }
    }

    /**
     * Replaces the city wheel's adapter with one for the province at index, shows its first city,
     * and makes that province and its first city the current selection; the parameter shadows the
     * cityWheel field, and both callers pass that field.
     */
    private void bindCities(WheelView cityWheel, int index) {
        if (chinaModel == null) {
            return;
        }
        ArrayList<StateModel> statesModels = chinaModel.state;
        if (index > statesModels.size() || index < 0) {
            return;
        }

        StateModel stateModel = statesModels.get(index);
        CityAdapter cityAdapter = new CityAdapter(context, stateModel);
        cityAdapter.setTextSize(18);
        cityWheel.setViewAdapter(cityAdapter);
        cityWheel.setCurrentItem(0);
        selectedState = stateModel;
        if (selectedState != null) {
            ArrayList<CityModel> cityModels = selectedState.city;
            if (cityModels != null && cityModels.size() > 0) {
                selectedCity = cityModels.get(0);
            }
        }
    }

    /**
     * Adapter for provinces
     */
    class StateAdapter extends AbstractWheelTextAdapter {
        // Province list
        private ArrayList<StateModel> states;

        /**
         * Keeps the given list itself, so sizes and names are read from it on each call; text goes
         * into the R.id.item view of wheelview_item.
         */
        protected StateAdapter(Context context, ArrayList<StateModel> states) {
            super(context, R.layout.wheelview_item, 0);
            this.states = states;
            setItemTextResource(R.id.item);
        }

        @Override
        public View getItemView(int index, View convertView, ViewGroup parent) {
            View view = super.getItemView(index, convertView, parent);
            return view;
        }

        @Override
        public int getItemsCount() {
            return states.size();
        }

        @Override
        public CharSequence getItemText(int index) {
            return states.get(index).name;
        }
    }

    /**
     * Shows one province's cities, reading state.city on each call.
     */
    class CityAdapter extends AbstractWheelTextAdapter {

        private StateModel state;

        /**
         * Adapter for cities
         */
        public CityAdapter(Context context, StateModel state) {
            super(context, R.layout.wheelview_item, 0);
            this.state = state;
            setItemTextResource(R.id.item);
        }

        @Override
        public View getItemView(int index, View convertView, ViewGroup parent) {
            View view = super.getItemView(index, convertView, parent);
            return view;
        }

        @Override
        public int getItemsCount() {
            return state.city.size();
        }

        @Override
        public CharSequence getItemText(int index) {
            return this.state.city.get(index).name;
        }
    }

    /**
     * EventBus payload posted by onCityChanged; its fields are private with no getters, so
     * DistrictDialog reads the names from the wheel instead.
     */
    public static class SelectedDistrict {
        private String province = "";
        private String city;

        SelectedDistrict(String province, String city) {
            this.province = province;
            this.city = city;
        }
    }
}
