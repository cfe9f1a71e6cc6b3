/*
 * Checks three shared rules under Robolectric. The first is how SafeJsonUtil reads dotted paths
 * and returns empty defaults. The second is how Net.serverUrl swaps scheme and host for the server
 * property. The third is how UrlScheme turns app links into intents and fragments. The test that
 * sets the server property clears it in finally, so tests that run later see no property.
 */
package net.duohuo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.duohuo.core.net.Net;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magappx.UrlScheme;
import net.duohuo.magappx.info.DiyListFragment;
import net.duohuo.magappx.main.FragmentDisplayActivity;

@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @Test
    public void safeJsonReadsDottedPathsAndGivesEmptyValues() {
        // The json holds a nested object, an array, a key that itself contains a dot, and an
        // object stored as a JSON string, so each lookup below exercises a different path rule.
        JSONObject json = JSON.parseObject("{\"voice_config\":{\"open_voice\":\"1\"},\"tags_txt_arr\":[\"热门\",\"新\"],"
                + "\"a.b\":\"plain key\",\"nested\":\"{\\\"x\\\":{\\\"y\\\":true}}\"}");
        assertEquals(1, SafeJsonUtil.getInteger(json, "voice_config.open_voice"));
        assertEquals("热门", SafeJsonUtil.getString(json, "tags_txt_arr.0"));
        // Index 5 lies past the two-element array, and the getter returns "" instead of throwing.
        assertEquals("", SafeJsonUtil.getString(json, "tags_txt_arr.5"));
        // The literal key "a.b" is found even though it contains the path separator.
        assertEquals("plain key", SafeJsonUtil.getString(json, "a.b"));
        // "nested" holds a string, yet the path still reaches x.y inside it, so string values
        // along the path are read as JSON.
        assertTrue(SafeJsonUtil.getBoolean(json, "nested.x.y"));
        assertEquals(0, SafeJsonUtil.getInteger(json, "missing.path"));
        assertFalse(SafeJsonUtil.getBoolean(null, "x"));
        // A missing object still yields an array of size 0 rather than null, so chained getters do
        // not throw.
        assertEquals(0, SafeJsonUtil.getJSONArray(SafeJsonUtil.getJSONObject(json, "missing"), "list").size());
        assertNull(SafeJsonUtil.parseJSONObject(""));
    }

    @Test
    public void serverSettingKeepsPathAndQuery() {
        // With no property set, a url passes through unchanged.
        assertEquals("https://a.example/x?y=1", Net.serverUrl("https://a.example/x?y=1"));
        System.setProperty(Net.SERVER_PROPERTY, "http://127.0.0.1:9/");
        try {
            // With the property set, scheme, host and port come from the property while the path
            // "/mag/x" and the query stay. The property's trailing slash does not double the slash
            // before the path.
            assertEquals("http://127.0.0.1:9/mag/x?y=1", Net.serverUrl("https://a.example/mag/x?y=1"));
            // Links that are not http are left as they are.
            assertEquals("appcode://diyList", Net.serverUrl("appcode://diyList"));
        } finally {
            System.clearProperty(Net.SERVER_PROPERTY);
        }
    }

    @Test
    public void schemeLinksOpenTheirFragmentActivityOrViewer() {
        // An appcode link naming a fragment opens FragmentDisplayActivity and carries the link in
        // extra "url". getFragment rebuilds the fragment from that link, with query values as
        // arguments, so "3" is read as a string and "false" as boolean false.
        Intent fragment = UrlScheme.getIntent(RuntimeEnvironment.getApplication(), "appcode://diyList?id=3&refreshable=false");
        assertEquals(FragmentDisplayActivity.class.getName(), fragment.getComponent().getClassName());
        Bundle arguments = UrlScheme.getFragment(fragment.getStringExtra("url")).getArguments();
        assertTrue(UrlScheme.getFragment(fragment.getStringExtra("url")) instanceof DiyListFragment);
        assertEquals("3", arguments.getString("id"));
        assertFalse(arguments.getBoolean("refreshable", true));

        // An https link gives ACTION_VIEW, while an unknown appcode name or a foreign scheme gives
        // null.
        assertEquals(Intent.ACTION_VIEW, UrlScheme.getIntent(RuntimeEnvironment.getApplication(), "https://x.example/a").getAction());
        assertNull(UrlScheme.getIntent(RuntimeEnvironment.getApplication(), "appcode://noSuchScreen"));
        assertNull(UrlScheme.getIntent(RuntimeEnvironment.getApplication(), "other://diyList"));
    }
}
