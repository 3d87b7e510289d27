package com.veldevia.lib.oauth.web;

import com.veldevia.lib.oauth.base.BaseVeldeviaOauthWebActivity;

/**
 * A partner's authorization page (tengyue://oauth?url=…): its authorizeFromWeb call asks the user's
 * consent and loads the redirect with the granted code.
 */
public class OAuthWebActivity extends BaseVeldeviaOauthWebActivity {
}
