package com.veldevia.lib.react.module;

import static org.junit.Assert.assertEquals;

import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.veldevia.base.application.TestBaseApplication;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class MySourceModuleTest {

    /** JS: Source.setAllCategory(json) keeps the categories; getAllCategory / getAllDocumentType hand their parts back. */
    @Test
    public void categoriesSetByJsAreReadBackByPart() throws Exception {
        MySourceModule module = new MySourceModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
        module.setAllCategory("{\"tags\":[{\"id\":1,\"name\":\"教学\"}],\"document_types\":[{\"id\":3}],\"order_types\":[]}");

        final Object[] tags = new Object[1];
        final Object[] types = new Object[1];
        module.getAllCategory(new PromiseImpl(args -> tags[0] = args[0], null));
        module.getAllDocumentType(new PromiseImpl(args -> types[0] = args[0], null));

        assertEquals("教学", new JSONArray((String) tags[0]).getJSONObject(0).getString("name"));
        assertEquals(3, new JSONArray((String) types[0]).getJSONObject(0).getInt("id"));
    }
}
