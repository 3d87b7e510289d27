/*
 * Rewrites the incoming URI into a different page's address and opens it with a VIEW intent, then
 * closes itself.
 */
package com.veldevia.app.ui.contents;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

public class ArticleListTransformActivity extends Activity {
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// For example, "…/contentList?tag_id=5" becomes "…/react?page=categorydetails&tag_id=5",
		// so the query keeps its parameters.
		String uri = getIntent().getData().toString().replace("contentList?", "react?page=categorydetails&");
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
		finish();
	}
}
