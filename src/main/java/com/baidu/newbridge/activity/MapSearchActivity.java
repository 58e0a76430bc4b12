/*
 * Keyword place search that returns one chosen place to the caller. initEvent uses
 * suggestionSearch, searchButton, searchInput and placeAdapter, which are all created in
 * prepareContentView, so it must run after it. Every text edit and every search button press sends
 * a suggestion query scoped to city. The callback rebuilds poiList from the suggestions that have
 * coordinates. Tapping a row returns longitude, latitude and name with RESULT_OK, which
 * MapActivity handles as request 1.
 */
package com.baidu.newbridge.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.baidu.newbridge.R;
import com.baidu.newbridge.adapter.PlaceListAdapter;
import com.baidu.newbridge.view.component.TitleLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class MapSearchActivity extends BaseFragActivity {

    private EditText searchInput; // 用于搜索的输入文本框
    private Button searchButton; // 用于搜索的按钮
    private ListView resultListView; // 用于显示搜索结果的列表
    private View clearView;

    // 百度搜索类相关
    private PoiSearch poiSearch;
    private SuggestionSearch suggestionSearch;

    // 用于存储要显示在列表中的地址信息
    private List<PoiInfo> poiList;
    private PlaceListAdapter placeAdapter;
    /**
     * Overwritten from the "city" extra, which can be null; queries then use "全国" instead.
     */
    private String city = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_map_search;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initEvent() {
        suggestionSearch.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {
            @Override
            public void onGetSuggestionResult(SuggestionResult suggestionResult) {
                // Clearing first drops the previous results even when the new response has no
                // suggestions.
                poiList.clear();
                List<SuggestionResult.SuggestionInfo> suggestions = suggestionResult.getAllSuggestions();
                if (suggestions == null) {
                    placeAdapter.notifyDataSetChanged();
                    return;
                }
                for (SuggestionResult.SuggestionInfo info : suggestions) {
                    PoiInfo poi = new PoiInfo();
                    poi.name = info.key;
                    // The address is the city, district and keyword joined with no separator; for
                    // example "CityA" + "DistB" + "Cafe" gives "CityADistBCafe".
                    poi.address = info.city + info.district + info.key;
                    poi.location = info.pt;
                    // Suggestions without coordinates are dropped because the row tap reads
                    // location.latitude and location.longitude.
                    if (poi.location != null) {
                        poiList.add(poi);
                    }
                }
                placeAdapter.notifyDataSetChanged();
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the same query as typing does, and also hides the keyboard.
                suggestionSearch.requestSuggestion((new SuggestionSearchOption())
                        .city(city == null ? "全国" : city).keyword(searchInput.getText().toString()));

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Fires on every edit, including the empty text set by the clear button.
                suggestionSearch.requestSuggestion((new SuggestionSearchOption())
                        .city(city == null ? "全国" : city).keyword(searchInput.getText().toString()));
            }
        });
    }

    @Override
    public void prepareContentView() {
        city = getIntent().getExtras().getString("city");
        poiSearch = PoiSearch.newInstance();
        suggestionSearch = SuggestionSearch.newInstance();
        searchInput = (EditText) findViewById(R.id.input);
        searchButton = (Button) findViewById(R.id.search);
        resultListView = (ListView) findViewById(R.id.list);

        TitleLayout titleLayout = (TitleLayout) findViewById(R.id.title);
        titleLayout.setLeftLayoutListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        poiList = new ArrayList<>();
        placeAdapter = new PlaceListAdapter(getLayoutInflater(), poiList);

        resultListView.setAdapter(placeAdapter);
        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Returns the tapped row's coordinates and name, hiding the keyboard before
                // closing.
                placeAdapter.setSelectedPosition(i);
                placeAdapter.notifyDataSetChanged();
                Intent intent = new Intent();
                intent.putExtra("longitude", poiList.get(i).location.longitude);
                intent.putExtra("latitude", poiList.get(i).location.latitude);
                intent.putExtra("name", poiList.get(i).name);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                setResult(Activity.RESULT_OK, intent);
                finish();
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
            }
        });

        clearView = findViewById(R.id.clear);
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchInput.setText("");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    public void prepareHeaderView() {

    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        poiSearch.destroy();
        suggestionSearch.destroy();
    }
}
