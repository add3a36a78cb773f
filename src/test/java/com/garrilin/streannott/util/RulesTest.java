/*
 * Robolectric unit tests that pin the app's small helper rules by feeding hand-written JSON
 * through Gson into the model classes and checking the helpers' answers. The rules covered are
 * trailer publishing by start time, category filtering and ordering, contrast text colour,
 * localized category titles and image width URLs with device type. Each test builds its own input.
 * The category-title test writes the "selectedLanguage" preference, and the image-width test
 * switches the device qualifiers, so both change state that their later assertions depend on.
 */
package com.garrilin.streannott.util;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceManager;
import com.garrilin.streannott.ServerRule;
import com.garrilin.streannott.model.content.Category;
import com.garrilin.streannott.model.content.TabLayoutContent;
import com.garrilin.streannott.model.reseller.FeaturedContentDTO;
import com.google.gson.Gson;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @Rule public ServerRule serverRule = new ServerRule();
    final Gson gson = new Gson();
    /**
     * The Robolectric application context; the default shared preferences read by
     * CategoryUtil.getTitle hang off it.
     */
    final Context context = RuntimeEnvironment.getApplication();

    boolean published(String json) { return gson.fromJson(json, FeaturedContentDTO.class).isTrailerPublished(); }

    @Test
    public void trailerPublishedUnlessDateToCome() {
        // No publishStartDateTrailer field at all still counts as published.
        assertTrue(published("{}"));
        // A start time of 1, one millisecond after the epoch, has already passed, so the trailer
        // is published.
        assertTrue(published("{publishStartDateTrailer:1}"));
        // A start time still to come keeps the trailer unpublished.
        assertFalse(published("{publishStartDateTrailer:4102444800000}"));
    }

    @Test
    public void filterKeepsActiveCategoriesByOrder() {
        // b is inactive and is dropped, and c (order 1) comes before a (order 2), which gives
        // "ca".
        TabLayoutContent content = TabLayoutUtil.filter(gson.fromJson("{appLayouts:[{categories:["
                + "{id:a,order:2,active:true},{id:b,order:0,active:false},{id:c,order:1,active:true}]}]}", TabLayoutContent.class));
        StringBuilder ids = new StringBuilder();
        content.getAppLayouts().get(0).getCategories().forEach(c -> ids.append(c.getId()));
        assertEquals("ca", ids.toString());
    }

    @Test
    public void contrastColor() {
        assertEquals(Color.BLACK, TextUtils.getContrastColor(Color.YELLOW));
        assertEquals(Color.WHITE, TextUtils.getContrastColor(Color.BLUE));
    }

    @Test
    public void categoryTitleBySelectedThenDefaultThenFirst() {
        Category category = gson.fromJson("{defaultLanguageCode:de,categoryInfos:[{languageCode:es,name:Peliculas},"
                + "{languageCode:en,name:Movies},{languageCode:de,name:Filme}]}", Category.class);
        // With no language preference stored yet, the English entry is expected.
        assertEquals("Movies", CategoryUtil.getTitle(context, category));
        // commit() writes synchronously, so the next getTitle call already sees "fr".
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("selectedLanguage", "fr").commit();
        // There is no "fr" entry, so the title falls back to the default language "de".
        assertEquals("Filme", CategoryUtil.getTitle(context, category));
        category.setDefaultLanguageCode("it");
        // Neither "fr" nor the default "it" has an entry, so the first entry, es, wins.
        assertEquals("Peliculas", CategoryUtil.getTitle(context, category));
        // The English name is found whatever the preference or default language is.
        assertEquals("Movies", VodUitls.findCategoryNameEnglish(category));
    }

    @Test
    public void imageWidthKeepsQueryAndDeviceType() {
        // The URL already has a query, so width is joined with '&' and x=1 is kept.
        assertEquals("http://h/a.png?x=1&width=300", ImageUtil.getStandardWidthImageUrl(300, "http://h/a.png?x=1"));
        assertEquals("mobile", DeviceUtil.getDeviceType());
        // A smallest width of 600dp is what the test expects to turn the device type into tablet.
        RuntimeEnvironment.setQualifiers("sw600dp");
        assertEquals("tablet", DeviceUtil.getDeviceType());
    }
}
