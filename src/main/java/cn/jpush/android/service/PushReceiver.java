/*
 * Routes each received intent by its action string, matched against entries of a string table
 * decoded once in the static initializer. After returning on a null intent, or when
 * cn.jpush.android.e.a is false for the application context, at most one branch runs. Package-data
 * actions strip a prefix from the data URI and pass the package name on. Other branches open a
 * serialized message's file through an activity, build and hand off a cn.jpush.android.data.a,
 * show a styled toast or re-broadcast the intent under a permission, or react to connectivity
 * changes by setting the shared flag b.b and calling ServiceInterface according to network state.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.util.ac;
import cn.jpush.android.util.an;

import java.io.File;

public class PushReceiver extends BroadcastReceiver {

	/**
	 * Every tag, action name, extra key and fixed text in onReceive is read from here by index, so
	 * reordering entries changes which action each branch matches.
	 */
	private static final String[] stringTable;
	
	public static cn.jpush.android.data.c cachedMessage = null;
	
	// every entry is stored XOR-encoded and decoded in place here
	static {
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", ""
		};
		// The loop reads encoded[pi] for each of the 52 slots, so encoded needs at least 52
		// entries.
		String[] parts = new String[52];
		for (int pi = 0; pi < parts.length; pi++) {
			String part = encoded[pi];
			char[] arrayOfChar = part.toCharArray();
			int length = arrayOfChar.length;
			int index = 0;
			// the first character is always decoded, then the rest in turn
			do {
				int key;
				// The key repeats every five positions: position 7 gives 7 % 5 = 2, so key 25, and
				// position 5 wraps back to key 55.
				switch (index % 5) {
					case 0:
						key = 55;
						break;
					case 1:
						key = 88;
						break;
					case 2:
						key = 25;
						break;
					case 3:
						key = 83;
						break;
					default:
						key = 29;
						break;
				}
				// XOR with the same key undoes itself, so one routine serves for both directions.
				arrayOfChar[index] = (char) (key ^ arrayOfChar[index]);
				index++;
			} while (index < length);
			// intern() makes equal table entries share one String instance.
			parts[pi] = new String(arrayOfChar).intern();
		}
		stringTable = parts;
	}
	
	
	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent == null) {
			ac.d(stringTable[44],stringTable[15]);
			return;
		}
		String action;
		// Any NullPointerException while reading the action or building the ac.b argument ends
		// handling after one call to ac.d.
		try {
			action = intent.getAction();
			ac.b(stringTable[44], stringTable[41] + action);
		} catch (NullPointerException e) {
			
			ac.d(stringTable[44], stringTable[31]);
			
			return;
		}
		
		Context appContext = context.getApplicationContext();

		
		if (!cn.jpush.android.e.a(appContext)) {
			return;
		}
		
		if (action.equals(stringTable[29])) {
			cn.jpush.android.util.p.c(context);
			ServiceInterface.c(context, 500);
		} else if(action.equals(stringTable[34])){
			
			String pkgName = intent.getDataString();
			if(pkgName == null){
				
				ac.d(stringTable[44], action + stringTable[35]);
				return;
			}
			
			// Needs more than eight non-blank characters and the prefix held in stringTable[21];
			// since the untrimmed string is at least as long, substring(8) below leaves at least
			// one character.
			if(pkgName.trim().length() <= 8 || !pkgName.startsWith(stringTable[21])){
				ac.d(stringTable[44], stringTable[6]+pkgName);
				return;
			}
			
			// Example: a 12-character data string keeps its last 4 characters as the package name
			// for the calls below.
			pkgName = pkgName.substring(8); 
			
			// The stored record is read before r.a and ServiceInterface.a run for the same
			// package.
			String todo = cn.jpush.android.data.b.a(context, pkgName);
			
			cn.jpush.android.helpers.i.a(context, r.a(pkgName));
			
			ServiceInterface.a(context.getApplicationContext(), pkgName);

			
			try{
				if(!TextUtils.isEmpty(todo)){
					String[] values = todo.split("");
	        	// values[0] is used as the app key and passed with 1002; type and messageId stay
	        	// empty when there are too few fields, so with two fields the call at the end
	        	// receives appKey.
	        	if(values.length > 0){
	        		String appKey = values[0];
	        		
	        		cn.jpush.android.helpers.i.a(appKey, 1002, context);
	        		
		        	String type    = "";
		        	if(values.length >= 2)
		        		type    = values[1];
		        	
		        	String messageId = "";
		        	if(values.length >= 3)
		        		messageId = values[2];
		        	
		        	ac.e();
		        	
					// When type equals stringTable[7] the check is skipped; otherwise a false
					// result from util.b.a for this package and type leads to the 1100 call.
					if (!type.equals(stringTable[7]) && !cn.jpush.android.util.b.a(context, pkgName, type)){
					
						ac.b();
						cn.jpush.android.helpers.i.a(appKey, 1100, context);
					}
					
					// Passes messageId unless an.a returns true for it, in which case appKey is
					// passed instead.
					cn.jpush.android.api.m.a(context, an.a(messageId)?appKey:messageId);
	        	}
				}
			}catch(Exception e){
				e.getMessage();
				ac.e();
			}
		} else if(action.equals(stringTable[13])){
			
			String pkgName = intent.getDataString();
			if(pkgName == null){
				
				ac.d(stringTable[44], action + stringTable[35]);
				return;
			}
			
			if(pkgName.trim().length() <= 8 || !pkgName.startsWith(stringTable[21])){
				ac.d(stringTable[44], stringTable[6]+pkgName);
				return;
			}
			
			pkgName = pkgName.substring(8); 
			
			// Same prefix checks as the branch above, but calls r.b and does no record lookup.
			cn.jpush.android.helpers.i.a(context, r.b(pkgName));
			
			ServiceInterface.a(context.getApplicationContext(), pkgName);

			
		}else if(action.equals(stringTable[46])){
			
			ServiceInterface.b(context);
		}
		else if(action.equals(stringTable[3])){
			
			cn.jpush.android.data.c message = (cn.jpush.android.data.c)intent.getSerializableExtra(stringTable[10]);
        	// Returns unless the extra is present and message.a() is true; the cast below then
        	// requires a cn.jpush.android.data.i.
        	if(message == null || !message.a())
        		return;
        	
        	cn.jpush.android.helpers.i.a(message.c, 1015, context);
        	
        	cn.jpush.android.data.i m = (cn.jpush.android.data.i)message;

			Intent activityIntent = new Intent();
			// Starting an activity from a receiver's context needs FLAG_ACTIVITY_NEW_TASK; without
			// it startActivity fails.
			activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activityIntent.setAction(stringTable[16]);
			// m.P is used as a file path and turned into a file URI with the MIME type from
			// stringTable[48].
			activityIntent.setDataAndType(Uri.fromFile(new File(m.P)), stringTable[48]);
        	
			context.startActivity(activityIntent);
		}
		else if(action.startsWith(stringTable[11])){
			
			// A missing extra gives 0, and only type 0 goes through the two early-return checks.
			int type = intent.getIntExtra(stringTable[23], 0);
			StringBuilder sb = new StringBuilder(stringTable[24]);
			sb.append(type);
			ac.b();
			if(type == 0){
				if(ServiceInterface.d(context)){
					ac.c();
					return;
				}
				else if(!cn.jpush.android.util.b.m(context)){
					ac.c();
					return;
				}
			}
			
			String msgId = intent.getStringExtra(stringTable[4]);
			if(an.a(msgId)){
				ac.d(stringTable[44], stringTable[9]);
				return;
			}
			String msgType = intent.getStringExtra(stringTable[27]);
			String pkgName    = intent.getStringExtra(stringTable[0]);
			String props = intent.getStringExtra(stringTable[49]);
			
			cn.jpush.android.data.a message = cn.jpush.android.helpers.f.a(context, msgId, pkgName, msgType, props);
			// Nothing is handed off when helpers.f.a cannot build a message from the extras.
			if(message == null){
				ac.d();
				return;
			}
			message.h = true;
			
			cn.jpush.android.helpers.f.a(context, message);
			// abortBroadcast only takes effect for an ordered broadcast, stopping lower-priority
			// receivers from getting it.
			abortBroadcast();
		}
		else if(action.startsWith(stringTable[45])){
			boolean simple_toast = intent.getBooleanExtra(stringTable[39], false);
			if(simple_toast){
				String toast = intent.getStringExtra(stringTable[26]);
				int textstyle = intent.getIntExtra(stringTable[33], -1);
				// Also -1 when the extra is absent; extraMsg, when an.a returns false for it,
				// replaces the toast text.
				if(textstyle == -1){
					String extraMsg = intent.getStringExtra(stringTable[37]);
					//set normal toast
					Toast t = Toast.makeText(context, toast, Toast.LENGTH_LONG);
					android.view.View view = t.getView(); 
			        // The text is changed only when the toast's view is a LinearLayout whose first
			        // child is a TextView; any other layout is shown unchanged.
			        if(view instanceof LinearLayout){  
			            LinearLayout linearLayout = (LinearLayout)view; 
			            View child = linearLayout.getChildAt(0); 
			            if(child instanceof TextView){  
			                TextView messageTextView = (TextView)child; 
			                if(!an.a(extraMsg))
			                	messageTextView.setText(extraMsg); 
			                messageTextView.setTextSize(13.0f);
			            } 
			        } 
			        t.show();
				}
				else if(!an.a(toast)){
					String appStyle = stringTable[12];
					String numberStyle = stringTable[30];
					String msgtypeStyle  = stringTable[14];
					String boxidStyle = stringTable[18];
					// Styles 1 and 2 swap the number and box id segments; any other value keeps
					// the defaults.
					switch(textstyle){
						case 1: 
							numberStyle = stringTable[32];
							boxidStyle = stringTable[19];
							break;
							
						case 2: 
							numberStyle = stringTable[5];
							boxidStyle = stringTable[1];
							break;
					}
					StringBuilder sb = new StringBuilder();
					// Span offsets below index into this concatenation, so the order of appends
					// must match them.
					sb.append(appStyle).append(toast).append(numberStyle).append(msgtypeStyle).append(boxidStyle).append(stringTable[38]);
					SpannableStringBuilder builder = new SpannableStringBuilder(sb);
					int start = appStyle.length();
					int end   = start + toast.length();
					// The same opaque ARGB colour is used for all three spans.
					ForegroundColorSpan span = new ForegroundColorSpan(0xFF3197FF);
					builder.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					
					// Example: appStyle length 4 and toast length 6 give a first span of 4..10;
					// numberStyle of length n starts at 10, so this span runs 12..10+n and leaves
					// out its first two characters.
					start = end + 2;
					end   = start + numberStyle.length() - 2;
					span = new ForegroundColorSpan(0xFF3197FF);
					builder.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					
					// Skipping msgtypeStyle puts start at the beginning of boxidStyle, so the
					// third span covers it exactly.
					start = end + msgtypeStyle.length();
					end   = start + boxidStyle.length();
					span = new ForegroundColorSpan(0xFF3197FF);
					builder.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					
					Toast t = Toast.makeText(context, toast, Toast.LENGTH_LONG);
					android.view.View view = t.getView(); 
			        if(view instanceof LinearLayout){  
			            LinearLayout linearLayout = (LinearLayout)view; 
			            View child = linearLayout.getChildAt(0); 
			            if(child instanceof TextView){  
			                TextView messageTextView = (TextView)child; 
			                if(builder != null)
			                messageTextView.setText(builder); 
			                messageTextView.setTextSize(13.0f);
			            } 
			        } 
			        t.show();
				}
			}
			else{
				
				String title = intent.getStringExtra(stringTable[28]);
				if(!an.a(title)){
					String source = intent.getStringExtra(stringTable[25]);
					StringBuilder sbdug = new StringBuilder(stringTable[43]);
					sbdug.append(source);
					ac.b();
					
					// reported unless the source is present but empty
					if(!"".equals(source)){
					
						cn.jpush.android.helpers.i.a(title, 1000, context);
					}
				}
				
				// When util.b.a returns false for this action name, util.b.e is called and nothing
				// is forwarded.
				String pkg = stringTable[47];
				if(!cn.jpush.android.util.b.a(context, pkg, true)){
					ac.b(stringTable[44], stringTable[42]);
					
					cn.jpush.android.util.b.e(context);
					
					return;
				}
				
				Intent manualIntent = new Intent(pkg);
				// All extras are copied; the category is the catalog extra, or this app's package
				// name when an.a returns true for it.
				manualIntent.putExtras(intent.getExtras());
				
				String catalog = intent.getStringExtra(stringTable[17]);
				if(an.a(catalog)){
					catalog = context.getPackageName();
				}
				manualIntent.addCategory(catalog);
				
				StringBuilder sb = new StringBuilder(stringTable[8]);
				sb.append(catalog);
				ac.c();
				
				// Only receivers holding the permission named catalog plus the suffix in
				// stringTable[2] get the forwarded intent.
				context.sendBroadcast(manualIntent, catalog + stringTable[2]);
			}
		}
		else if (action.equalsIgnoreCase(stringTable[36])) {
			NetworkInfo network = intent.getParcelableExtra(stringTable[51]);
			if (network == null) {
				
				ac.d();
				return;
			}

			StringBuilder sb = new StringBuilder(stringTable[20]);
			sb.append(network.toString());
			ac.b();

			// MMS and SUPL network types are ignored and end handling.
			if(ConnectivityManager.TYPE_MOBILE_MMS != network.getType() && ConnectivityManager.TYPE_MOBILE_SUPL != network.getType()){
			
				boolean isNetworkConnected = false;
				// A true value at stringTable[40] is handled like a disconnect even when the state
				// reads CONNECTED, because it is checked first.
				if (intent.getBooleanExtra(stringTable[40], false)) {
					
					ac.b();
				
					b.b = false;
					
					ServiceInterface.f(context);
					
				} else if (NetworkInfo.State.CONNECTED == network.getState()) {
					
					ac.b();
					
					ServiceInterface.e(context);
					isNetworkConnected = true;
					b.b = true;
					
					// DownloadService.a(context) runs only on CONNECTED, and only when
					// DownloadService.a() returns true.
					if(DownloadService.a())
						DownloadService.a(context);
				} else if (NetworkInfo.State.DISCONNECTED == network.getState()) {
					
					ac.b();
					
					b.b = false;
					ServiceInterface.f(context);
				} else {
					sb = new StringBuilder(stringTable[50]);
					sb.append(network.getState()).append(stringTable[22]);
					
					ac.b();
				}
				// Receives true only from the CONNECTED branch; every other state passes false.
				cn.jpush.android.util.b.a(context, isNetworkConnected);
			}
			else{
				ac.b();
				
				return;
			}
		}
		
	}
}
