/*
 * Receives JPush broadcasts and logs each one along with its extras, switching on the intent
 * action. Opening a notification is the only action that does more than log: it launches
 * MainActivity and passes on the push extras. Any action not matched falls through to a final log
 * line.
 */
package com.obtaro.lonsdale.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.obtaro.lonsdale.activity.MainActivity;

public class JpushReceiver
  extends BroadcastReceiver
{
  /**
   * Builds one line per extra. The notification id is read as an int and the connection flag as a
   * boolean, while every other key is read as a string. Reading a non-string extra with getString
   * yields null, which is why the two typed keys are special-cased.
   */
  private static String formatExtras(Bundle bundle)
  {
    StringBuilder builder = new StringBuilder();
    for (String key : bundle.keySet())
    {
      if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
        builder.append("\nkey:" + key + ", value:" + bundle.getInt(key));
      } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
        builder.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
      } else {
        builder.append("\nkey:" + key + ", value:" + bundle.getString(key));
      }
    }
    return builder.toString();
  }
  
  @Override
  public void onReceive(Context context, Intent intent)
  {
    Bundle extras = intent.getExtras();
    Log.d("JPush", "[JpushReceiver] onReceive - " + intent.getAction() + ", extras: " + formatExtras(extras));
    // Each branch returns after handling its action, so at most one branch runs per broadcast.
    if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction()))
    {
      Log.d("JPush", "[JpushReceiver] 接收Registration Id : " + extras.getString(JPushInterface.EXTRA_REGISTRATION_ID));
      return;
    }
    if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction()))
    {
      Log.d("JPush", "[JpushReceiver] 接收到推送下来的自定义消息: " + extras.getString(JPushInterface.EXTRA_MESSAGE));
      return;
    }
    if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction()))
    {
      Log.d("JPush", "[JpushReceiver] 接收到推送下来的通知");
      Log.d("JPush", "[JpushReceiver] 接收到推送下来的通知的ID: " + extras.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
      return;
    }
    if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction()))
    {
      Log.d("JPush", "[JpushReceiver] 用户点击打开了通知");
      // The original intent is replaced by one for MainActivity that carries the same extras.
      intent = new Intent(context, MainActivity.class);
      intent.putExtras(extras);
      // NEW_TASK is required because the receiver's context is not an Activity. CLEAR_TOP reuses
      // an existing MainActivity and closes the activities above it.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
      context.startActivity(intent);
      return;
    }
    if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction()))
    {
      Log.d("JPush", "[JpushReceiver] 用户收到到RICH PUSH CALLBACK: " + extras.getString(JPushInterface.EXTRA_EXTRA));
      return;
    }
    if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction()))
    {
      // Defaults to false when the extra is absent.
      boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
      Log.w("JPush", "[JpushReceiver]" + intent.getAction() + " connected state change to " + connected);
      return;
    }
    Log.d("JPush", "[JpushReceiver] Unhandled intent - " + intent.getAction());
  }
}
