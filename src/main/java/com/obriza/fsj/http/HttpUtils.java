/*
 * Sends HTTP requests (form POSTs, GETs and multipart file uploads) and returns each response body
 * as a String, using either HttpURLConnection or an Apache HttpClient built by getHttpClient. The
 * connection-based methods open a connection, write the whole request body, then hand the
 * connection to doPostResponse, doResponse or doGetResponce, which check the status and pass the
 * stream to read. Many failures come back as JSON serialized from a ResponseBean, carrying code
 * -200 or the HTTP status, so callers can parse one error shape. Some paths instead return null or
 * an empty string. The constant TIME_OUT of 15000 ms is shared by every method that sets a
 * timeout.
 */
package com.obriza.fsj.http;

import android.os.Bundle;
import android.text.TextUtils;

import com.obriza.fsj.domain.FSJParameters;
import com.obriza.fsj.response.ResponseBean;
import com.obriza.fsj.util.JsonUtil;
import com.obriza.fsj.util.LogFsj;
import com.obriza.fsj.util.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;

/**
 * 助手类
 *
 */
@SuppressWarnings("deprecation")
public class HttpUtils {

	/**
	 * 请求post协议
	 *
	 * @param urlString
	 * @param params
	 * @return
	 */
	public static String openPostUrl(String urlString, FSJParameters params) {
		// Declared outside the try so the finally block can disconnect it even when a later step
		// throws.
		HttpURLConnection urlConnection = null;
		try {
			// The encoded parameters are sent as the request body, not in the query string.
			String pa = Utils.encodeParameters(params).trim();
			if (!TextUtils.isEmpty(pa)) {
				urlString += "?";
			}
			LogFsj.i("请求url:" + urlString);
			LogFsj.i("请求params:" + pa);
			URL url = new URL(urlString);

			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("POST");
			urlConnection.setRequestProperty("Charset", "UTF-8");
			// Output must be enabled before getOutputStream is called, or the body cannot be
			// written.
			urlConnection.setDoOutput(true);
			urlConnection.setConnectTimeout(TIME_OUT);
			urlConnection.setReadTimeout(30000);
			urlConnection.setUseCaches(false);
			OutputStream out = urlConnection.getOutputStream();
			// The body has to be written before doPostResponse asks for the response code, because
			// reading the response sends the request.
			out.write(pa.getBytes("utf-8"));

			return doPostResponse(urlConnection);
		} catch (IOException e) {
			e.printStackTrace();

			// MalformedURLException is a subclass of IOException, so a bad URL also lands here and
			// returns JSON with code -200 and the exception text.
			ResponseBean responsebean = new ResponseBean();
			responsebean.setCode(-200);
			responsebean.setMessage(e.toString());
			return JsonUtil.jsonFromObject(responsebean);
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
	}

	/**
	 * 创建HttpClient
	 *
	 * @return
	 */
	public static synchronized HttpClient getHttpClient() {
		// A new client and connection manager are built on every call; nothing is cached between
		// calls. Timeouts of 15000 ms apply to waiting for a pooled connection, to connecting and
		// to socket reads.
		HttpParams httpParams = new BasicHttpParams();

		HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(httpParams, "ISO-8859-1");
		HttpProtocolParams.setUseExpectContinue(httpParams, true);
		ConnManagerParams.setTimeout(httpParams, TIME_OUT);
		HttpConnectionParams.setConnectionTimeout(httpParams, TIME_OUT);
		HttpConnectionParams.setSoTimeout(httpParams, TIME_OUT);

		SchemeRegistry schReg = new SchemeRegistry();
		schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		// Maps the two URL schemes to their default ports, 80 for plain sockets and 443 for SSL
		// sockets, so the client can resolve both kinds of URL.
		schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		// The thread-safe manager lets one client run concurrent requests.
		ClientConnectionManager conManager = new ThreadSafeClientConnManager(httpParams, schReg);
		return new DefaultHttpClient(conManager, httpParams);
	}

	/**
	 * Posts the parameters as a UTF-8 url-encoded form through HttpClient. It returns the body on
	 * status 200 and error JSON if an IOException is thrown.
	 */
	public static String openPostUrl2(String urlString, FSJParameters params) {
		HttpClient httpCient = getHttpClient();
		try {
			HttpPost postMethod = new HttpPost(urlString);

			ArrayList<NameValuePair> pairs = new ArrayList<>();
			// Null or empty params leave the list empty, so an empty form body is sent.
			if (params != null && params.size() != 0) {
				Iterator<String> ite = params.getMap().keySet().iterator();
				while (ite.hasNext()) {
					String key = ite.next();
					// The "cmd" entry is never sent as a form field.
					if ("cmd".equals(key)) {
						continue;
					}
					Object object = params.getMap().get(key);
					if (object != null) {
						// Null values are dropped and the others are stringified, so Integer 5
						// becomes "5".
						pairs.add(new BasicNameValuePair(key, object.toString()));
					}
				}
			}
			if (pairs != null) {
				postMethod.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
			}
			// 请求httpClient，取得HttpResponse
			HttpResponse response = httpCient.execute(postMethod);
			// 请求成功
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 取得返回的字符串
				return EntityUtils.toString(response.getEntity(), "utf-8");
			}
		} catch (UnsupportedEncodingException e) {
			// UnsupportedEncodingException and ClientProtocolException are both subclasses of
			// IOException, so they must be caught before it. All three branches build the same
			// -200 JSON.
			e.printStackTrace();
			ResponseBean responsebean = new ResponseBean();
			responsebean.setCode(-200);
			responsebean.setMessage(e.toString());
			return JsonUtil.jsonFromObject(responsebean);
		} catch (ClientProtocolException e) {
			e.printStackTrace();

			ResponseBean responsebean = new ResponseBean();
			responsebean.setCode(-200);
			responsebean.setMessage(e.toString());
			return JsonUtil.jsonFromObject(responsebean);
		} catch (IOException e) {
			e.printStackTrace();

			ResponseBean responsebean = new ResponseBean();
			responsebean.setCode(-200);
			responsebean.setMessage(e.toString());
			return JsonUtil.jsonFromObject(responsebean);
		}
		// Reached on any non-200 status, so callers must handle null.
		return null;
	}

	/**
	 * A compile-time constant, so the methods above can use it even though it is declared below
	 * them.
	 */
	private static final int TIME_OUT = 1000 * 15;

	/**
	 * 上传文件
	 *
	 * @param urlString - 上传的url
	 * @param params - 上传的非文件参数
	 * @param files - 上传的文件列表
	 * @return
	 */
	public static String uploadFile(String urlString, Bundle params, Map<String, File> files) {
		HttpURLConnection urlConn = null;
		try {
			LogFsj.d("上传url: " + urlString);
			// sendFormdata has already written and closed the whole request body. doResponse then
			// reads the status and the response.
			urlConn = sendFormdata(urlString, params, files);
			urlConn.setConnectTimeout(TIME_OUT);
			urlConn.setReadTimeout(60000);

			String responseContent = doResponse(urlConn);
			LogFsj.d("uploadFile responseContent: " + responseContent);
			return responseContent.trim();
		} catch (Exception e) {
			// Any exception, including a runtime one such as a null file in the map, becomes JSON
			// with code -200 and a fixed message.
			e.printStackTrace();
			ResponseBean bean = new ResponseBean();
			bean.setCode(-200);
			bean.setMessage("网络错误");
			return JsonUtil.jsonFromObject(bean);
		} finally {
			if (urlConn != null) {
				urlConn.disconnect();
			}
		}
	}

	/**
	 * Builds the multipart body by hand. It writes one part per Bundle key, then one part per
	 * file, then the closing delimiter. The connect timeout is 30000 ms and the read timeout is
	 * 60000 ms.
	 */
	private static HttpURLConnection sendFormdata(String reqUrl, Bundle params, Map<String, File> files) throws Exception {
		URL url = new URL(reqUrl);
		HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
		urlConn.setRequestMethod("POST");
		urlConn.setConnectTimeout(TIME_OUT * 2);
		urlConn.setReadTimeout(TIME_OUT * 4);
		urlConn.setDoOutput(true);
		urlConn.setRequestProperty("connection", "keep-alive");
		urlConn.setRequestProperty("Charset", "UTF-8");
		String boundary = "-----------------------------114975832116442893661388290519"; // 分隔符
		urlConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		urlConn.setRequestProperty("Accept", "*/*");
		// The header announces the bare boundary, while each delimiter in the body is "--"
		// followed by that boundary, as the multipart format requires.
		boundary = "--" + boundary;
		StringBuffer sb = new StringBuffer();
		if (params != null) {
			for (Iterator<String> iter = params.keySet().iterator(); iter.hasNext();) {
				String name = iter.next();
				sb.append(boundary);
				sb.append("\r\n");
				sb.append("Content-Disposition: form-data; name=\"" + name + "\"" + "\r\n\r\n");
				// Only String, Double, Integer, Long and Float values are written. A key holding
				// any other type still gets its part header, but with an empty value.
				if (params.get(name) instanceof String) {
					String value = params.getString(name);
					sb.append(value);
				} else if (params.get(name) instanceof Double) {
					double value = params.getDouble(name);
					sb.append(value);
				} else if (params.get(name) instanceof Integer) {
					int value = params.getInt(name);
					sb.append(value);
				} else if (params.get(name) instanceof Long) {
					long value = params.getLong(name);
					sb.append(value);
				} else if (params.get(name) instanceof Float) {
					float value = params.getFloat(name);
					sb.append(value);
				}
				sb.append("\r\n");
			}
		}
		LogFsj.i("上传文件参数 " + sb);

		// getBytes() without an argument uses the platform default charset.
		byte[] ps = sb.toString().getBytes();
		OutputStream os = urlConn.getOutputStream();
		os.write(ps);

		if (files != null) {
			for (Iterator<String> iter = files.keySet().iterator(); iter.hasNext();) {
				String fileKey = iter.next();
				File file = files.get(fileKey);
				LogFsj.i("上传文件的名称    " + fileKey);
				StringBuffer split = new StringBuffer();
				split.append(boundary);
				split.append("\r\n");
				// The filename sent is the file's absolute path, not just its name.
				split.append("Content-Disposition: form-data; name=\"" + fileKey + "\"; filename=\"" + file.getAbsolutePath()
						+ "\"\r\n");
				split.append("Content-Type: application/x-www-form-urlencoded\r\n\r\n");
				byte[] fileDiv = split.toString().getBytes();
				os.write(fileDiv);
				// Each file's bytes end with a CRLF, which belongs to the delimiter that follows.
				os.write(Utils.fileToByteArray(file));
				os.write("\r\n".getBytes());
			}
		}

		// The closing delimiter is the body delimiter plus a trailing "--", which ends the
		// multipart body.
		byte[] endData = (boundary + "--\r\n").getBytes();
		os.write(endData);
		os.flush();
		// Closing the stream ends the request body. The response is left for the caller to read
		// from the returned connection.
		os.close();
		return urlConn;
	}

	/**
	 * 读取返回的数据
	 *
	 * @param conn
	 * @return
	 * @throws IOException
	 */
	private static String doResponse(HttpURLConnection conn) throws IOException {
		// On status 200 it returns the body text. On any other status it returns JSON carrying
		// that status code.
		int responseCode = conn.getResponseCode();
		if (responseCode == 200) {
			return read(conn.getInputStream());
		} else {
			ResponseBean bean = new ResponseBean();
			bean.setCode(responseCode);
			bean.setMessage("网络出现问题啦");
			return JsonUtil.jsonFromObject(bean);
		}
	}

	/**
	 * get方式获取数据
	 *
	 * @param reqURl
	 * @return
	 */
	public static String openGetURL(String reqURl) {
		// Starts as an empty string, so an IOException or a non-200 status both produce "".
		HttpURLConnection urlConnection = null;
		String responseContent = "";
		try {
			URL url = new URL(reqURl);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.setConnectTimeout(TIME_OUT);
			urlConnection.setReadTimeout(30000);
			responseContent = doGetResponce(urlConnection);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		return responseContent;
	}

	/**
	 * 读取返回的数据
	 *
	 * @param conn
	 * @return
	 * @throws IOException
	 */
	private static String doPostResponse(HttpURLConnection conn) throws IOException {
		int responseCode = conn.getResponseCode();
		if (responseCode == 200) {
			return read(conn.getInputStream());
		} else {
			ResponseBean bean = new ResponseBean();
			bean.setCode(responseCode);
			bean.setMessage("网络出现问题啦");
			return JsonUtil.jsonFromObject(bean);
		}
	}

	/**
	 * Any status other than 200 yields an empty string, with no error JSON.
	 */
	private static String doGetResponce(HttpURLConnection conn) throws IOException {
		if (conn.getResponseCode() == 200) {
			return read(conn.getInputStream());
		}
		return "";
	}

	/**
	 * readLine drops line terminators, so a body of "a\nb" comes back as "ab". The reader uses the
	 * platform default charset with a 1000-char buffer, and the stream is closed only when reading
	 * finishes without an exception.
	 */
	private static String read(InputStream in) throws IOException {
		StringBuilder sb = new StringBuilder();
		BufferedReader r = new BufferedReader(new InputStreamReader(in), 1000);
		for (String line = r.readLine(); line != null; line = r.readLine()) {
			sb.append(line);
		}
		in.close();
		return sb.toString();
	}

	/**
	 * Sends a multipart request through HttpClient. Text parts are encoded as UTF-8 and files are
	 * attached as file parts. It returns the body on status 200.
	 */
	public static String uploadFile2(String urlString, ArrayList<NameValuePair> params, Map<String, File> files) {
		HttpClient httpCient = getHttpClient();
		try {
			HttpPost postMethod = new HttpPost(urlString);

			MultipartEntity mpEntity = new MultipartEntity(); // 文件传输
			if (params != null) {
				for (NameValuePair nameValuePair : params) {

					// Each name/value pair becomes a UTF-8 text part under its own name.
					mpEntity.addPart(nameValuePair.getName(), new StringBody(nameValuePair.getValue(), Charset.forName("UTF-8")));
				}
			}

			// files is iterated without a null check, so it must not be null. Null or nonexistent
			// files are skipped silently.
			for (Iterator<String> iter = files.keySet().iterator(); iter.hasNext();) {
				String fileKey = iter.next();
				File file = files.get(fileKey);
				if (file != null && file.exists()) {
					ContentBody cbFile = new FileBody(file);
					mpEntity.addPart(fileKey, cbFile);
				}
			}
			postMethod.setEntity(mpEntity);
			// 请求httpClient，取得HttpResponse
			HttpResponse response = httpCient.execute(postMethod);
			// 请求成功
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 取得返回的字符串
				return EntityUtils.toString(response.getEntity(), "utf-8");
			}
		} catch (UnsupportedEncodingException e) {

		} catch (ClientProtocolException e) {

		} catch (JsonParseException e) {

		} catch (JsonMappingException e) {

		} catch (IOException e) {

		}
		// Reached on a non-200 status or any caught exception; unlike openPostUrl2, exceptions
		// here also give null rather than error JSON.
		return null;
	}

}
