/*
 * Robolectric tests of EmojParseUtils. Face codes and face image URLs map to drawable ids, with 0
 * returned for no match, and relative avatar paths get the picture host prefixed.
 */
package com.dorrobex.A6971778607788.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.res.Resources;

import com.dorrobex.A6971778607788.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EmojParseUtilsTest {

    @Test
    public void faceCodesMapToTheFaceDrawablesOfThePackagedResources() {
        // Both the code form "/:1" and a URL ending in face/1.png resolve to biaoqing1.
        int id = EmojParseUtils.parseEmoj("/:1");
        assertEquals(R.drawable.biaoqing1, id);
        assertEquals(id, EmojParseUtils.parseEmoj("http://img.example/face/1.png"));
        assertEquals(R.drawable.biaoqing12, EmojParseUtils.getResourceId("12"));
        // Text with no face code gives 0.
        assertEquals(0, EmojParseUtils.parseEmoj("smile"));

        // Checks through the packaged resources that the id names biaoqing1 and that its drawable
        // loads.
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals("biaoqing1", res.getResourceEntryName(id));
        assertNotNull(res.getDrawable(id, null));
    }

    @Test
    public void avatarPathsGetThePictureHostUnlessAlreadyAbsolute() {
        // A relative path gets the host prefixed; an absolute URL is returned unchanged.
        assertEquals("http://pic.example/a.png", EmojParseUtils.parseAvatar("/a.png"));
        assertEquals("http://x.example/a.png", EmojParseUtils.parseAvatar("http://x.example/a.png"));
    }
}
