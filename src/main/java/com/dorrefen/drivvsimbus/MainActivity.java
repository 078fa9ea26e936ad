/*
 * Home screen. It may first open the URL held in DriveBusUtilityUnity.DMS_content, then shows a
 * bottom banner. GetGames then parses games.json in the background into Category objects, which
 * are shown through ItemAdapter. The adapter is created only in onPostExecute, so the list has no
 * adapter until loading finishes.
 */
package com.dorrefen.drivvsimbus;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.unity3d.services.banners.BannerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    public static final String tag = "MainActivity";
    RecyclerView recyclerview;
    LinearLayoutManager mLayoutManager;
    ItemAdapter adapter;
    BannerView bottomBanner;
    RelativeLayout bottomBannerView;
    private ArrayList<Category> categoriesData = new ArrayList<>();
    private String mFileName = "games.json";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // When DMS_content is non-empty, this launches a VIEW intent for it on top of this screen
        // before the rest of the setup runs.
        isPremeumuser();
        bottomBannerView = findViewById(R.id.bottomBanner);
        bottomBanner = DriveBusUtilityUnity.showBannerAds(this, bottomBannerView);

        recyclerview = findViewById(R.id.recyclerview);
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerview.setLayoutManager(mLayoutManager);
        // Loading starts only when AppUtil reports a network. Otherwise no adapter is ever set.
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
                // If launching the full value fails, only its query part is parsed as a URL and
                // launched. A failure here is not caught.
                String url = Uri.parse(DriveBusUtilityUnity.DMS_content).getQuery();

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        }
    }

    /**
     * Called once from onPostExecute, after categoriesData has been filled; the list may still be
     * empty.
     */
    private void loadList() {
        adapter = new ItemAdapter(this, categoriesData);
        recyclerview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public class GetGames extends AsyncTask<String, Integer, JSONObject> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                pd = new ProgressDialog(MainActivity.this);
                pd.show();
            } catch (Exception ignored) {

            }
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            try {
                // Any exception while loading returns null, which onPostExecute treats as no data.
                return AppUtil.loadJSONFromAsset(MainActivity.this, mFileName);
            } catch (Exception e) {
                return null;
            }

        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            if (jsonObject != null) {
                try {
                    // A missing or null Category key leaves categoriesData empty, and parse errors
                    // are swallowed. Either way the dialog is still dismissed and the list is
                    // still set.
                    if (jsonObject.has("Category") && !jsonObject.isNull("Category")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Category");
                        categoriesData.addAll(Category.getCategoryList(jsonArray));
                    }
                } catch (Exception ignored) {

                }
            }
            try {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            } catch (Exception ignored) {

            }
            loadList();
        }
    }
}
