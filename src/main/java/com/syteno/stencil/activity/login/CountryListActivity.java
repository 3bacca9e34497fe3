/*
 * Keeps the country list and its round trip in one class. load parses the raw resource, onCreate
 * sorts and shows it, and a tap packs the name and calling code into the result. The static open
 * and chosen let other screens start the list and unpack its answer without knowing the extra
 * keys. localCountry reuses load to pick a default.
 */
package com.syteno.stencil.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.syteno.stencil.R;
import com.syteno.stencil.activity.base.BaseActivity;
import com.syteno.stencil.bean.CountryBean;
import com.tuya.smart.widget.contact.ContactListAdapter;
import com.tuya.smart.widget.contact.CountryListView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import unnamed.ContactItemComparator;

/**
 * The countries and regions under their index letters, with the side index; a tap returns the
 * choice (extras "country_name", "country_code") to the screen that opened it.
 */
public class CountryListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * The request code that chosen matches; any other request of the calling screen with the same
     * value would be taken for a country choice.
     */
    public static final int REQUEST_CODE = 1001;
    private static final String EXTRA_NAME = "country_name";
    private static final String EXTRA_CODE = "country_code";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_list);
        initToolbar();
        setTitle(getString(R.string.choose_country));
        setDisplayHomeAsUpEnabled();
        List<CountryBean> countries = load(this);
        // Sorted here, after loading, so the shown order comes from ContactItemComparator rather
        // than from the file.
        Collections.sort(countries, new ContactItemComparator());
        CountryListView list = findViewById(R.id.country_list);
        list.setAdapter(new ContactListAdapter(this, countries));
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CountryBean country = (CountryBean) parent.getItemAtPosition(position);
        setResult(RESULT_OK, new Intent()
                .putExtra(EXTRA_NAME, country.getName())
                .putExtra(EXTRA_CODE, country.getCode()));
        finish();
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    /** Opens the list; the choice comes back to the screen's onActivityResult as REQUEST_CODE. */
    public static void open(Activity activity) {
        activity.startActivityForResult(new Intent(activity, CountryListActivity.class), REQUEST_CODE);
    }

    /** The country chosen on the list, or null when the result is another screen's or none. */
    public static CountryBean chosen(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || resultCode != RESULT_OK || data == null) {
            return null;
        }
        // Only the name and calling code travel back; the iso and index letter are null in the
        // result.
        return new CountryBean(null, data.getStringExtra(EXTRA_NAME), data.getStringExtra(EXTRA_CODE), null);
    }

    /** The phone's own country (by its locale), or the first listed when it is not listed. */
    public static CountryBean localCountry(Context context) {
        // Reads and parses the resource anew on each call, as onCreate does.
        List<CountryBean> countries = load(context);
        for (CountryBean country : countries) {
            if (country.getIso().equals(Locale.getDefault().getCountry())) {
                return country;
            }
        }
        // An empty list makes this throw IndexOutOfBoundsException.
        return countries.get(0);
    }

    /** The list shipped with the app, res/raw/countries: "iso;name;calling code;index letter". */
    private static List<CountryBean> load(Context context) {
        List<CountryBean> countries = new ArrayList<>();
        // try-with-resources closes the reader and the raw stream even when a line fails to parse.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(R.raw.countries), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.isEmpty() && !line.startsWith("#")) {
                    String[] fields = line.split(";");
                    // Each kept line needs four fields: "DE;Germany;49;G" gives iso DE, name
                    // Germany, code 49 and letter G. Fewer fields throw
                    // ArrayIndexOutOfBoundsException, and split drops trailing empty fields, so
                    // "DE;Germany;49;" fails too.
                    countries.add(new CountryBean(fields[0], fields[1], fields[2], fields[3]));
                }
            }
        } catch (IOException e) {
            // An IOException becomes an unchecked error, so callers never get a partial list.
            throw new IllegalStateException("countries unreadable", e);
        }
        return countries;
    }
}
