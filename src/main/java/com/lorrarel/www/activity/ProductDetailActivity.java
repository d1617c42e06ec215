/*
 * Shows the price history of one product: onCreate reads the product keys from the launching
 * Intent, getData sends a chart request, and onTaskComplete tells the replies apart by their task
 * token. A chart reply fills the shared data and date fields, drawChart turns them into the
 * summary texts and a line chart, and only after that is the merchant-list request sent. The two
 * requests therefore always run in this order, and both replies arrive through the same callback.
 */
package com.lorrarel.www.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.artfulbits.aiCharts.Base.ChartArea;
import com.artfulbits.aiCharts.Base.ChartAxis;
import com.artfulbits.aiCharts.Base.ChartSeries;
import com.artfulbits.aiCharts.Types.ChartTypes;
import com.lorrarel.www.adapter.LinkerInfoAdpater;
import com.lorrarel.www.interfaces.AsyncTaskCompleteListener;
import com.lorrarel.www.model.Merchant;
import com.lorrarel.www.util.CustomChartView;
import com.lorrarel.www.util.JSONRequestTask;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品价格详情页
 * 
 */
public class ProductDetailActivity extends BaseActivity implements AsyncTaskCompleteListener<JSONObject> {
	private static final String TAG = ProductDetailActivity.class.getSimpleName();
	private static final String TOKEN_CHARTDATA = "ChartData";
	private static final String TOKEN_LINKER = "getLinker";
	private String topicture;
	private String pzName;
	private String factoryArea;
	private String marketRecordId;
	private String PinMing;
	private String City;
	private String specification;
	private String material;
	/**
	 * Prices in the order the server sent them; date holds the date at the same index, so date[i]
	 * labels data.get(i).
	 */
	private List<Double> data;
	private String[] date;
	private TextView currentPrice, currentPriceDate, change, changeRate;
	private String title;
	private List<Merchant> merchants;
	private static final String MORE_PRICE_URL_FORMAT = "http://wap.pricesite.example/wap.php?view=wapprice_detail&markid=%s";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(wu.getLayoutID("product_detail_page"));

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		topicture = bundle.getString("Topicture");
		pzName = bundle.getString("ArticleName");
		try {
			// If decoding fails, factoryArea keeps its null value and drawChart still runs.
			factoryArea = wu.decode2String(bundle.getString("FactoryArea"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		marketRecordId = bundle.getString("MarketRecordId");
		PinMing = bundle.getString("pzName");
		wu.getImageView(rootView, "background_logo").setAlpha(50);
		getData();
	}

	private void getData() {
		// Starts from an empty list and array so a new chart reply adds to fresh containers
		// instead of old values.
		data = new ArrayList<Double>();
		date = new String[0];
		getProductChartData(topicture, pzName);
	}

	@Override
	public void onTaskComplete(JSONObject result, String enumTaskCode) {
		try {
			// A reply is used only when Success is the string "1"; any other reply, or a null one,
			// is dropped without a message.
			if (result != null && "1".equals(result.getString("Success"))) {
				if (enumTaskCode.equals(TOKEN_CHARTDATA)) {
					title = String.format(getString(wu.getStringID("product_detail_title")), result.getString("CityName"), result.getString("PzName"));
					specification = result.getString("GgName");
					material = result.getString("CzName");
					City = result.getString("CityName");
					String strData = result.getString("Results");
					String strDate = result.getString("Results1");
					// Results and Results1 are lists separated by ";". For example, "100;105" with
					// "03-01;03-02" gives data [100.0, 105.0] and date ["03-01", "03-02"].
					String[] dataArray = strData.split(";");
					for (int i = 0; i < dataArray.length; i++) {
						data.add(Double.parseDouble(dataArray[i]));
					}
					date = strDate.split(";");
					drawChart();
					// The merchant request needs City, which is known only from this reply, so it
					// is sent from here.
					getLinker(wu.encodeString2Base(PinMing), wu.encodeString2Base(City));
				} else if (enumTaskCode.equals(TOKEN_LINKER)) {

					ListView merchantsList = (ListView) wu.getSpecialWidget(rootView, "merchants_list");
					JSONArray jsonArray = result.getJSONArray("Results");
					LinkerInfoAdpater adapter = new LinkerInfoAdpater(this);
					adapter.setList(jsonArray);
					merchantsList.setAdapter(adapter);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (IndexOutOfBoundsException e) {
			// Fewer than two prices, or fewer dates than prices, leave the chart undrawn.
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 联系管理员
	 * 
	 * @param v
	 */
	public void doContactAdmin(View v) {
	}

	private void drawChart() throws UnsupportedEncodingException {
		TextView specView = wu.getTextView(rootView, "spec");
		String strSpec = "";
		// Builds "spec-material", or just the one that is not empty. Then "-area" is added when
		// the factory area is not "". For example, "A", "B" and "C" give "A-B-C".
		if (!"".equals(specification) && !"".equals(material)) {
			strSpec += String.format("%s-%s", specification, material);
		} else if ("".equals(specification) && !"".equals(material)) {
			strSpec += String.format("%s", material);
		} else if (!"".equals(specification) && "".equals(material)) {
			strSpec += String.format("%s", specification);
		}

		if (!"".equals(factoryArea)) {
			strSpec += String.format("-%s", factoryArea);
		}
		specView.setText(strSpec);
		currentPrice = wu.getTextView(rootView, "current_price");
		currentPrice.setText(new DecimalFormat("#").format(data.get(data.size() - 1)));
		currentPriceDate = wu.getTextView(rootView, "current_price_date");
		currentPriceDate.setText(date[date.length - 1]);

		// Compares the last price with the one before it. With [100, 105], changeVal is 5 and
		// changeRateVal is 0.05. A previous price of 0 gives an infinite rate, not an exception.
		double changeVal = data.get(data.size() - 1) - data.get(data.size() - 2);
		double changeRateVal = (data.get(data.size() - 1) - data.get(data.size() - 2)) / data.get(data.size() - 2);

		double maxVal = Collections.max(data);
		double minVal = Collections.min(data);
		// indexOf returns the first match, so when a high or low price occurs more than once, the
		// earliest date is shown.
		int maxValPosition = data.indexOf(maxVal);
		int minValPosition = data.indexOf(minVal);

		TextView highPrice = wu.getTextView(rootView, "high_price");
		highPrice.setText(new DecimalFormat("#").format(maxVal));
		TextView lowPrice = wu.getTextView(rootView, "low_price");
		lowPrice.setText(new DecimalFormat("#").format(minVal));

		TextView highPriceDate = wu.getTextView(rootView, "high_price_date");
		highPriceDate.setText(date[maxValPosition]);
		TextView lowPriceDate = wu.getTextView(rootView, "low_price_date");
		lowPriceDate.setText(date[minValPosition]);

		// DecimalFormat adds the minus sign for negative values itself, so only a "+" prefix is
		// set here. A value of 0 also gets "+".
		String symbol = changeVal >= 0 ? "+" : "";

		change = wu.getTextView(rootView, "change");
		change.setText(new DecimalFormat(symbol + "#").format(changeVal));
		changeRate = wu.getTextView(rootView, "change_rate");
		// The % pattern multiplies by 100, so 0.05 is shown as "+5%".
		changeRate.setText(new DecimalFormat(symbol + "#.##%").format(changeRateVal));
		// A rise is shown in red, a fall in green, and no change in white.
		if (changeVal > 0) {
			setColor(wu.getColorID("red"));
		} else if (changeVal == 0) {
			setColor(wu.getColorID("white"));
		} else {
			setColor(wu.getColorID("green"));
		}

		FrameLayout miniChart = (FrameLayout) wu.getSpecialWidget(rootView, "mini_chart");

		CustomChartView chartView = new CustomChartView(this, false);

		ChartArea area = new ChartArea();
		ChartSeries series = new ChartSeries("", ChartTypes.Line);
		series.setBackColor(getResources().getColor(wu.getColorID("orange")));
		// The x value is the position in the list, not the date. Both axes are hidden, so the mini
		// chart shows only the shape of the line.
		for (int i = 0; i < data.size(); i++) {
			series.getPoints().addXY(i, data.get(i));
		}
		ChartAxis xAxis = area.getDefaultXAxis();
		xAxis.setLabelLayoutMode(ChartAxis.LabelLayoutMode.Hide);
		xAxis.setGridVisible(false);
		xAxis.setVisible(false);
		ChartAxis yAxis = area.getDefaultYAxis();
		yAxis.setLabelLayoutMode(ChartAxis.LabelLayoutMode.Hide);
		yAxis.setGridVisible(false);
		yAxis.setVisible(false);

		chartView.getChart().getSeries().add(series);
		chartView.getChart().getAreas().add(area);
		chartView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		chartView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showLargeChart(v);
			}
		});
		miniChart.addView(chartView);
	}

	/**
	 * Must run after currentPrice, change and changeRate have been looked up in drawChart, because
	 * it colours all three.
	 */
	private void setColor(int colorID) {
		currentPrice.setTextColor(getResources().getColor(colorID));
		change.setTextColor(getResources().getColor(colorID));
		changeRate.setTextColor(getResources().getColor(colorID));
	}

	/**
	 * 显示大图
	 * 
	 * @param v
	 */
	public void showLargeChart(View v) {
	}

	private void getProductChartData(String PriceId, String PzName) {
		// Clearing params first means only the four keys below go with the chart request.
		params.clear();
		params.put("action", "ShowGraph");
		params.put("PriceId", PriceId);
		params.put("PzName", PzName);
		params.put("IsOutBiz", "1");
		httpRequestHelper.sendHTData2Server(this, TOKEN_CHARTDATA, params, JSONRequestTask.XHBA_URL);
	}

	/**
	 * 产品相关商家
	 * 
	 * @param PinMing
	 * @param City
	 */
	private void getLinker(String PinMing, String City) {
		// params is not cleared here, so keys set by getProductChartData stay in the request
		// unless they are replaced by the same key. The action key is replaced.
		params.put("action", "AppGetLinkManInfo");
		params.put("PinMing", PinMing);
		params.put("City", City);
		httpRequestHelper.sendHTData2Server(this, TOKEN_LINKER, params, JSONRequestTask.XHBA_URL);
	}
}
