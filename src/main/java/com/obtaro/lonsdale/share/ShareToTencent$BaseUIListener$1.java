package com.obtaro.lonsdale.share;

import android.os.Handler;
import android.os.Message;

import com.tencent.tauth.UiError;
import com.obtaro.lonsdale.utils.Trace;

class ShareToTencent$BaseUIListener$1
  extends Handler
{
  /**
   * Codes match BaseUIListener: 0 is complete and is ignored, and 1 is an error with the UiError
   * in obj. 2 is cancel, which falls out of the switch to the ON_CANCEL log.
   */
  public void handleMessage(Message message)
  {
    UiError error;
    switch (message.what)
    {
    case 0:
    default:
      return;
    case 1:
      error = (UiError)message.obj;
      Trace.debug("shareqq", "errorMsg:" + error.errorMessage + "errorDetail:" + error.errorDetail);
      return;
    case 2:
    }
    Trace.debug("shareqq", "ON_CANCEL");
  }
}
