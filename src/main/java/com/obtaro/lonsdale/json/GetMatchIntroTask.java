/*
 * Runs a match-intro fetch off the UI thread. onPreExecute lets the UIListener prepare the screen,
 * and doInBackground fetches through NetClient. onPostExecute then copies the bean's fields into a
 * TaskResult for the TaskCallback.
 */
package com.obtaro.lonsdale.json;

import android.content.Context;
import android.os.AsyncTask;

import com.obtaro.lonsdale.entity.DCMatchBean;

public class GetMatchIntroTask extends AsyncTask<String, String, DCMatchBean>{
	private static final String TAG = "GetMatchIntroTask";
	private Context context;
	private TaskCallback taskCallback;
	private String user_id;
	private UIListener listener;
	public GetMatchIntroTask(Context context,String user_id,UIListener listener,
							 TaskCallback taskCallback) {
		this.context = context;
		this.user_id=user_id;
		this.taskCallback = taskCallback;
		this.listener=listener;
	}

	@Override
	protected void onPreExecute() {
		// The listener is called without a null check, so it must be non-null.
		listener.onPrePareUI();
		super.onPreExecute();
	}

	@Override
	protected DCMatchBean doInBackground(String... params) {
		// The varargs params are ignored; the id comes from the user_id given to the constructor.
		NetClient net = new NetClient(context);
		DCMatchBean resultObject = net.getMatchIntro(user_id);
		return resultObject;
	}

	@Override
	protected void onPostExecute(DCMatchBean jsonResultObject) {
		// With a null callback or a null bean, nothing is reported to the caller.
		if (taskCallback != null && jsonResultObject != null) {
			TaskResult taskResult = new TaskResult();
			taskResult.code = jsonResultObject.code;
			taskResult.message = jsonResultObject.message;
			taskResult.content=jsonResultObject.content;
			taskResult.title=jsonResultObject.title;
			taskResult.pictureWidth=jsonResultObject.pictureWidth;
			taskResult.pictureHeight=jsonResultObject.pictureHeight;
			taskResult.bean = jsonResultObject;
			taskCallback.taskCallback(taskResult);
		}
		super.onPostExecute(jsonResultObject);
	}
	public interface UIListener{
		public void onPrePareUI();
	}
}
