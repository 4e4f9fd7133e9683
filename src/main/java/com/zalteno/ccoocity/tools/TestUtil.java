/*
 * Fetches one fixed image URL with Apache HttpClient and, only on status 200, buffers the body,
 * reads it as a string and decodes it into a bitmap whose result is not kept; protocol and I/O
 * errors are only printed.
 */
package com.zalteno.ccoocity.tools;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class TestUtil {
	
	private void requestHttp() {
		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet("http://images.example/bbs/20140808/2014080809291550768776m.jpg");		

		try {
			HttpResponse response = client.execute(get);
			if (response.getStatusLine().getStatusCode() == 200) {
				// BufferedHttpEntity holds the whole body in memory, so the stream taken next
				// still starts at the beginning after toString reads the entity again.
				HttpEntity entity = new BufferedHttpEntity(response.getEntity());
				InputStream is = entity.getContent();
				EntityUtils.toString(entity);
				BitmapFactory.decodeStream(is);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
