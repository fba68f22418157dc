package com.obtaro.lonsdale.share;

import android.os.Handler;
import android.os.Message;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Turns SDK callbacks into Handler messages, so they are handled on the handler's thread. While
 * cancelled is true, every callback is dropped.
 */
class ShareToTencent$BaseUIListener
  implements IUiListener
{
  private boolean cancelled;
  private Handler handler;

  public void onCancel()
  {
    if (!this.cancelled)
    {
      Message message = this.handler.obtainMessage();
      message.what = 2;
      this.handler.sendMessage(message);
    }
  }

  public void onComplete(Object response)
  {
    if (!this.cancelled)
    {
      Message message = this.handler.obtainMessage();
      message.what = 0;
      message.obj = response;
      this.handler.sendMessage(message);
    }
  }

  public void onError(UiError error)
  {
    if (!this.cancelled)
    {
      Message message = this.handler.obtainMessage();
      message.what = 1;
      message.obj = error;
      this.handler.sendMessage(message);
    }
  }
}
