package com.zalteno.ccoocity.ui;

/**
 * 选择城市
 * 
 * The manual city choice that MainLocationActivity opens: the city search, with the recent
 * cities, of SearchActivity.
 */
public class CitiesActivity extends SearchActivity {
}
