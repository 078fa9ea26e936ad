/*
 * Full list for one category. It reads the position extra set by ItemAdapter, parses games.json
 * again in the background, and shows every content item of that category through
 * ContentAdapterNew. As in MainActivity, it may first open DMS_content as a URL, and it puts a
 * banner in the bottom container. The title is always the app name.
 */
package com.dorrefen.drivvsimbus;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.unity3d.services.banners.BannerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SeeAllActivity extends AppCompatActivity {
    public static final String tag = "SeeAllActivity";
    RecyclerView recyclerview;
    GridLayoutManager mLayoutManager;
    ContentAdapterNew adapter;
    BannerView bottomBanner;
    RelativeLayout bottomBannerView;
    int pos;
    String strType;
    private ArrayList<Category> categoriesData = new ArrayList<>();
    ArrayList<Content> contentArrayList = new ArrayList<>();
    private String mFileName = "games.json";
    String strName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_all);
        isPremeumuser();
        bottomBannerView = findViewById(R.id.bottomBanner);
        bottomBanner = DriveBusUtilityUnity.showBannerAds(this, bottomBannerView);

        strName = getResources().getString(R.string.app_name);
        // Defaults to 0, so a launch without the extra shows the first category.
        pos = getIntent().getIntExtra("position", 0);
        getSupportActionBar().setTitle(strName);
        recyclerview = findViewById(R.id.recyclerview);
        // A span count of 1 makes the grid a single vertical column.
        mLayoutManager = new GridLayoutManager(SeeAllActivity.this, 1);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerview.setLayoutManager(mLayoutManager);
        // With no network reported, nothing loads and no adapter is set.
        if (AppUtil.isNetworkAvailable(this))
            new GetGames().execute();
    }

    private void isPremeumuser() {
        if (!(DriveBusUtilityUnity.DMS_content.equals(""))) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(DriveBusUtilityUnity.DMS_content));
                startActivity(intent);
            } catch (Exception e) {
                // Same fallback as in MainActivity: the query part of DMS_content is opened, and
                // exceptions here are not caught.
                String url = Uri.parse(DriveBusUtilityUnity.DMS_content).getQuery();

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        }
    }

    private void loadList() {
        adapter = new ContentAdapterNew(SeeAllActivity.this, contentArrayList);
        recyclerview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    public class GetGames extends AsyncTask<String, Integer, JSONObject> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            try {
                pd = new ProgressDialog(SeeAllActivity.this);

                pd.show();
            } catch (Exception ignored) {

            }
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            try {
                return AppUtil.loadJSONFromAsset(SeeAllActivity.this, mFileName);
            } catch (Exception e) {
                return null;
            }

        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);

            try {
                if (jsonObject != null) {
                    if (jsonObject.has("Category") && !jsonObject.isNull("Category")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Category");
                        categoriesData.addAll(Category.getCategoryList(jsonArray));
                    }
                }
                // This runs inside the same try block. If pos is out of range or parsing failed,
                // the exception is swallowed and contentArrayList stays empty, so an empty list is
                // shown instead of a crash.
                contentArrayList.addAll(categoriesData.get(pos).getContentArrayList());
            } catch (Exception ignored) {

            }

            try {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            } catch (Exception ignored) {

            }
            // Runs even when loading failed, so the RecyclerView always gets an adapter once
            // GetGames completes.
            loadList();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The action bar's up button closes this screen and returns to the previous one.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


}
