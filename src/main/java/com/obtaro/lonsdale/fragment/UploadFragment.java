/*
 * Lets the user pick a gallery image, fill in descriptive fields and post everything as one form
 * to an upload endpoint. Tapping the tip area opens the picker, and onActivityResult stores the
 * chosen file path, its extension and a quarter-scale preview bitmap in fields. Tapping the
 * action-bar upload icon runs getParmter, which reads those fields and the text inputs into a map.
 * UploadPhoto then checks the map, shows a progress dialog and sends it with Volley. A 200 reply
 * opens a dialog to keep uploading or view works; the radio group sets the category sent as
 * "plate".
 */
package com.obtaro.lonsdale.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.activity.MainActivity;
import com.obtaro.lonsdale.app.LonsdaleApplication;
import com.obtaro.lonsdale.entity.HomePageBean;
import com.obtaro.lonsdale.request.BaseResponse;
import com.obtaro.lonsdale.utils.SharePreferenceUtil;
import com.obtaro.lonsdale.utils.ToastUtils;
import com.obtaro.lonsdale.utils.Tools;
import com.obtaro.lonsdale.utils.Trace;
import com.obtaro.lonsdale.view.CustomProgressDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

/**
 * Pick state (picturePath, Extension, bitmap) is written only by onActivityResult and read later
 * by getParmter, so a picture must be chosen before an upload can be sent.
 */
public class UploadFragment extends Fragment {

	private RelativeLayout rl_tip;
	private PullToRefreshGridView mPullRefreshGridView;
	private ViewPager viewPager;
	private ImageLoader mImageLoader;
	private Bitmap bitmap = null;
	private ImageView iv_select_photo,iv_upload;
	private EditText et_photo_name,et_photo_desc,et_photo_parmter,et_photo_mark,et_school;
	private RadioGroup mRadioGroup;
	private String picturePath;
	private HomePageBean data;
	private static final String TAG ="UploadFragment";
	private Context context;
	/**
	 * Request code that links the picker intent started from rl_tip to the branch in
	 * onActivityResult.
	 */
	private final int RESULT_LOAD_IMAGE = 101;
	private CustomProgressDialog customProgressDialog;
	/**
	 * Stays "jpg" until a picked file's name supplies another extension; it is used only in the
	 * data-URL prefix.
	 */
	private String Extension = "jpg";
	private final String PNG = "png";
	private final String JPG = "jpg";
	private final String GIF = "gif";
	/**
	 * Sent as "plate". The default matches the rb_travel branch below, and only the two known
	 * radio ids change it.
	 */
	private String mCurrentType ="2015";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
								 Bundle savedInstanceState) {
		context =inflater.getContext();
		
		View rootView = inflater.inflate(R.layout.upload_photo_layout, container, false);
		initUI(rootView);
		return rootView;
	}
	private void initUI(View parent) {
		// The upload icon sits in the host activity's action-bar custom view, so that view must be
		// set before this fragment builds its UI, or the lookup fails.
		iv_upload=(ImageView) getActivity().getActionBar().getCustomView().findViewById(R.id.iv_uploadfile);
		
		rl_tip =(RelativeLayout) parent.findViewById(R.id.rl_tip);
		iv_select_photo=(ImageView) parent.findViewById(R.id.iv_select_photo);
		et_photo_name=(EditText) parent.findViewById(R.id.et_photo_name);
		et_photo_desc=(EditText) parent.findViewById(R.id.et_photo_desc);
		et_photo_parmter=(EditText) parent.findViewById(R.id.et_photo_parmter);
		et_photo_mark=(EditText) parent.findViewById(R.id.et_photo_mark);
		et_school=(EditText) parent.findViewById(R.id.et_photo_college);
		mRadioGroup = (RadioGroup) parent.findViewById(R.id.radio_group);
		 rl_tip.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    Intent i = new Intent(
					                       			Intent.ACTION_PICK,
					                       			android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					                       	startActivityForResult(i, RESULT_LOAD_IMAGE);
				
			}
		});
		 iv_upload.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					UploadPhoto(getParmter());
				}
			});
		 //选择分类的单选按钮
		 mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == R.id.rb_travel){
					mCurrentType="2015";
					et_school.setVisibility(View.INVISIBLE);
					Trace.e(TAG, "You Select 2015");
				}else if(checkedId ==R.id.rb_image){
					mCurrentType="dc";
					et_school.setVisibility(View.VISIBLE);
					Trace.e(TAG, "You Select DC");
				}
				
				
			}
		});
	}
	/**
	 * Reads the user's phone and id, the text fields and the token before the picture check, then
	 * returns null if no bitmap was picked. Otherwise it returns the full form map, with the
	 * picture embedded as a base64 data URL.
	 */
	private HashMap<String, String> getParmter(){

		String phone=LonsdaleApplication.getInstance().getUserBean().phone;//电话号码
		String user_id=LonsdaleApplication.getInstance().getUserBean().id;//用户id
		String menu_id="1";
		String title=et_photo_name.getText().toString();
		String describe=et_photo_desc.getText().toString();
		
		String tag=et_photo_mark.getText().toString();
		String params=et_photo_parmter.getText().toString();
		String school=et_school.getText().toString();
		String token=Tools.getToken(phone);
		String key_id=getKeyId();
	
		// bitmap is set only in onActivityResult, so this returns null until a picture has been
		// picked. UploadPhoto then asks for a picture and sends nothing.
		if(bitmap == null){
			return null;
		}
		// The prefix uses the picked file's extension, but the base64 body is always JPEG at
		// quality 40, produced by bitmapToString from a downscaled decode.
		String picture ="data:image/"+Extension+";base64,"+bitmapToString(picturePath);
		final HashMap<String, String> parameter = new HashMap<String, String>();
		parameter.put("user_id", user_id);
		parameter.put("menu_id",menu_id);
		parameter.put("title", title);
		parameter.put("describe", describe);
		parameter.put("plate", mCurrentType);
		parameter.put("school", school);
		parameter.put("params_info",params);
		parameter.put("tag", tag);
		parameter.put("token", token);
		parameter.put("key_id",key_id);
		parameter.put("picture", picture);
		return parameter;
	}
	/**
	 * Decodes the file at full size from a stream and returns null when the file cannot be opened.
	 */
	public static Bitmap getLoacalBitmap(String url) {
	    try {
	         FileInputStream fis = new FileInputStream(url);
	         return BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片       

	        } catch (FileNotFoundException e) {
	         e.printStackTrace();
	         return null;
	    }
	    }
	/**
	 * Reads the "phone" entry from the "sp_user_info" preferences and falls back to the fixed
	 * default when that entry is absent.
	 */
	public String getKeyId() {
		SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(
				context,  "sp_user_info");
		String keyId = sharePreferenceUtil.getStringValue("phone","46578");
		return keyId;
	}
	/**
	 * The checks run in a fixed order. In the "dc" category an empty school name is reported
	 * first, even when no picture was picked. A null map then means no picture was picked.
	 */
	private void UploadPhoto(final HashMap<String, String> parameter) {
		if(mCurrentType.equals("dc") &&et_school.getText().toString().equals("")){
			
				Toast.makeText(context, "请输入大学名称", 0).show();
		}else if(parameter == null){
				Toast.makeText(context, "请选择图片", 0).show();
		}else{
			showDialog();
			// 只记录参数名，避免把 token 写进日志
			Trace.d(TAG, "parameter -> "+(parameter == null ? null : parameter.keySet()));
			RequestQueue requestQueue = LonsdaleApplication.getInstance().getRequestQueue();

			String url = "https://api.upload-service.example/test/api_production/create";
			// Volley calls getParams below to build the POST body as form fields from the map. Its
			// listeners run on the main thread, so they can touch dialogs and views directly.
			StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener(){

					public void onResponse(Object response) {
						dismissDialog();
						Trace.d(TAG, "UploadPhoto data="+ response.toString());
						BaseResponse t=JSON.parseObject(response.toString(), BaseResponse.class);
						// Any code other than 200 or -2 only closes the progress dialog, with no
						// message shown.
						if (t.getCode()==200) {
							showUploadCompelete();
						}else if (t.getCode()==-2) {
							ToastUtils.showShortToast(context, "请填写完整个⼈信息");
						}

					
					}
					}, 
					new Response.ErrorListener() {

					public void onErrorResponse(VolleyError error) {
						
						Trace.e(TAG, error.getMessage());
						dismissDialog();
					}
					}) {

					// Returns the map captured when UploadPhoto was called, so the request sends
					// the values as they were at tap time.
					protected Map<String, String> getParams() throws AuthFailureError {
						Trace.e(TAG, "失败");
						return parameter;
						}

					};

					requestQueue.add(stringRequest);
					Trace.e(TAG, "=========aaa");
		}

	}
	//显示上传完成的对话框
	private void showUploadCompelete(){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("继续上传或查看作品?");
		builder.setTitle("提示");
		builder.setPositiveButton("继续上传", 
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						iv_select_photo.setImageResource(R.drawable.image_up);
					}
		});
		builder.setNegativeButton("查看作品",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
						// The tab switch is done only when the host is MainActivity; in any other
						// host the dialog just closes.
						if (getActivity() instanceof MainActivity)
							((MainActivity)getActivity()).changeBottomBar(2);
					}
				});
		builder.create().show();
	}
	
	  /**
	   * Builds a new dialog on every call and shows it only while the activity is not finishing.
	   * The context from onCreateView must be an Activity for this cast. dismissDialog can then
	   * close only this latest instance.
	   */
	  private void showDialog() {
			customProgressDialog = new CustomProgressDialog(context);
			if (customProgressDialog!=null&&!customProgressDialog.isShowing()) {
				if (!((Activity) context).isFinishing()) 
				customProgressDialog.show();
			}
		}
		  private void dismissDialog() {
			if (customProgressDialog!=null&&customProgressDialog.isShowing()) {
				customProgressDialog.dismiss();
			}
		}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Trace.d(TAG, "返回======requestCode="+requestCode+" resultCode "+resultCode);
		super.onActivityResult(requestCode, resultCode, data);

	
		
		

			// A cancelled pick or a missing intent leaves the earlier selection untouched.
			if(requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK  && null != data) {
				
					Uri selectedImage = data.getData();

	       	String[] filePathColumn = {MediaStore.Images.Media.DATA};

	          /**
	             * 获取图片的路径
	           */
	
	
	           Cursor cursor = context.getContentResolver().query(selectedImage,
	             filePathColumn, null, null, null);
	           if (cursor == null) {
	        	   return;
	           }
	         int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
	           String path = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
	           cursor.close();
	           if (path == null) {
	        	   return;
	           }
	           picturePath = path;
			    Trace.d(TAG, "picturePath=="+picturePath);
				// Takes the text after the last dot, for example "IMG_1.png" gives "png". A name
				// with no dot has lastIndexOf return -1, so substring(0) yields the whole path.
				int index =picturePath.lastIndexOf(".");
				Extension=picturePath.substring(index+1, picturePath.length());
	           iv_select_photo.setImageBitmap(bitmap);
				BitmapFactory.Options options = new BitmapFactory.Options();
			    // The preview is decoded at a quarter of the width and height, for example
			    // 4000x3000 becomes 1000x750, to limit memory for the ImageView.
			    options.inSampleSize = 4;
	             bitmap = BitmapFactory.decodeFile(picturePath,options);
	            
				
			
					iv_select_photo.setImageBitmap(bitmap);
			
	        }

	}
	//把图片转成base64格式
	public String encodeBase64File() {
		
		String mBase64Picture ="";
		
	        if(picturePath == null){
				mBase64Picture ="";
				return mBase64Picture;
			}
		   File file = new File(picturePath);
	        try {  
	           FileInputStream inputFile = new FileInputStream(file);  
	            byte[] buffer = new byte[(int)file.length()];  
	            inputFile.read(buffer);  
	            inputFile.close();  
	            mBase64Picture = Base64.encodeToString(buffer, Base64.DEFAULT);
	     
	        } catch (Exception e) {  
	            e.printStackTrace();  
	        }  
			return mBase64Picture;
	    }  
	/**
	 * The path must point to a decodable image, because getSmallBitmap returns null otherwise and
	 * compress would then be called on null.
	 */
	public static String bitmapToString(String filePath) {
	 
		Bitmap bm = getSmallBitmap(filePath);
		 
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
	 
		bm.compress(Bitmap.CompressFormat.JPEG, 40, baos);
	 
		
	 
		byte[] b = baos.toByteArray();
	 
		return Base64.encodeToString(b, Base64.DEFAULT);
	 
		}
	/**
	 * Picks the smaller of the two rounded ratios, so the decoded image stays near the requested
	 * size in at least one dimension. Example: a 3000 wide by 2000 high image against 1125x1500
	 * gives widthRatio round(2.67)=3 and heightRatio round(1.33)=1, so the sample size is 1. An
	 * image within both limits keeps 1.
	 */
	public static int calculateInSampleSize(

		BitmapFactory.Options options, int reqWidth, int reqHeight) {
		 
		// 保存图片原宽高
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
	 
		// 计算压缩后实际宽高
		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height/ (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ?heightRatio:widthRatio;
		}
	 
		return inSampleSize;

		}
	 
		/**
		 * Decodes in two passes. The first pass, with inJustDecodeBounds set, fills only outWidth
		 * and outHeight for calculateInSampleSize. The second decodes the pixels at that sample
		 * size against a 1125x1500 target, for example 4500x6000 gives 4.
		 */
		public static Bitmap getSmallBitmap(String filePath) {

		final BitmapFactory.Options options = new BitmapFactory.Options();
		// 不是true则返回bitmap对象,返回bitmap宽高options
		options.inJustDecodeBounds = true;
	 
		BitmapFactory.decodeFile(filePath, options);
	 
		int i = calculateInSampleSize(options, 1125, 1500);
	 
		options.inSampleSize = i;
	 
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);

		}

}
