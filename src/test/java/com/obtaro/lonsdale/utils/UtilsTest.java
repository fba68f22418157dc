/*
 * Checks utility classes against the Robolectric application. It covers the user fields
 * LonsdaleApplication keeps, the SharedPreferencesUtils store, the login state UserTable derives
 * from user_id and user_state, and the HtmlRegexpUtil steps that cut an article into text and
 * picture links.
 */
package com.obtaro.lonsdale.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.obtaro.lonsdale.app.LonsdaleApplication;
import com.obtaro.lonsdale.entity.UserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void bothStoresReadBackWhatWasSavedAndTheDefaultOtherwise() {
        LonsdaleApplication app = LonsdaleApplication.getInstance();
        app.setUserBean("13800000000", "a@b.example", "12345");
        UserBean user = app.getUserBean();
        assertEquals("13800000000", user.phone);
        assertEquals("12345", user.qq);
        // setUserBean is given only a phone, a mail address and a QQ number, so the id reads back
        // as "0" and Tools.getKeyId returns the phone.
        assertEquals("0", user.id);
        assertEquals("13800000000", Tools.getKeyId(app));

        assertFalse((Boolean) SharedPreferencesUtils.loadValue(app, "isStarted", false));
        SharedPreferencesUtils.saveValue(app, "isStarted", true);
        SharedPreferencesUtils.saveValue(app, "mobile", "13900000000");
        assertTrue((Boolean) SharedPreferencesUtils.loadValue(app, "isStarted", false));
        assertEquals("13900000000", SharedPreferencesUtils.get(app, "mobile", ""));
    }

    @Test
    public void aUserIsLoggedInWithAnIdOnceTheSignInIsComplete() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(UserTable.isLoggedIn(context));
        SharedPreferencesUtils.saveValue(context, "user_id", "7");
        // State 201 with an id is expected not to count as logged in; changing it to 200 completes
        // the login.
        SharedPreferencesUtils.saveValue(context, "user_state", "201");
        assertFalse(UserTable.isLogin(context));
        SharedPreferencesUtils.saveValue(context, "user_state", "200");
        assertTrue(UserTable.isLoggedIn(context));
        assertEquals("7", UserTable.getUserId(context));

        // clearUserId also empties the id: afterwards getUserId gives "" and the user is logged
        // out.
        SharedPreferencesUtils.clearUserId(context);
        assertFalse(UserTable.isLoggedIn(context));
        assertEquals("", UserTable.getUserId(context));
    }

    @Test
    public void anArticleIsCutIntoTextAndPictureAddresses() {
        String article = "<p>Day&nbsp;one &amp; two<img src=\"http://p.example/1.jpg\"/></p>"
                + "<a class=\"pic\" href='http://p.example/2.jpg'><IMG src=\"http://p.example/2s.jpg\"></a><p>End</p>";

        String temp = HtmlRegexpUtil.filterHtml(article);
        temp = HtmlRegexpUtil.filterHtmlTag(temp, "img");
        // The order matters. Entities are decoded and img tags dropped first, which removes 2s.jpg
        // inside the link. Each a tag then becomes its href between [img] markers, and the closing
        // </a> is removed by hand.
        temp = HtmlRegexpUtil.replaceHtmlTag(temp, "a", "href", "[img]", "[img]").replace("</a>", "");

        assertEquals("<p>Day one & two</p>[img]http://p.example/2.jpg[img]<p>End</p>", temp);
        // formatUrl trims the address, encodes the space as %20 and turns &amp; back into &.
        assertEquals("http://p.example/a%20b.jpg?w=1&h=2",
                HtmlRegexpUtil.formatUrl(" http://p.example/a b.jpg?w=1&amp;h=2 "));
    }
}
