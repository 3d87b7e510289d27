/*
 * Tags outgoing HTTP requests with the A/B test groups that apply to them. For each request it
 * reads the currently active tests from the ABTest singleton. It collects unique_id to group for
 * every test whose applied path appears in the URL, adds the result as JSON in the "_exps" query
 * parameter, and sends the rewritten request down the chain.
 */
package com.veldevia.lib.abtest.interceptor;

import com.veldevia.lib.abtest.ABTest;
import com.veldevia.lib.abtest.bean.ABTestBean;
import com.veldevia.lib.base.http.BaseInterceptor;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class APIInterceptor extends BaseInterceptor {


    @Override
    public Response doIntercept(Interceptor.Chain chain) throws IOException {
        Request original = chain.request();
        try {
            JSONObject obj = new JSONObject();
            // Calling this runs checkTest each time, so the set of tests can change from one
            // request to the next as the time windows open and close.
            Map<String, ABTestBean> source = ABTest.getInstance().getValidTestMap();
            Set<String> keys = source.keySet();
            for (String key : keys) {
                ABTestBean test = source.get(key);
                if (test != null) {
                    for (int i = 0; i < test.getApplied_apis().length; i++) {
                        ABTestBean.AppliedApi api = test.getApplied_apis()[i];
                        // A null applied_apis array or a null path throws here. The generic catch
                        // below then sends the original request without "_exps".
                        if (original.url().toString().contains(api.getPath())) {
                            obj.put(test.getUnique_id(), test.getGroup());
                        }
                    }
                }
            }
            Request request;
            Response response;
            // The parameter is added even when no test matched, giving "_exps={}". Scheme and host
            // are set to their existing values.
            HttpUrl.Builder urlBuilder = original.url().newBuilder()
                    .scheme(original.url().scheme())
                    .host(original.url().host())
                    .addQueryParameter("_exps", obj.toString());
            HttpUrl url = urlBuilder.build();
            Request.Builder builder = original.newBuilder()
                    .method(original.method(), original.body())
                    .url(url);
            request = builder.build();
            response = chain.proceed(request);
            return response;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            // Any other failure while building the tagged request falls back to sending the
            // request as it arrived.
            return chain.proceed(original);
        }
    }
}
