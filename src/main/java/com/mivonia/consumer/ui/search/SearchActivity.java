package com.mivonia.consumer.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.mivonia.consumer.R;
import com.mivonia.consumer.ui.home.HomeActivity;
import com.mivonia.consumer.utils.StorageUtil;

/**
 * Hosts SearchFragment below the search box (search_view) and the A-Z button (alphabet_button)
 * that the fragment looks up. Results open in HomeActivity through its "SearchActivity" routes.
 */
public class SearchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.search_container, SearchFragment.newInstance())
                    .addToBackStack("SearchFragment").commit();
        }
        // The A-Z list opens in HomeActivity; its search button then finishes it and returns here.
        findViewById(R.id.alphabet_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SearchActivity.this, HomeActivity.class);
                intent.putExtra("SearchActivity", "alphabetList");
                intent.putExtra("PopOnSearch", true);
                StorageUtil.getInstance(getApplicationContext()).setBoolean("insie", true);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The fragment's back stack entry would leave an empty screen; Back leaves search.
        finish();
    }
}
