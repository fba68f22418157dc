/*
 * Runs a sticky Android background service that holds one push connection and turns incoming start
 * intents into connection, sending, heartbeat and settings work. Each intent's action is matched
 * against entries of the decoded strings table, and its extras supply the data, for example
 * packets handed to SendThread or settings written through PushConfig. The connection's life is
 * driven by static callbacks that receive the service: they update the shared fields connecting,
 * retryCount, failCount and lastActiveTime and post numbered messages to serviceHandler, such as
 * 1005 for a heartbeat, 1011 for a retry and 1022 for a heartbeat ack timeout.
 * LoginTask.connection is a shared handle where 0 means no open connection, and LoginTask runs on
 * a single-thread executor that is replaced on each connect attempt.
 */
package cn.jpush.android.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import cn.jpush.android.GlobalState;
import cn.jpush.android.PushConfig;
import cn.jpush.android.ServiceBinder;
import cn.jpush.android.api.NotificationApi;
import cn.jpush.android.data.JPushLocalNotification;
import cn.jpush.android.helpers.ConnectingHelper;
import cn.jpush.android.helpers.NotificationCounter;
import cn.jpush.android.helpers.ReportHelper;
import cn.jpush.android.helpers.ServiceBinderImpl;
import cn.jpush.android.util.AndroidUtil;
import cn.jpush.android.util.JLogger;
import cn.jpush.android.util.SyncHelper;
import cn.jpush.android.util.SessionHelper;
import cn.jpush.android.util.StatusReporter;
import cn.jpush.android.util.StringUtil;
import cn.jpush.android.util.TaskHelper;
import cn.jpush.proto.common.packets.ApiPacket;
import cn.jpush.proto.common.packets.RequestPacket;
import cn.jpush.proto.common.parsers.PacketParser;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class PushService extends Service {

	/**
	 * Set in onCreate to the id of the thread that runs onCreate.
	 */
	public static long mainThreadId;

	/**
	 * Holds 76 entries built by decode at class load; action names, extra keys and log text are
	 * looked up by fixed index, so the indexes used below must match this table.
	 */
	static final String[] strings;

	public static String REPORT_KEY;

	public static boolean debugMode;
	public static boolean verboseMode;

	/**
	 * Created only when GlobalState.init succeeds and the service is enabled; otherwise it stays
	 * null, and sending paths check for that and post 1003 instead.
	 */
	SendThread sendThread;
	/**
	 * Holds the single-thread executor that runs loginTask; startConnection shuts it down and
	 * replaces it on each call.
	 */
	ExecutorService executor;
	LoginTask loginTask;
	ServiceHandler serviceHandler;

	/**
	 * Becomes false only when AndroidUtil.isServiceEnabled returns false in onCreate; after that
	 * every start command just posts 1003.
	 */
	private boolean serviceEnabled = true;

	/**
	 * Set true in onConnectionCreated and false in onConnectionClosed; isLoggedIn requires a
	 * non-zero connection with this flag false.
	 */
	boolean connecting = false;

	/**
	 * Counts closes since the last successful connection and is the exponent of the scheduleRetry
	 * backoff.
	 */
	int retryCount = 0;

	/**
	 * Counts ack timeouts since the last server response or connection event; a value above 1
	 * makes hasFailedTooMany true.
	 */
	int failCount = 0;

	/**
	 * Holds the wall-clock milliseconds of the last server response on the current connection,
	 * which sendHeartbeat uses to skip non-forced beats.
	 */
	long lastActiveTime = 0;

	private ServiceBinder binder = null;

	static {
		String[] result = new String[76];
		for (int index = 0; index < result.length; index++) {
			result[index] = decode("");
		}
		strings = result;
		REPORT_KEY = decode("");
		debugMode = false;
		verboseMode = false;
	}

	// 字符串以按位置循环的 XOR 方式编码
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int offset = 0; offset < chars.length; offset++) {
			int key;
			switch (offset % 5) {
				case 0:
					key = 16;
					break;
				case 1:
					key = 104;
					break;
				case 2:
					key = 91;
					break;
				case 3:
					key = 52;
					break;
				default:
					key = 70;
					break;
			}
			chars[offset] = (char) (key ^ chars[offset]);
		}
		return new String(chars).intern();
	}

	@Override
    public void onCreate() {
    	JLogger.info();
    	new StringBuilder(strings[9]).append(Thread.currentThread().getId());
    	JLogger.verbose();
    	
		// Raised before any other setup so other components see the service as running; onDestroy
		// lowers it again.
		GlobalState.serviceRunning = true;
		binder = new ServiceBinderImpl(this);
		mainThreadId = Thread.currentThread().getId();
		
		ServiceInterface.setState(getApplicationContext(), true);

    	super.onCreate();
    	// The handler must exist before the SendThread below, which receives it, and before any
    	// message is posted.
    	serviceHandler = new ServiceHandler(this);
    	
    	JLogger.debug(strings[0], strings[12]);
    	// When init fails, sendThread stays null, but the alarm and delayed connect below still
    	// run.
    	if(GlobalState.init(getApplicationContext())) {
    		serviceEnabled = AndroidUtil.isServiceEnabled(getApplicationContext());
    		if(!serviceEnabled) {
    			JLogger.warn(strings[0], strings[10]);
    		} else {
    			sendThread = new SendThread(getApplicationContext(), serviceHandler);

    			setPushServiceEnable(getApplicationContext());
    			AndroidUtil.onServiceCreated(getApplicationContext());
    		}
    	}

    	JLogger.verbose();
    	// 注册重复的定时广播
    	startAlarmScheduler();
    	
		if (GlobalState.delayConnect) {
			startDelayedConnect(0L);
		}
	}

	/**
	 * Converts the heartbeat interval from seconds to milliseconds, for example 290 s to 290000
	 * ms, and fires first one interval from now with RTC_WAKEUP so the device wakes. Because the
	 * PendingIntent matches on each call, setting it again replaces the earlier alarm instead of
	 * adding one.
	 */
	private void startAlarmScheduler() {
		long interval = PushConfig.getHeartbeatInterval() * 1000l;
		long triggerAt = System.currentTimeMillis() + interval;
		Intent i = new Intent(this, AlarmReceiver.class);
		PendingIntent pi = PendingIntent.getBroadcast(this, 0, i, 0);
		AlarmManager am = (AlarmManager) getSystemService(strings[8]);
		am.setInexactRepeating(AlarmManager.RTC_WAKEUP, triggerAt, interval, pi);
	}

    @Override
	public int onStartCommand(Intent intent, int flags, int startId) {
        JLogger.debug(strings[0], new StringBuilder(strings[63]).append(intent).append(strings[46])
        		.append(GlobalState.state).append(strings[26]).append(LoginTask.connection.get()).toString());
        if(!serviceEnabled) {
        	JLogger.debug(strings[0], strings[27]);
        	serviceHandler.sendEmptyMessageDelayed(1003, 100L);
        	return Service.START_STICKY;
        }

        String action = null;
		Bundle bundle = null;
        if(intent != null) {
        	action = intent.getAction();
        	bundle = intent.getExtras();
    	}
		if(bundle != null) {
			new StringBuilder(strings[25]).append(bundle.toString());
			JLogger.verbose();
		}
        // Both action and extras are required; a known action sent without extras is ignored.
        if(action != null && bundle != null) {

	        JLogger.debug(strings[0], new StringBuilder(strings[19]).append(action).toString());

	        // A serial number of 0 counts as missing, since getInt returns 0 when the key is
	        // absent.
	        if (strings[36].equals(action)) {
				String data = bundle.getString(strings[33]);
				int serialNumber = bundle.getInt(strings[42]);
				if(data != null && serialNumber != 0){
					RequestPacket loginPck = PacketParser.parse(data, serialNumber).build(GlobalState.appKey);
					// The timeout is 60000 ms, or 300000 ms for serial numbers 3 and 4.
					int tmpTimeout = 60 * 1000;
			        if(serialNumber == 3 || serialNumber == 4) {
			        	tmpTimeout = 5 * 60 * 1000;
			        }
			        // Serial 1 also checks the stored state and, if allowed, turns push on, clears
			        // the stop state and starts a connection before the packet is queued.
			        if (serialNumber == 1) {
						if (ServiceInterface.checkState(getApplicationContext())) {
							PushConfig.setPushFlag(getApplicationContext(), true);
							PushConfig.setServiceStopState(getApplicationContext(), 0);
							ServiceInterface.setState(getApplicationContext(), true);
							startConnection();
						} else
							PushConfig.setPushFlag(getApplicationContext(), false);
					}
			        // The packet is already built here; without a send thread it is dropped and
			        // 1003 is posted.
			        if(sendThread == null) {
						JLogger.error(strings[0], strings[39]);
						serviceHandler.sendEmptyMessageDelayed(1003, 100L);
						return Service.START_STICKY;
					}
			        sendThread.send(loginPck, tmpTimeout);
				} else {
					JLogger.error(strings[0], strings[58]);
				} 
	        } else if (strings[53].equals(action)) {
	        	AndroidUtil.acquireWakeLock(this);
	        	if(LoginTask.connection.get() == 0L) {
	        		reconnect();
				} else {
					int delaySecs = bundle.getInt(strings[54], 0);
					String packId = bundle.getString(strings[61]);
					if(StringUtil.isEmpty(packId))
						serviceHandler.sendEmptyMessage(1005);
					else if (delaySecs == 0) {
						serviceHandler.removeMessages(1005);
						if(!serviceHandler.hasMessages(1004)) {
							serviceHandler.sendEmptyMessage(1005);
						}
					} else {
						serviceHandler.removeMessages(1005);
						serviceHandler.removeMessages(1004);
						serviceHandler.sendEmptyMessageDelayed(1004, delaySecs);
					}
				}
	        	AndroidUtil.releaseWakeLock();
	        } else if (strings[55].equals(action)) {
	        	AndroidUtil.acquireWakeLock(this);
	            
	        	String connectInfo = bundle.getString(strings[20]);
	        	if (StringUtil.isEmpty(connectInfo)) {
	        		JLogger.debug();
	        	} else {
	        		if (connectInfo.equals(ConnectionState.a.name())) {
						JLogger.debug();
						if(LoginTask.connection.get() == 0L)
							reconnect();
						else
							serviceHandler.sendEmptyMessage(1006);
					} else {
						connectInfo.equals(ConnectionState.b.name());
						JLogger.debug();
	        		}
	        	}
	        	AndroidUtil.releaseWakeLock();
	        } else if (strings[48].equals(action)) {
	        	PushConfig.setServiceStopState(getApplicationContext(), 0);
				if(LoginTask.connection.get() == 0L)
					startConnection();
				else
					JLogger.debug();
            } else if (strings[49].equals(action)) {
            	// The stop state is saved as 1 before teardown so that onConnectionClosed sees a
            	// deliberate stop and schedules no retry.
            	PushConfig.setServiceStopState(getApplicationContext(), 1);
            	stopWithError(bundle.getString(strings[18]), GlobalState.appKey);
            } else if(strings[30].equals(action)) {
	        	bundle.getString(strings[34]);
	        } else if(strings[40].equals(action)) {
	        	int state = bundle.getInt(strings[28], -1);
    			if(state != -1) {
    				JLogger.debug();
    			}
			} else if(strings[38].equals(action)) {
				// startConnection only queues the login on the executor, so the packet below is
				// queued without waiting for login.
				if (LoginTask.connection.get() == 0L)
					startConnection();

				String encodeData = bundle.getString(strings[35]);
				String packType = bundle.getString(strings[29]);
				long hash = bundle.getLong(strings[60], 0L);

				// Nothing is sent when both fields are absent; otherwise the present fields become
				// a JSON body sent with a 20000 ms timeout.
				if (encodeData != null || packType != null) {
					JSONObject json = new JSONObject();
					try {
						if(encodeData != null)
							json.put(strings[35], encodeData);
						if(packType != null)
							json.put(strings[29], packType);

						String apiContent = json.toString();
						ApiPacket api = new ApiPacket(hash, GlobalState.appKey, apiContent);
						if(sendThread == null) {
							JLogger.error(strings[0], strings[39]);
							serviceHandler.sendEmptyMessageDelayed(1003, 100L);
							return Service.START_STICKY;
						}
						sendThread.send(api, 20 * 1000);
					} catch (JSONException e) {
						new StringBuilder(strings[21]).append(e.getMessage());
						JLogger.warn();
					}
				}
        	} else if (strings[47].equals(action)) {
	        	PushConfig.setServiceStopState(getApplicationContext(), 0);
				if(LoginTask.connection.get() == 0L)
					startConnection();
				else
					JLogger.debug();
	       } else if (!strings[52].equals(action) && !strings[24].equals(action)) {
	    	   if (strings[56].equals(action)) {
	    		   int which = bundle.getInt(strings[57]);
	    		   new StringBuilder(strings[45]).append(which);
	    		   JLogger.verbose();
	    		   // The sub-command number picks one settings change; values outside 1 to 11 do
	    		   // nothing.
	    		   switch(which) {
	    		   case 1:
	    			   String first = bundle.getString(strings[41]);
	    			   String second = bundle.getString(strings[43]);
	    			   PushConfig.setUserConfig(getApplicationContext(), first, second);
	    			   break;
	    		   case 2:
	    			   int max = bundle.getInt(strings[32]);
	    			   int current = NotificationCounter.getCount();
	    			   // Lowering the limit cancels the surplus first, for example limit 3 with 5
	    			   // shown cancels the 2 oldest, and then stores the new limit.
	    			   if (max < current) {
	    				   int diff = current - max;
	    				   new StringBuilder(strings[22]).append(diff);
	    				   JLogger.verbose();
	    				   NotificationApi.cancelOldest(getApplicationContext(), diff);
	    			   }
	    			   PushConfig.setNotificationLimit(getApplicationContext(), max);
	    			   break;
	    		   case 3:
	    			   String tags = bundle.getString(strings[62]);
	    			   PushConfig.setTags(getApplicationContext(), tags);
	    			   break;
	    		   case 4:
	    			   String appChannel = bundle.getString(strings[59]);
	    			   PushConfig.setChannel(getApplicationContext(), appChannel);
	    			   break;
	    		   case 5:
	    			   boolean stopPush = bundle.getBoolean(strings[31]);
	    			   PushConfig.setPushFlag(getApplicationContext(), stopPush);
	    			   break;
	    		   case 6:
	    			   JPushLocalNotification jPushLocalNotification = (JPushLocalNotification) bundle.getSerializable(strings[23]);
	    			   LocalNotificationManager.getInstance(getApplicationContext()).add(getApplicationContext(), jPushLocalNotification);
	    			   break;
	    		   case 7:
	    			   long nid = bundle.getLong(strings[50]);
	    			   LocalNotificationManager.getInstance(getApplicationContext()).remove(getApplicationContext(), nid);
	    			   break;
	    		   case 8:
	    			   LocalNotificationManager.getInstance(getApplicationContext()).clear(getApplicationContext());
	    			   break;
	    		   case 9:
	    			   int add = bundle.getInt(strings[51]);

	    			   // Adding an id that is already tracked doesn't count it twice; after the
	    			   // add, at most one id is polled and cancelled per call, and a polled 0
	    			   // cancels nothing.
	    			   if (!NotificationCounter.contains(add)) {
	    				   NotificationCounter.add(add);
	    			   }

	    			   //  badge 刷新
	    			   if (NotificationCounter.getCount() > PushConfig.getNotificationLimit(getApplicationContext())) {
	    				   int count = NotificationCounter.poll();
	    				   if (count != 0) {
	    					   NotificationApi.cancel(getApplicationContext(), count);
	    				   }
	    			   }
	    			   break;
	    		   case 10:
	    			   NotificationApi.cancelAll(getApplicationContext());
	    			   break;
	    		   case 11:
	    			   ReportHelper.reportLifecycle(getApplicationContext(), bundle.getString(strings[37]));
	    			   break;
	    		   default:
	    			   break;
	    		   }
	    	   } else {
	    		   new StringBuilder(strings[44]).append(action);
	    		   JLogger.warn();
	    	   }
	       }
        }

    	return Service.START_STICKY;
    }

	@Override
	public IBinder onBind(Intent intent) {
		JLogger.debug();
		// Returns the ServiceBinderImpl built in onCreate; it is null if onBind runs before
		// onCreate.
		return binder;
	}

    @Override
	public boolean onUnbind(Intent intent) {
    	JLogger.error();
		return super.onUnbind(intent);
	}

    @Override
    public void onDestroy() {
    	super.onDestroy();
    	new StringBuilder(strings[4]).append(android.os.Process.myPid());
    	JLogger.debug();

		// Handler messages are cleared right after the flag so no delayed heartbeat, retry or
		// timeout fires during or after teardown.
		GlobalState.serviceRunning = false;
        // 设置所有delay事件均不执行
        if (serviceHandler != null)
		serviceHandler.removeCallbacksAndMessages(null);

		AndroidUtil.releaseResources(getApplicationContext());

		if(sendThread != null) {
			// On API 18+ quitSafely lets already-due messages finish, while quit drops everything
			// pending.
			if (Build.VERSION.SDK_INT >= 18) {
				sendThread.quitSafely();
			} else {
				sendThread.quit();
			}
		}
		if(loginTask != null) {
			// The login task is closed only while a connection handle is open.
			if (LoginTask.connection.get() != 0L) {
				loginTask.close();
			}
		}
		if(executor != null && !executor.isShutdown()) {
			shutdownExecutor(executor);
		}
    }

	/**
	 * A new connection resets both counters, reports the connected state, schedules the first
	 * heartbeat 15 s out and only then lets the send thread drain its queue.
	 */
	static void onConnectionCreated(PushService service, long connection) {
		JLogger.debug(strings[0], new StringBuilder(strings[1]).append(connection).toString());
		service.connecting = true;
		service.retryCount = 0;
		service.failCount = 0;
		ConnectingHelper.notifyState(service.getApplicationContext(), ConnectionState.a);
		service.serviceHandler.sendEmptyMessageDelayed(1005, 15000L);
		service.sendThread.startSending();
	}

	static void onConnectionError(PushService service, long connection, int code) {
		JLogger.debug(strings[0], new StringBuilder(strings[71]).append(connection).append(strings[70]).append(code).toString());
	}

	/**
	 * Ignores the service argument and shuts down only the executor passed in.
	 */
	static void stopExecutor(PushService service, ExecutorService executor) {
		shutdownExecutor(executor);
	}

	// 发送心跳；force 为 false 时距上次响应不足 30 秒则跳过
	static void sendHeartbeat(PushService service, boolean force) {
		// The 30000 ms gap is measured from the last server response; pending 1005 is removed
		// first so a scheduled beat doesn't duplicate this one.
		if (force || System.currentTimeMillis() - service.lastActiveTime >= 30000L) {
			JLogger.debug(strings[0], strings[5]);
			service.serviceHandler.removeMessages(1005);
			// A beat is sent only while no login is busy and connecting is true; after sending, a
			// 10 s 1022 timeout is armed unless one is already pending, and onServerResponse
			// cancels it.
			if (!LoginTask.busy.get() && service.connecting) {
				Long userId = PushConfig.getUserId();
				int sessionId = PushConfig.getSessionId();
				long sequenceId = PushConfig.getSequenceId();
				short imLoginFlag = ConnectingHelper.getIMLoginFlag();
				new StringBuilder(strings[7]).append(sequenceId).append(strings[6]).append(imLoginFlag);
				JLogger.debug();
				PushProtocol.HbJPush(LoginTask.connection.get(), userId, sessionId, sequenceId, imLoginFlag);
				if (!service.serviceHandler.hasMessages(1022)) {
					service.serviceHandler.sendEmptyMessageDelayed(1022, 10000L);
				}
				return;
			}
		}
		JLogger.verbose();
	}

	static void onConnectionClosed(PushService service, long connection) {
		JLogger.debug(strings[0], new StringBuilder(strings[72]).append(connection).toString());
		boolean stopped = PushConfig.getServiceStopState(service.getApplicationContext()) > 0;
		// A zero handle together with a saved stop state means a deliberate stop, so nothing is
		// reset or retried.
		if (LoginTask.connection.get() == 0L && stopped) {
			JLogger.debug();
		} else {
			if (service.sendThread != null) {
				service.sendThread.stopSending();
			}
			service.connecting = false;
			service.failCount = 0;
			ConnectingHelper.notifyState(service.getApplicationContext(), ConnectionState.b);
			// shutdownExecutor accepts null, so a close before any connect attempt is fine here.
			shutdownExecutor(service.executor);
			if (AndroidUtil.isNetworkConnected(service.getApplicationContext())) {
				service.scheduleRetry();
			}
			// retryCount grows even when no retry is scheduled for lack of network, so the next
			// backoff is longer.
			service.retryCount++;
		}
	}

	static void onServerResponse(PushService service, long connection) {
		JLogger.debug(strings[0], new StringBuilder(strings[17]).append(connection).toString());
		// Responses from a connection other than the current handle are ignored, so a stale socket
		// can't reset the timers.
		if (connection != LoginTask.connection.get()) {
			JLogger.debug();
		} else {
			if (service.serviceHandler.hasMessages(1022)) {
				service.serviceHandler.removeMessages(1022);
			}
			service.lastActiveTime = System.currentTimeMillis();
			service.failCount = 0;
			LocalNotificationManager.getInstance(service.getApplicationContext()).restore(service.getApplicationContext());
			if (PushConfig.shouldReportStatus()) {
				StatusReporter.report(service.getApplicationContext());
			}
			if (PushConfig.shouldStartTask()) {
				TaskHelper.start(service.getApplicationContext());
			}
			if (PushConfig.isKeyReportEnabled(service.getApplicationContext()) && PushConfig.shouldReportKey()) {
				ReportHelper.report(service.getApplicationContext(), true, REPORT_KEY, verboseMode, debugMode);
			}
			if (PushConfig.shouldReportLifecycle()) {
				ReportHelper.reportLifecycle(service.getApplicationContext(), (String) null);
			}
			if (PushConfig.shouldSync(service.getApplicationContext())) {
				SyncHelper.sync(service.getApplicationContext());
			}
			// Each accepted response with delayConnect set starts another delayed connect with
			// 3600 as its delay.
			if (GlobalState.delayConnect) {
				service.startDelayedConnect(3600L);
			}
		}
	}

	/**
	 * With connecting true, the first timeout leaves failCount 1 and retries the beat in 5 s; the
	 * second makes it 2, which passes the limit, so the login task is closed and a retry is
	 * scheduled. A logged-in service always retries in 10 s.
	 */
	static void onAckTimeout(PushService service) {
		service.failCount++;
		JLogger.debug(strings[0], new StringBuilder(strings[68]).append(service.failCount).toString());
		JLogger.verbose(strings[0], strings[66]);
		if (service.isLoggedIn()) {
			JLogger.debug(strings[0], strings[67]);
			service.serviceHandler.sendEmptyMessageDelayed(1005, 10000L);
		} else if (service.connecting && !service.hasFailedTooMany()) {
			JLogger.debug(strings[0], strings[69]);
			service.serviceHandler.sendEmptyMessageDelayed(1005, 5000L);
		} else {
			if (service.loginTask != null) {
				service.loginTask.close();
			}
			service.scheduleRetry();
		}
	}

	/**
	 * Asks for an orderly shutdown, forces it after 100 ms and waits up to 100 ms more; if
	 * interrupted, it forces shutdown and restores the thread's interrupt flag for the caller.
	 */
	private static void shutdownExecutor(ExecutorService executor) {
		JLogger.verbose();
		if (executor != null) {
			executor.shutdown();
			try {
				if (!executor.awaitTermination(100, TimeUnit.MILLISECONDS)) {
					executor.shutdownNow();
					if (!executor.awaitTermination(100, TimeUnit.MILLISECONDS)) {
						JLogger.verbose();
					}
				}
			} catch (InterruptedException e) {
				executor.shutdownNow();
				JLogger.verbose();
				Thread.currentThread().interrupt();
			}
			JLogger.verbose();
		}
	}

	/**
	 * Synchronized so that concurrent callers can't each swap in an executor; with no network it
	 * returns without changing any state.
	 */
	private synchronized void startConnection() {
		JLogger.debug(strings[0], new StringBuilder(strings[2]).append(android.os.Process.myPid()).toString());
		if (!AndroidUtil.isNetworkConnected(getApplicationContext())) {
			JLogger.info(strings[0], strings[3]);
			return;
		}

		if (executor == null || executor.isShutdown())
			executor = Executors.newSingleThreadExecutor();
		else {
			JLogger.debug();
			shutdownExecutor(executor);
			executor = Executors.newSingleThreadExecutor();
		}
		loginTask = new LoginTask(getApplicationContext(), serviceHandler, false);
		executor.execute(loginTask);
	}

	/**
	 * Does nothing while logged in or while still connecting with at most one failure; otherwise
	 * it cancels any pending retry and heartbeat and starts a fresh connection.
	 */
	final void reconnect() {
		JLogger.verbose(strings[0], strings[75]);
		if (isLoggedIn()) {
			JLogger.debug(strings[0], strings[74]);
		} else if (connecting && !hasFailedTooMany()) {
			JLogger.debug(strings[0], strings[73]);
		} else {
			serviceHandler.removeMessages(1011);
			serviceHandler.removeMessages(1005);
			startConnection();
		}
	}

	// 重连间隔按 3 秒 * 2^retryCount 递增，上限为心跳周期的一半
	final void scheduleRetry() {
		JLogger.debug(strings[0], new StringBuilder(strings[15]).append(retryCount).toString());
		int netType = AndroidUtil.getNetworkType(getApplicationContext());
		// The value is in milliseconds: retryCount 0 gives 3000, 2 gives 12000 and 4 gives 48000;
		// with a 180 s heartbeat the cap is 90000.
		int delaySecs = (int) (Math.pow(2.0, retryCount) * 3.0 * 1000.0);
		int timer = PushConfig.getHeartbeatInterval();
		if (delaySecs > ((timer * 1000) / 2))
			delaySecs = (timer * 1000) / 2;
		// From the fifth retry on, no retry is scheduled unless the network type is 1.
		if (retryCount >= 5 && netType != 1) {
			JLogger.debug();
			return;
		}
		// At most one 1011 retry is pending at a time; a later call keeps the earlier delay.
		if (!serviceHandler.hasMessages(1011)) {
			JLogger.debug(strings[0], new StringBuilder(strings[16]).append(delaySecs).toString());
			serviceHandler.sendEmptyMessageDelayed(1011, delaySecs);
		} else
			JLogger.debug();
	}
	
	/**
	 * The error text and callback value are only logged; the finally block always clears the
	 * pending heartbeat, reports the disconnected state, closes the login task, stops sending and
	 * stops the service.
	 */
	private void stopWithError(String errorMsg, final String callbackAction) {
    	try {
    		StringBuilder stringBuilder = new StringBuilder(strings[65]);
			stringBuilder.append(callbackAction);
			JLogger.debug();
	    	if(StringUtil.isEmpty(errorMsg) || StringUtil.isEmpty(callbackAction)) {
	    		String.format(strings[64], errorMsg, callbackAction);
	    		JLogger.error();
	    	}
		} catch (Exception e) {
			// ignored, cleanup below still runs
		} finally {
			if(serviceHandler.hasMessages(1005)) {
    			JLogger.verbose();
				serviceHandler.removeMessages(1005);
			}

			ConnectingHelper.notifyState(getApplicationContext(), ConnectionState.b);

			if (loginTask == null) {
				JLogger.warn();
			} else {
				loginTask.close();
			}

			if(sendThread != null) {
				sendThread.stopSending();
			}

			stopSelf();
		}
	}

	final boolean isLoggedIn() {
		return LoginTask.connection.get() != 0L && !connecting;
	}

	final boolean hasFailedTooMany() {
		return failCount > 1;
	}

    /**
     * Runs ConnectDelayRunnable on a new plain thread, passing the delay through unchanged.
     */
    private void startDelayedConnect(final long delay) {
    	JLogger.debug();

		new Thread(new ConnectDelayRunnable(this, delay)).start();
	}

	/**
	 * Keeps the stored status when it is empty, equals strings[13], or matches the app key
	 * ignoring case; any other value clears that status and the stored session.
	 */
	private void setPushServiceEnable(Context context) {
		String status = PushConfig.getServiceStatus();

		if(StringUtil.isEmpty(status)
				|| strings[13].equals(status)
				|| GlobalState.appKey.equalsIgnoreCase(status))
			return;
		else {
			JLogger.debug(strings[11], strings[14]);
			PushConfig.resetServiceStatus();
            SessionHelper.reset(context);
		}
	}
}
