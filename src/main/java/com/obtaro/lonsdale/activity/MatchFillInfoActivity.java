/*
 * Builds a fill-in form at runtime from a JSON description passed in the launching intent,
 * collects one answer per field, and posts all answers with the user and activity ids. onCreate
 * reads the intent first, so formValues is filled before initViews turns each entry into a row of
 * views, and setListeners then wires the title bar. Each row's listeners keep a small map of field
 * name to answer inside the shared selectedResults list. The confirm button sends only when that
 * list holds as many maps as there are fields, and a "200" reply closes the screen.
 */
package com.obtaro.lonsdale.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.entries.taglist.TagConnectorFormValue;
import com.obtaro.lonsdale.utils.SharedPreferencesUtils;
import com.obtaro.lonsdale.utils.ToastUtils;
import com.obtaro.lonsdale.utils.Trace;
import com.obtaro.lonsdale.view.CommonBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map.Entry;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchFillInfoActivity extends Activity
{
	private CommonBar titleBar;
	private LinearLayout formContainer;
	private String connectorFormValue;
	private JSONObject formJson;
	private JSONArray preDataArray;
	/**
	 * Tracks which of the two sex labels is shown, 1 for the first and 2 for the second;
	 * sexClickListener flips it on each tap.
	 */
	int sexIndex = 1;
	private String activityId;
	/**
	 * Holds the fields parsed from data_pre, in order; their count is the number submitForm
	 * expects selectedResults to reach.
	 */
	private ArrayList<TagConnectorFormValue> formValues = new ArrayList<TagConnectorFormValue>();
	/**
	 * Holds one map per answered field, keyed by the field's name; listeners remove their own map
	 * before adding it, so each map appears once and the list size counts answered fields.
	 */
	ArrayList<HashMap<String, String>> selectedResults = new ArrayList<HashMap<String, String>>();
	/**
	 * Answer map shared by the "sex" radio row, always stored under the key "sex".
	 */
	HashMap<String, String> sexValues = new HashMap<String, String>(); 
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_match_fill_info);
		readIntentData();
		initViews();
		setListeners();
	}
	
	private void readIntentData()
	{
		Intent intent = getIntent();
		// Expected to be JSON text with a data_pre array of objects, each carrying title, value,
		// type and name.
		connectorFormValue = intent.getStringExtra("connector_form_value");
		activityId = intent.getStringExtra("activity_id");
		if(!TextUtils.isEmpty(connectorFormValue))
		{
			try
			{
				formJson = new JSONObject(connectorFormValue);
				preDataArray = formJson.optJSONArray("data_pre");
				if(preDataArray != null && preDataArray.length() > 0)
				{
					for(int i = 0 ; i < preDataArray.length() ; i++)
					{
						// getString throws when a key is missing, and the catch below then ends
						// the loop, so items read before the bad one stay and later ones are
						// dropped.
						JSONObject item = preDataArray.getJSONObject(i);
						TagConnectorFormValue formValue = new TagConnectorFormValue();
						formValue.title = item.getString("title");
						formValue.value = item.getString("value");
						formValue.type = item.getString("type");
						formValue.name = item.getString("name");
						formValues.add(formValue);
					}
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			
		}
	}
	
	private void initViews()
	{
		titleBar = (CommonBar) findViewById(R.id.title_bar);
		formContainer = (LinearLayout) findViewById(R.id.ll_form_container);
		
		// Only the top margin uses padding_normal; every other inner padding uses the padding
		// variable below.
		int paddingTop = getResources().getDimensionPixelOffset(R.dimen.padding_normal);
		int padding = getResources().getDimensionPixelOffset(R.dimen.padding_small_laege);
		// This one LayoutParams object is shared by every row, so all rows get the same top
		// margin.
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, paddingTop, 0, 0);
		for(final TagConnectorFormValue formValue : formValues)
		{
			LinearLayout layoutItem = new LinearLayout(this);
			layoutItem.setBackgroundColor(getResources().getColor(R.color.white));
			layoutItem.setOrientation(LinearLayout.VERTICAL);
			layoutItem.setLayoutParams(layoutParams);
			
			TextView tvTitle = new TextView(this);
			tvTitle.setTextSize(12f);
			tvTitle.setTextColor(getResources().getColor(R.color.text_gray_color));
			tvTitle.setText(formValue.title);
			tvTitle.setPadding(padding, padding, padding, padding);
			
			if(TextUtils.equals("text", formValue.type))
			{
				EditText etName = new EditText(this);
				etName.setBackground(null);
				etName.setTextSize(14);
				etName.setTextColor(getResources().getColor(R.color.text_black_color));
				etName.setPadding(padding, 0, padding, padding);
				etName.setSingleLine();
				
				layoutItem.addView(tvTitle);
				layoutItem.addView(etName);
				
				final HashMap<String, String> valueMap = new HashMap<String, String>();
				etName.addTextChangedListener(new TextWatcher()
				{
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count)
					{
						// Non-empty text stores the latest value and re-adds the map; clearing the
						// field removes the map, so the field stops counting toward submitForm's
						// check.
						if(!TextUtils.isEmpty(s))
						{
							valueMap.put(formValue.name, s.toString());
							if(selectedResults.contains(valueMap))
							{
								selectedResults.remove(valueMap);
							}
							selectedResults.add(valueMap);
						}
						else
							selectedResults.remove(valueMap);
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after)
					{
					}
					
					@Override
					public void afterTextChanged(Editable s)
					{
					}
				});
			}
			else if(TextUtils.equals("textarea", formValue.type))
			{
				// Handled like the text row except that setSingleLine is not called, so the input
				// can wrap over several lines.
				EditText etContent = new EditText(this);
				etContent.setBackground(null);
				etContent.setTextSize(14);
				etContent.setTextColor(getResources().getColor(R.color.text_black_color));
				etContent.setPadding(padding, 0, padding, padding);
				
				layoutItem.addView(tvTitle);
				layoutItem.addView(etContent);
				
				final HashMap<String, String> valueMap = new HashMap<String, String>();
				etContent.addTextChangedListener(new TextWatcher()
				{
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count)
					{
						if(!TextUtils.isEmpty(s))
						{
							valueMap.put(formValue.name, s.toString());
							if(selectedResults.contains(valueMap))
							{
								selectedResults.remove(valueMap);
							}
							selectedResults.add(valueMap);
						}
						else
							selectedResults.remove(valueMap);
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after)
					{
					}
					
					@Override
					public void afterTextChanged(Editable s)
					{
					}
				});
			}
			else if(TextUtils.equals("radio", formValue.type))
			{
				// The "sex" radio ignores value and toggles between two fixed labels; the first
				// label is preselected and recorded at once, so the field counts as answered
				// without a tap.
				if(TextUtils.equals("sex", formValue.name))
				{
					LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					TextView tvSex = new TextView(this);
					tvSex.setLayoutParams(params);
					tvSex.setTextSize(12f);
					tvSex.setTextColor(getResources().getColor(R.color.text_black_color));
					tvSex.setText("男");
					tvSex.setPadding(padding, 0, padding, padding);
					tvSex.setOnClickListener(sexClickListener);
					
					layoutItem.addView(tvTitle);
					layoutItem.addView(tvSex);
					sexValues.put("sex", "男");
					if(selectedResults.contains(sexValues))
					{
						selectedResults.remove(sexValues);
					}
					selectedResults.add(sexValues);
				}
				else
				{
					// Other radio groups: a TextView that steps through the options of value, the first one chosen
					try
					{
						// value holds a JSON array of option strings; getString(0) below throws on
						// an empty array, which lands in the catch before the row gets its views
						// or an answer.
						final JSONArray options = new JSONArray(formValue.value);
						final HashMap<String, String> valueMap = new HashMap<String, String>();
						final TextView tvOption = new TextView(this);
						// A one-element array lets the anonymous listener below update the chosen
						// index.
						final int[] chosen = {0};
						tvOption.setTextSize(12f);
						tvOption.setTextColor(getResources().getColor(R.color.text_black_color));
						tvOption.setText(options.getString(0));
						tvOption.setPadding(padding, 0, padding, padding);
						tvOption.setOnClickListener(new OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								// Steps round the options and wraps at the end: with three
								// options, successive taps give 1, 2, 0.
								chosen[0] = (chosen[0] + 1) % options.length();
								tvOption.setText(options.optString(chosen[0]));
								valueMap.put(formValue.name, options.optString(chosen[0]));
							}
						});
						layoutItem.addView(tvTitle);
						layoutItem.addView(tvOption);
						// Recorded before any tap, so this field counts as answered from the start
						// with the first option.
						valueMap.put(formValue.name, options.getString(0));
						selectedResults.add(valueMap);
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
			}
			else if(TextUtils.equals("checkbox", formValue.type))
			{
				layoutItem.addView(tvTitle);
				
				try
				{
					JSONArray values = new JSONArray(formValue.value);
					LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.checkbox_height));
					params.setMargins(padding, 0, padding, padding);
					// selectedValues keeps the checked labels in the order they were checked, and
					// valueMap holds their '#'-joined form.
					final ArrayList<String> selectedValues = new ArrayList<String>();
					final HashMap<String, String> valueMap = new HashMap<String, String>();
					if(values.length() > 0)
					{
						for(int i = 0 ; i < values.length() ;i ++)
						{
							final CheckBox checkBox = new CheckBox(this);
							checkBox.setLayoutParams(params);
							checkBox.setText(values.getString(i));
							checkBox.setTextSize(14f);
							checkBox.setTextColor(getResources().getColor(R.color.text_gray_color));
							// With the button drawable removed, the text colour is the only
							// visible sign of the checked state.
							checkBox.setButtonDrawable(null);
							checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener()
							{
								
								@Override
								public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
								{
									if(isChecked)
									{
										checkBox.setTextColor(getResources().getColor(R.color.text_black_color));
										if(!selectedValues.contains(checkBox.getText().toString()))
										{
											selectedValues.add(checkBox.getText().toString());
											// For example, checking "A" and then "C" stores "A#C"
											// under the field's name.
											valueMap.put(formValue.name, joinValues(selectedValues));
										}
									}
									else
									{
										if(selectedValues.contains(checkBox.getText().toString()))
										{
											// Unchecking is honoured only while another label
											// stays selected; with one left, the next branch
											// undoes it.
											if(selectedValues.size() > 1)
											{
												checkBox.setTextColor(getResources().getColor(R.color.text_gray_color));
												selectedValues.remove(checkBox.getText().toString());
												valueMap.put(formValue.name, joinValues(selectedValues));
											}
											else if(selectedValues.size() == 1)
											{
												// At least one option has to stay checked
												checkBox.setChecked(true);
											}
										}
									}
									// Runs after every change, so the field counts from its first
									// check onward; until a box is checked, this field has no map
									// in selectedResults.
									if(selectedResults.contains(valueMap))
									{
										selectedResults.remove(valueMap);
									}
									selectedResults.add(valueMap);
								}
							});
							layoutItem.addView(checkBox);
						}
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
			formContainer.addView(layoutItem);
		}
	}
	
	// Joins the values with '#' as separator
	final String joinValues(ArrayList<String> values)
	{
		// For example, [a, b, c] gives "a#b#c", and an empty list gives an empty string.
		StringBuffer buffer = new StringBuffer();
		for(int i = 0 ; i < values.size() ; i++)
		{
			if(i != values.size() - 1)
				buffer.append(values.get(i) + "#");
			else
				buffer.append(values.get(i));
		}
		
		return buffer.toString();
	}
	
	private void setListeners()
	{
		titleBar.setBackListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		titleBar.setConfirmListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				submitForm();
			}
		});
	}
	
	private OnClickListener sexClickListener = new OnClickListener()
	{
		
		@Override
		public void onClick(View v)
		{
			TextView tvSex = (TextView) v;
			// Alternates the shown label and the stored value together, then re-adds the shared
			// map so it is listed once.
			if(sexIndex == 1)
			{
				tvSex.setText("女");
				sexValues.put("sex", "女");
				sexIndex = 2;
			}
			else
			{
				tvSex.setText("男");
				sexValues.put("sex", "男");
				sexIndex = 1;
			}
			if(selectedResults.contains(sexValues))
			{
				selectedResults.remove(sexValues);
			}
			selectedResults.add(sexValues);
		}
	};
	
	final void submitForm()
	{
		// Compares counts only; since each field adds at most one map, equal sizes mean every
		// field has an answer.
		if(selectedResults.size() != formValues.size())
		{
			ToastUtils.showToastWithInterval(this, "请先完善资料,所有资料为必填项", 1000L);
		}
		else
		{
			PostFormBuilder postFormBuilder = OkHttpUtils.post().url("https://api.app.example/activity_from_addition");
			// The user id comes from preferences, falling back to the default passed to loadValue
			// when none was saved.
			postFormBuilder.addParams("user_id", getSavedUserId());
			postFormBuilder.addParams("activity_id", activityId);
			// Each map's entries become form parameters named after their field, each map holding
			// a single key.
			for(HashMap<String, String> params : selectedResults)
			{
				for(Entry<String, String> entry : params.entrySet())
				{
					postFormBuilder.addParams(entry.getKey(), entry.getValue());
				}
			}
			// Only onResponse acts on the result; onError has an empty body, so a failed request
			// leaves the screen unchanged.
			postFormBuilder.build().execute(new StringCallback()
			{
				
				@Override
				public void onError(Call call, Exception e)
				{
					
				}

				@Override
				public void onResponse(String response)
				{
					Trace.log("dev", response);
					try
					{
						JSONObject result = new JSONObject(response);
						String code = result.optString("code");
						String message = result.optString("message");
						// A "200" code shows the server message and closes the screen; "400" shows
						// it and stays open; any other code or an unparsable body changes nothing
						// visible.
						if(TextUtils.equals("200", code))
						{
							ToastUtils.showToastWithInterval(MatchFillInfoActivity.this, message, 1000L);
							finish();
						}
						else if(TextUtils.equals("400", code))
						{
							ToastUtils.showToastWithInterval(MatchFillInfoActivity.this, message, 1000L);
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
			});
		}
	}
	
	private String getSavedUserId()
	{
		// The value is cast to String, so whatever loadValue returns for "user_id" must be a
		// String.
		return (String) SharedPreferencesUtils.loadValue(this, "user_id", "");
	}
	
}
