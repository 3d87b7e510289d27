package com.veldevia.lib.oauth.oauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.veldevia.app.ui.ContentFixture;
import com.veldevia.base.application.TestBaseApplication;
import com.veldevia.lib.oauth.R;
import com.veldevia.lib.oauth.bean.OAuthCodeResponseBean;
import com.veldevia.lib.oauth.bean.OAuthCodeResultBean;
import com.veldevia.lib.third.inter.PluginsManager;
import com.veldevia.lib.util.GsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class OAuthActivityTest {

    @Test
    public void consentReturnsTheGrantedCodeForTheRedirect() throws Exception {
        ContentFixture.signIn(true);
        PluginsManager.getSensorsData().init(RuntimeEnvironment.getApplication(), "", "", 0);
        OAuthCodeResponseBean ask = GsonUtil.jsonToBean("{\"app_key\":\"partner-shop\","
                + "\"redirect_uri\":\"http://127.0.0.1:8736/partner/back\",\"scope\":\"user_info\"}", OAuthCodeResponseBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OAuthActivity.class).putExtra("bean", ask);
        OAuthActivity activity = Robolectric.buildActivity(OAuthActivity.class, intent).setup().get();
        activity.findViewById(R.id.submit).performClick();

        ContentFixture.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        OAuthCodeResultBean bean = (OAuthCodeResultBean) shadowOf(activity).getResultIntent().getSerializableExtra("bean");
        assertEquals("http://127.0.0.1:8736/partner/back", bean.getRedirect_uri());
        assertFalse(bean.getCode().isEmpty());
    }
}
