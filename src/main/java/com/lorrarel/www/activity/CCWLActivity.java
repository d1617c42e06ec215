/*
 * Shows a pull-to-refresh list that switches between warehouse records and transport records
 * through a top radio group, fetching one page at a time from the server. The first load, tab
 * changes and pull gestures all go through getData, which stores the requested action in
 * current_action and also sends it as the request token. onTaskComplete uses that token to pick
 * the row layout for the returned Results. onItemClick uses current_action to open the matching
 * detail screen with the clicked row's JSON. current_page and isLastPage are shared by the tab and
 * pull handlers to move between pages.
 */
package com.lorrarel.www.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorrarel.www.adapter.ParentAdpater;
import com.lorrarel.www.adapter.ResInfoAdapter;
import com.lorrarel.www.interfaces.AsyncTaskCompleteListener;
import com.lorrarel.www.model.Constant;
import com.lorrarel.www.model.MyRunnable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 做仓储物流界面的
 * 不仅拥有下拉刷新，上拉刷新，并且还拥有一个顶部menu
 * 这两个有区别
 *
 */
public class CCWLActivity extends BaseActivity implements AsyncTaskCompleteListener<JSONObject>,
        RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener {


    /**
     * Action names double as request tokens, so onTaskComplete compares the token with ACTION_WARE
     * to choose the row layout.
     */
    private static final String ACTION_TRANS = "ZgdzwzSearchTransportInfoList";// 运输信息
    private static final String ACTION_WARE = "ZgdzwzSearchWarehouseInfo";    // 仓库信息

    /**
     * One-based page index sent as the Page parameter; the pull handlers move it by one and a tab
     * change resets it to 1.
     */
    private int current_page = 1;
    /**
     * Set only when a response carries a null Results; cleared by a tab change or by a pull-down
     * from a page above 1.
     */
    private boolean isLastPage = false;

    // 上拉 下拉刷新
    private PullToRefreshListView pulltorefresh;
    // listView
    private ListView listView;

    private ParentAdpater adapter;

    private RadioGroup rg_ccwl_tab_top_menu;

    private LinearLayout ll_cangku;
    private LinearLayout ll_yunshu;

    /**
     * Starts on warehouse data; getData overwrites it on every request, so it holds the action
     * last sent.
     */
    private String current_action = ACTION_WARE;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras()   ;
        // The screen is built only when needLogin returns false; otherwise no layout or views are
        // set up here.
        if (!needLogin(bundle, CCWL_CODE))
        {
            setContentView(wu.getLayoutID("ccwl_ac_layout"));
            initView();
        }
    }


    /**
     * 初始化view
     */
    private void initView() {

        // titile赋值
        tv_titleaname = wu.getTextView(rootView, "titleaname");
        tv_titleaname.setText(wu.getStringID("cangkuxinxi"));

        rg_ccwl_tab_top_menu = wu.getRadioGroup(rootView, "ccwl_tab_top_menu");
        sct.getRagGroup(rg_ccwl_tab_top_menu, "ccwlarr");
        rg_ccwl_tab_top_menu.setOnCheckedChangeListener(this);

        pulltorefresh = (PullToRefreshListView) wu.getSpecialWidget(rootView, "cangchuwuliu_layout");
        listView = pulltorefresh.getRefreshableView();
        listView.setOnItemClickListener(this);
        pulltorefresh.setOnRefreshListener(this);
        // 下拉刷新的实现加初始化
        initpullToRefresh(pulltorefresh, PullToRefreshBase.Mode.BOTH);

        // 获取adapter
        adapter = ResInfoAdapter.newInstance(this);

        ll_cangku = (LinearLayout) wu.getSpecialWidget(rootView, "cangkuname");
        ll_yunshu = (LinearLayout) wu.getSpecialWidget(rootView, "yunshuname");
        // The warehouse header is shown for the first warehouse load; the transport header keeps
        // its layout visibility until a tab change.
        ll_cangku.setVisibility(View.VISIBLE);

        // 执行网络获取相应的数据
        getData(current_page, current_action);

    }


    /**
     * 异步请求完成后调用
     */
    @Override
    public void onTaskComplete(JSONObject data, String token) {
        try {
            // 存在数据
            if (data != null && data.getInt("Success") == 1) {
                // A null Results marks the end of the data: isLastPage is set and the list keeps
                // what it already shows. Example: if page 4 returns a null Results, current_page
                // stays 4, so the next pull-up shows the bottom message and asks for page 4 again.
                if (data.isNull("Results")) {
                    isLastPage = true;
                    return;
                }

                // 仓库信息
                if (token.equals(ACTION_WARE)) {
                    adapter.setLayout(ResInfoAdapter.LAYOUT_CCWL);
                    adapter.setList(data.getJSONArray("Results"));
                    // The adapter is assigned again after its layout is switched, so the list
                    // rebuilds its rows with that layout.
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
                // 运输信息
                else {

                    adapter.setLayout(ResInfoAdapter.LAYOUT_YS);
                    adapter.setList(data.getJSONArray("Results"));
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * radiobutton变化后listener
     */
    @Override
    public void onCheckedChanged(RadioGroup radiogroup, int checkedId) {
        // Switching tab restarts paging at page 1 with a fresh last-page flag.
        current_page = 1;
        isLastPage = false;
        // 仓库信息
        if (checkedId == radiogroup.getChildAt(0).getId()) {
            // The first child of the group is the warehouse tab; any other checked id is treated
            // as transport.
            ll_cangku.setVisibility(View.VISIBLE);
            ll_yunshu.setVisibility(View.GONE);
            getData(1, ACTION_WARE);
            tv_titleaname.setText(wu.getStringID("cangkuxinxi"));
        }
        // 运输信息
        else {
            getData(1, ACTION_TRANS);
            ll_cangku.setVisibility(View.GONE);
            ll_yunshu.setVisibility(View.VISIBLE);
            tv_titleaname.setText(wu.getStringID("yunshuxinxi"));
        }
    }


    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        super.onPullDownToRefresh(refreshView);
        // On page 1 the top message is shown and page 1 is requested again; otherwise the page
        // steps back, for example from 3 to 2, and the end flag is cleared because a later page
        // exists.
        if (current_page == 1) {
            wu.showMsg_By_ID("arrive_top");
        } else {
            current_page--;
            isLastPage = false;
        }
        getData(current_page, current_action);
        // A MyRunnable built on the refresh view is posted to run one second after the request is
        // sent.
        pulltorefresh.postDelayed(new MyRunnable(pulltorefresh), 1000);
    }

    @Override
    public void onPullUpToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        Log.e("XianHuoBaoJiaFragment", "上拉");
        // At the last page the index does not advance, so the same page is fetched again.
        if (isLastPage) {
            wu.showMsg_By_ID("arrive_buttom");
        } else {
            current_page++;
        }
        getData(current_page, current_action);
        pulltorefresh.postDelayed(new MyRunnable(pulltorefresh), 1000);
    }


    /**
     * 执行网络获取相应的数据
     */
    private void getData(int page, String action) {
        current_action = action;

        params.clear();
        params.put("action", action);
        // Page and Records are sent as strings; Records takes its size from Constant.Records.
        params.put("Page", page + "");
        params.put("Records", Constant.Records + "");
        // The action is also passed as the token that onTaskComplete receives.
        httpRequestHelper.sendHTData2Server(this, action, params, "data");
    }

    /**
     * listitem 点击
     */
    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
        // Click positions run one ahead of the adapter rows, so position - 1 selects the clicked
        // row's JSON.
        JSONObject json = (JSONObject) adapter.getItem(position - 1);

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The row travels as a JSON string under "json", the key CK_DetailActivity parses back.
        bundle.putString("json", json.toString());
        intent.putExtras(bundle);


        // 仓库信息
        if (current_action.equals(ACTION_WARE)) {

            intent.setClass(this, CK_DetailActivity.class);

        }
        // 运输信息
        else {
            intent.setClass(this, YS_DatailActivity.class);
        }
        startActivity(intent);
    }


}
