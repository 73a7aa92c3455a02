/*
 * Base for request classes: each method queues a task on a pool of two threads that calls one
 * HttpUtils method with the servlet path appended to getHttpUrl(), then posts the raw response
 * string to the caller's Handler. The Message's code is the parameters' cmd and its obj is the
 * response, so one handler can tell several replies apart. The pool belongs to each instance, so
 * one instance runs at most two requests at once while further ones wait in the queue.
 */
package com.obriza.fsj.http;

import android.os.Handler;
import android.os.Message;

import com.obriza.fsj.domain.FSJParameters;
import com.obriza.fsj.util.LogFsj;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;

/**
 * HTTP请求的基类
 */
public class BaseHttpRequest extends URL
{

	/**
	 * Tag for log output, built from the class's canonical name.
	 */
	public static final String TAG = BaseHttpRequest.class.getCanonicalName();

	/*
	 * 请求线程池对象，固定两个线程
	 */
	protected Executor pool = Executors.newFixedThreadPool(2);

	/**
	 * 使用POST请求
	 * @param servlet 请求地址
	 * @param params
	 * @param handler 请求回调用的handler
	 */
	protected void request(final String servlet, final FSJParameters params, final Handler handler)
	{
		// The network call runs off the calling thread, and the Handler delivers the result on its
		// own looper's thread.
		pool.execute(new Runnable()
		{
			@Override
			public void run()
			{
				String responseJson = HttpUtils.openPostUrl(getHttpUrl() + servlet, params);
				LogFsj.i("返回json -> " + responseJson);
				// obtainMessage takes a Message from the shared pool with what set to cmd, and
				// sendToTarget posts it to this handler.
				Message msg = handler.obtainMessage(params.getCmd());
				msg.obj = responseJson;
				msg.sendToTarget();
			}
		});
	}

	/**
	 * 使用openPostUrl2提交请求
	 * @param servlet 请求地址
	 * @param params
	 * @param handler 请求回调用的handler
	 */
	protected void request2(final String servlet, final FSJParameters params, final Handler handler)
	{
		pool.execute(new Runnable()
		{
			@Override
			public void run()
			{
				// Same flow as request, except that HttpUtils.openPostUrl2 sends the parameters.
				String responseJson = HttpUtils.openPostUrl2(getHttpUrl() + servlet, params);
				LogFsj.i("返回json -> " + responseJson);
				Message msg = handler.obtainMessage(params.getCmd());
				msg.obj = responseJson;
				msg.sendToTarget();
			}
		});
	}

	/**
	 * 文件上传
	 * @param servlet 请求地址
	 * @param params
	 * @param files
	 * @param handler
	 */
	protected void uploadFile(final String servlet, final FSJParameters params, final Map<String, File> files,
			final Handler handler)
	{
		pool.execute(new Runnable()
		{

			@Override
			public void run()
			{
				// Only parameters that getBundleParams can copy reach the upload, because the map
				// is first turned into a Bundle.
				String responseJson = HttpUtils.uploadFile(getHttpUrl() + servlet, params.getBundleParams(), files);
				LogFsj.i("返回json -> " + responseJson);
				Message msg = handler.obtainMessage(params.getCmd());
				msg.obj = responseJson;
				msg.sendToTarget();
			}
		});

	}

	/**
	 * 文件上传(httpclient)
	 * @param servlet
	 * @param params
	 * @param params2
	 * @param files
	 * @param handler
	 */
	protected void uploadFile(final String servlet, final FSJParameters params, final ArrayList<NameValuePair> params2,
			final Map<String, File> files, final Handler handler)
	{
		pool.execute(new Runnable()
		{

			@Override
			public void run()
			{
				// This overload sends params2 as the form fields; params is used only for its cmd
				// as the reply's message code.
				String responseJson = HttpUtils.uploadFile2(getHttpUrl() + servlet, params2, files);
				LogFsj.i("返回json -> " + responseJson);
				Message msg = handler.obtainMessage(params.getCmd());
				msg.obj = responseJson;
				msg.sendToTarget();
			}
		});

	}

}
